/*
 * An ADF boolean checkbox that, on construction, takes its component id from
 * Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectBooleanCheckbox;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectBooleanCheckbox extends RichSelectBooleanCheckbox{
	
	public UISelectBooleanCheckbox(){
		setId(Session.createUniqueId());
	}
}
