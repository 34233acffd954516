// Stand-in for ADF Faces' RichMenuBar (oracle.adf.view.rich), written from this console's callers: a horizontal
// Trinidad group layout, so the triggers of its menus sit in a row.
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelGroupLayout;

public class RichMenuBar extends CorePanelGroupLayout {
	public RichMenuBar() {
		super();
		setLayout("horizontal");
	}
}
