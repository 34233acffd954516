// Stand-in for ADF Faces' RichSelectOneRadio (oracle.adf.view.rich), written from this console's callers: Trinidad's
// radio group; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.core.input.CoreSelectOneRadio;

public class RichSelectOneRadio extends CoreSelectOneRadio {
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
