/*
 * An ADF table column that sets its id from Session.createUniqueId() and keeps header text
 * unwrapped.
 */
package oracle.iam.consoles.faces.component.data;

import oracle.adf.view.rich.component.rich.data.RichColumn;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * Component child of Table hierarchy
 */
public class UIColumn extends RichColumn {
	public UIColumn(){
		setId(Session.createUniqueId());
		setHeaderNoWrap(true);
	}
}
