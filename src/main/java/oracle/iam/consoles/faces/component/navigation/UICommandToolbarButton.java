/*
 * ADF rich command toolbar button subclass; its constructor assigns the id from
 * Session.createUniqueId(), enables partial submit, and sets action delivery to "clientServer".
 */
package oracle.iam.consoles.faces.component.navigation;

import oracle.adf.view.rich.component.rich.nav.RichCommandToolbarButton;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UICommandToolbarButton extends RichCommandToolbarButton
{
	public UICommandToolbarButton()
	{
		super();

		setId(Session.createUniqueId());
		
		setPartialSubmit(true);
		setActionDelivery("clientServer");		
		// The type is also set to "default", and the public setters can change any of these values
		// later.
		setType("default");
	}
}
