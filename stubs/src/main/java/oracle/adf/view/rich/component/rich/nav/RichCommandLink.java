// Stand-in for ADF Faces' RichCommandLink (oracle.adf.view.rich), written from this console's callers: Trinidad's
// command link; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.core.nav.CoreCommandLink;

public class RichCommandLink extends CoreCommandLink {
	public void setVisible(boolean visible) {
		getAttributes().put("visible", visible);
	}

	public boolean isVisible() {
		return !Boolean.FALSE.equals(getAttributes().get("visible"));
	}

	@Override
	public boolean isRendered() {
		return super.isRendered() && isVisible();
	}
}
