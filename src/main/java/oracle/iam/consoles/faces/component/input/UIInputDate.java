/*
 * An ADF date input whose constructor sets its id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIInputDate extends RichInputDate{
	
	public UIInputDate(){
		setId(Session.createUniqueId());
	}
}
