/*
 * An ADF popup whose constructor sets its component id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component;

import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIPopup extends RichPopup{
	
	public UIPopup(){
		setId(Session.createUniqueId());
	}
}
