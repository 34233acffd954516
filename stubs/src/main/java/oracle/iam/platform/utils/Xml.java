// Stand-in for the OIM platform XML helpers (oracle.iam.platform.utils.Xml), written from this console's callers:
// parses a classpath resource into a DOM document; out prints canonic objects as XML on standard output.
package oracle.iam.platform.utils;

import java.io.InputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import oracle.iam.platform.utils.io.XmlPrintWriter;

public final class Xml {
	public static final XmlPrintWriter out = new XmlPrintWriter(new OutputStreamWriter(System.out));

	private Xml() {
	}

	/** The classpath resource (e.g. "oracle/iam/consoles/faces/resources/agentry.xml") as a document. */
	public static Document getDocument(String resource) {
		String name = resource.startsWith("/") ? resource.substring(1) : resource;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try (InputStream in = (loader != null ? loader : Xml.class.getClassLoader()).getResourceAsStream(name)) {
			if (in == null)
				throw new IllegalArgumentException("no resource " + resource);
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + resource + ": " + e.getMessage(), e);
		}
	}
}
