/*
 * An ADF boolean radio button that sets its component id from Session.createUniqueId() when built.
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectBooleanRadio;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectBooleanRadio extends RichSelectBooleanRadio{
	
	public UISelectBooleanRadio(){
		setId(Session.createUniqueId());
	}
}
