/*
 * ADF rich command button subclass; its constructor sets the id from Session.createUniqueId(),
 * then turns on partial submit and blocking as defaults.
 */
package oracle.iam.consoles.faces.component.navigation;

import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UICommandButton extends RichCommandButton
{
	public UICommandButton()
	{
		super();

		setId(Session.createUniqueId());
		
		// These are only starting values; the public setters can change them after construction.
		setPartialSubmit(true);
		setBlocking(true);
	}
}
