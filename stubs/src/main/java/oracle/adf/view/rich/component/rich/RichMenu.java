// Stand-in for ADF Faces' RichMenu (oracle.adf.view.rich), written from this console's callers: Trinidad's popup
// panel whose text is the trigger and whose children (command menu items) open under it on click; a disabled menu
// does not open.
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelPopup;

public class RichMenu extends CorePanelPopup {
	public void setDisabled(boolean disabled) {
		getAttributes().put("disabled", disabled);
		setTriggerType(disabled ? "none" : "click");
	}
}
