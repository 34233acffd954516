// Stand-in for ADF Faces' RichOutputFormatted (oracle.adf.view.rich), written from this console's callers: Trinidad's
// formatted output; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.core.output.CoreOutputFormatted;

public class RichOutputFormatted extends CoreOutputFormatted {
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
