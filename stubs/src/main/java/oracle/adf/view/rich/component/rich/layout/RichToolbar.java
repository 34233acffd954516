// Stand-in for ADF Faces' RichToolbar (oracle.adf.view.rich), written from this console's callers: a horizontal
// Trinidad group layout holding the tool buttons.
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelGroupLayout;

public class RichToolbar extends CorePanelGroupLayout {
	public RichToolbar() {
		super();
		setLayout("horizontal");
	}
}
