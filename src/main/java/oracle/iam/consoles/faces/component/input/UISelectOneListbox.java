/*
 * An ADF single-select list box that takes its id from Session.createUniqueId() when built.
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectOneListbox;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectOneListbox extends RichSelectOneListbox{
	
	public UISelectOneListbox(){
		
		setId(Session.createUniqueId());
		
	}
}
