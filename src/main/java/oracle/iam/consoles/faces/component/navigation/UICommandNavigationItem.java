/*
 * ADF rich command navigation item subclass; its constructor assigns the id from
 * Session.createUniqueId() and enables partial submit, without changing blocking.
 */
package oracle.iam.consoles.faces.component.navigation;

import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UICommandNavigationItem extends RichCommandNavigationItem
{
	public UICommandNavigationItem()
	{
		super();

		setId(Session.createUniqueId());
		
		setPartialSubmit(true);
	}
}
