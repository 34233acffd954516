// Stand-in for ADF Faces' RichPanelBox (oracle.adf.view.rich), written from this console's callers: Trinidad's box
// panel.
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelBox;

public class RichPanelBox extends CorePanelBox {
	/** Stored only: the box has no disclosure. */
	public void setShowDisclosure(boolean showDisclosure) {
		getAttributes().put("showDisclosure", showDisclosure);
	}
}
