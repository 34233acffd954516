// Stand-in for ADF Faces' RichCommandNavigationItem (oracle.adf.view.rich), written from this console's callers:
// Trinidad's navigation item, drawn as a tab in a navigation pane; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.core.nav.CoreCommandNavigationItem;

public class RichCommandNavigationItem extends CoreCommandNavigationItem {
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
