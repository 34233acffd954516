// Stand-in for ADF Faces' RichImage (oracle.adf.view.rich), written from this console's callers: Trinidad's image;
// setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.core.output.CoreImage;

public class RichImage extends CoreImage {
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
