/*
 * An ADF ordered shuttle that, on construction, takes its component id from
 * Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichSelectOrderShuttle;
import oracle.iam.consoles.faces.utils.context.Session;

public class UISelectOrderShuttle extends RichSelectOrderShuttle{
	
	public UISelectOrderShuttle(){
		setId(Session.createUniqueId());
	}
}
