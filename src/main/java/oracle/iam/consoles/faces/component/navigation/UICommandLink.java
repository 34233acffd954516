/*
 * ADF rich command link subclass; its constructor assigns the id from Session.createUniqueId(),
 * then enables partial submit and blocking by default.
 */
package oracle.iam.consoles.faces.component.navigation;

import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UICommandLink extends RichCommandLink
{
	public UICommandLink()
	{
		super();

		setId(Session.createUniqueId());
		
		setPartialSubmit(true);
		setBlocking(true);
	}
}
