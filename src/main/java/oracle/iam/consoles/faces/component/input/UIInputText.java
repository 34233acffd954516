/*
 * An ADF text input whose id is set from Session.createUniqueId() when constructed.
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIInputText extends RichInputText{
	
	public UIInputText(){
		setId(Session.createUniqueId());
	}
}
