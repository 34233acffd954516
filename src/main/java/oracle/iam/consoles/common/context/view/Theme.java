/*
 * Holds a console theme as two settable strings, a name and a skin family, and writes them in its
 * XML form.
 */
package oracle.iam.consoles.common.context.view;

import java.io.Serializable;

import oracle.iam.platform.utils.SuperObject;
import oracle.iam.platform.utils.io.XmlPrintWriter;
import oracle.iam.platform.utils.io.XmlPrintable;

/**
 * A look of the console: a name and the skin family that renders it.
 */
public class Theme extends SuperObject implements XmlPrintable, Serializable {

	private static final long serialVersionUID = 4423597582320017L;

	private String name;
	private String skinFamily;

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getSkinFamily() {
		return skinFamily;
	}

	public void setSkinFamily(final String skinFamily) {
		this.skinFamily = skinFamily;
	}

	@Override
	protected void xprintb(final XmlPrintWriter out) {
		// Superclass output goes first, then the Name and SkinFamily elements in that order; a
		// null field is handed to xprint as is.
		super.xprintb(out);
		out.xprint(getName(), "Name");
		out.xprint(getSkinFamily(), "SkinFamily");
	}
}
