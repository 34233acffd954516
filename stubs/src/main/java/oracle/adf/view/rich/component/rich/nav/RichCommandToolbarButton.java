// Stand-in for ADF Faces' RichCommandToolbarButton (oracle.adf.view.rich), written from this console's callers: a
// Trinidad command button; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.core.nav.CoreCommandButton;

public class RichCommandToolbarButton extends CoreCommandButton {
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

	public void setActionDelivery(String actionDelivery) {
		getAttributes().put("actionDelivery", actionDelivery);
	}

	public void setType(String type) {
		getAttributes().put("type", type);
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
