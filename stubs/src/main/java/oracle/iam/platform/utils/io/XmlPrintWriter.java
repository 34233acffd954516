// Stand-in for the OIM platform XML writer (oracle.iam.platform.utils.io.XmlPrintWriter), written from this console's
// callers: a PrintWriter that prints values as XML elements (text escaped; XmlPrintable objects embedded as they print).
package oracle.iam.platform.utils.io;

import java.io.PrintWriter;
import java.io.Writer;

public class XmlPrintWriter extends PrintWriter {

	public XmlPrintWriter(Writer writer) {
		super(writer);
	}

	/** Prints the value as the element name: a collection as one element per item, null as an empty element. */
	public void xprint(Object value, String name) {
		print('<' + name + '>');
		if (value instanceof Iterable) {
			for (Object item : (Iterable<?>) value)
				xprint(item);
		} else if (value instanceof XmlPrintable) {
			print(value.toString());
		} else if (value != null) {
			print(escape(String.valueOf(value)));
		}
		print("</" + name + '>');
	}

	/** Prints the object as an element named after its class (an XmlPrintable as it prints itself). */
	public void xprint(Object value) {
		if (value instanceof XmlPrintable)
			print(value.toString());
		else
			xprint(value, value == null ? "null" : value.getClass().getSimpleName());
	}

	private static String escape(String text) {
		StringBuilder b = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
}
