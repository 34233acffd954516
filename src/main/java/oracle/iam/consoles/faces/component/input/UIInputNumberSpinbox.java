/*
 * An ADF number spinbox input that, on construction, takes its id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichInputNumberSpinbox;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIInputNumberSpinbox extends RichInputNumberSpinbox{
	
	public UIInputNumberSpinbox(){
		setId(Session.createUniqueId());
	}
}
