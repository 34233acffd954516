/*
 * ADF rich command menu item subclass; its constructor sets the id from Session.createUniqueId()
 * and enables partial submit, but leaves blocking unset.
 */
package oracle.iam.consoles.faces.component.navigation;

import oracle.adf.view.rich.component.rich.nav.RichCommandMenuItem;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UICommandMenuItem extends RichCommandMenuItem
{
	public UICommandMenuItem()
	{
		super();

		setId(Session.createUniqueId());
		
		setPartialSubmit(true);
	}
}
