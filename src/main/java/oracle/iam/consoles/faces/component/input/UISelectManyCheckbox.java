/*
 * An ADF many-select checkbox group that takes its component id from Session.createUniqueId() on
 * construction.
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectManyCheckbox;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectManyCheckbox extends RichSelectManyCheckbox{
	
	public UISelectManyCheckbox(){
		setId(Session.createUniqueId());
	}
}
