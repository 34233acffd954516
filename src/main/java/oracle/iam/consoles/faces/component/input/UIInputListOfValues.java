/*
 * An ADF list-of-values input whose constructor assigns its id from Session.createUniqueId() on
 * creation.
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichInputListOfValues;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIInputListOfValues extends RichInputListOfValues{
	
	public UIInputListOfValues(){
		setId(Session.createUniqueId());
		
	}
}
