/*
 * An ADF single-select radio group whose constructor sets its id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectOneRadio;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectOneRadio extends RichSelectOneRadio{
	
	public UISelectOneRadio(){
		setId(Session.createUniqueId());
	}
}
