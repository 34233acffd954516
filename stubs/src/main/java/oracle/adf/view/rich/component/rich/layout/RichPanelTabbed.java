// Stand-in for ADF Faces' RichPanelTabbed (oracle.adf.view.rich), written from this console's callers: Trinidad's
// tabbed panel, with the tabs above only (Trinidad draws them above and below by default).
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelTabbed;

public class RichPanelTabbed extends CorePanelTabbed {
	public RichPanelTabbed() {
		super();
		setPosition("above");
	}
}
