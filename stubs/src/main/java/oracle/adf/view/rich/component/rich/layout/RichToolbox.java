// Stand-in for ADF Faces' RichToolbox (oracle.adf.view.rich), written from this console's callers: a vertical Trinidad
// group layout holding toolbars (the callers only create it).
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelGroupLayout;

public class RichToolbox extends CorePanelGroupLayout {
	public RichToolbox() {
		super();
		setLayout("vertical");
	}
}
