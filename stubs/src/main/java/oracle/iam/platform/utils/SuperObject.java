// Stand-in for the OIM platform base object (oracle.iam.platform.utils.SuperObject), written from this console's
// callers: subclasses add their state to the protected xprintb hook, and toString prints the object through it as XML.
package oracle.iam.platform.utils;

import java.io.StringWriter;

import oracle.iam.platform.utils.io.XmlPrintWriter;

public class SuperObject {

	public SuperObject() {
	}

	/** Prints the state of this object as XML elements; subclasses call super first and add theirs. */
	protected void xprintb(XmlPrintWriter out) {
		out.xprint(getClass().getName(), "Class");
	}

	/** The object as an XML element named after its class. */
	@Override
	public String toString() {
		StringWriter writer = new StringWriter();
		XmlPrintWriter out = new XmlPrintWriter(writer);
		String name = getClass().getSimpleName();
		out.print('<' + name + '>');
		xprintb(out);
		out.print("</" + name + '>');
		out.close();
		return writer.toString();
	}
}
