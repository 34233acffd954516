/*
 * An ADF single-select choice list whose constructor assigns its id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectOneChoice;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectOneChoice extends RichSelectOneChoice{
	
	public UISelectOneChoice(){
		setId(Session.createUniqueId());
		
	}
}
