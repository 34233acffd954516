// Stand-in for ADF Faces' RichCommandImageLink (oracle.adf.view.rich), written from this console's callers: a Trinidad
// command button, which draws its icon (Trinidad's link draws none).
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.core.nav.CoreCommandButton;

public class RichCommandImageLink extends CoreCommandButton {
	/** Stored only: the button shows its icon alone. */
	public void setDisabledIcon(String icon) {
		getAttributes().put("disabledIcon", icon);
	}

	/** Stored only: the button shows its icon alone. */
	public void setHoverIcon(String icon) {
		getAttributes().put("hoverIcon", icon);
	}

	/** Stored only: the button shows its icon alone. */
	public void setDepressedIcon(String icon) {
		getAttributes().put("depressedIcon", icon);
	}
}
