/*
 * An ADF query component that takes its id from Session.createUniqueId() when built.
 */
package oracle.iam.consoles.faces.component;

import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIQuery extends RichQuery{
	
	public UIQuery(){
		setId(Session.createUniqueId());
	}
}
