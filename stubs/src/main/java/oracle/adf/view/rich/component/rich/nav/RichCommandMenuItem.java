// Stand-in for ADF Faces' RichCommandMenuItem (oracle.adf.view.rich), written from this console's callers: a Trinidad
// command link shown as a line of its menu; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.core.nav.CoreCommandLink;

public class RichCommandMenuItem extends CoreCommandLink {
	public RichCommandMenuItem() {
		super();
		setInlineStyle("display:block");
	}

	/** Stored only: a link draws no image. */
	public void setIcon(String icon) {
		getAttributes().put("icon", icon);
	}

	public void setVisible(boolean visible) {
		getAttributes().put("visible", visible);
	}

	public boolean isVisible() {
		return !Boolean.FALSE.equals(getAttributes().get("visible"));
	}

	@Override
	public boolean isRendered() {
		// Unlike ADF, which sends an invisible component hidden, false here skips rendering.
		return super.isRendered() && isVisible();
	}
}
