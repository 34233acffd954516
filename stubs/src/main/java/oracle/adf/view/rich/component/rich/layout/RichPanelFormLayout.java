// Stand-in for ADF Faces' RichPanelFormLayout (oracle.adf.view.rich), written from this console's callers: Trinidad's
// form layout.
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelFormLayout;

public class RichPanelFormLayout extends CorePanelFormLayout {
	public void setClientComponent(boolean clientComponent) {
		// Stored only, unlike ADF, where true makes a client-side component.
		getAttributes().put("clientComponent", clientComponent);
	}
}
