/*
 * An ADF quick query component whose id is set from Session.createUniqueId() on construction.
 */
package oracle.iam.consoles.faces.component;

import oracle.adf.view.rich.component.rich.RichQuickQuery;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIQuickQuery extends RichQuickQuery{
	
	public UIQuickQuery(){
		setId(Session.createUniqueId());
	}
}
