/*
 * An ADF many-select shuttle that sets its component id from Session.createUniqueId() on
 * construction.
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectManyShuttle;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectManyShuttle extends RichSelectManyShuttle{
	
	public UISelectManyShuttle(){
		setId(Session.createUniqueId());
	}
}
