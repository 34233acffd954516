// Stand-in for ADF Faces' RichCommandButton (oracle.adf.view.rich), written from this console's callers: Trinidad's
// command button; the "action" client listeners run on click before it submits; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.nav;

import oracle.adf.view.rich.event.ClientListenerSet;

import org.apache.myfaces.trinidad.component.core.nav.CoreCommandButton;

public class RichCommandButton extends CoreCommandButton {
	public void setClientListeners(ClientListenerSet listeners) {
		getAttributes().put("clientListeners", listeners);
		setOnclick(listeners.toScript("action"));
	}

	public void setClientComponent(boolean clientComponent) {
		getAttributes().put("clientComponent", clientComponent);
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
