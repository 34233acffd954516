/*
 * An ADF select item whose constructor sets its id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectItem;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectItem extends RichSelectItem{
	
	public UISelectItem(){
		setId(Session.createUniqueId());
	}
}
