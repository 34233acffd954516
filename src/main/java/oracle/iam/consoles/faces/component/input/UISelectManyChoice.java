/*
 * An ADF many-select choice list whose constructor assigns its id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectManyChoice;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectManyChoice extends RichSelectManyChoice{
	
	public UISelectManyChoice(){
		setId(Session.createUniqueId());
	}
}
