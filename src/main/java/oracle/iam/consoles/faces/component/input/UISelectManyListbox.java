/*
 * An ADF many-select list box that takes its id from Session.createUniqueId() when built.
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectManyListbox;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectManyListbox extends RichSelectManyListbox{
	
	public UISelectManyListbox(){
		setId(Session.createUniqueId());
	}
}
