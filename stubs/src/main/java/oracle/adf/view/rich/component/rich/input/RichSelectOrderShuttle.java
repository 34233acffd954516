// Stand-in for ADF Faces' RichSelectOrderShuttle (oracle.adf.view.rich), written from this console's callers:
// Trinidad's ordering shuttle; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.core.input.CoreSelectOrderShuttle;

public class RichSelectOrderShuttle extends CoreSelectOrderShuttle {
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

	/** Stored only: a shuttle posts its value with the form. */
	public void setAutoSubmit(boolean autoSubmit) {
		getAttributes().put("autoSubmit", autoSubmit);
	}

	/** Stored only: the shuttle keeps its headers. */
	public void setSimple(boolean simple) {
		getAttributes().put("simple", simple);
	}
}
