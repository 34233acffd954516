/*
 * ADF rich command image link subclass; its constructor assigns the id from
 * Session.createUniqueId() and then enables partial submit and blocking by default.
 */
package oracle.iam.consoles.faces.component.navigation;

import oracle.adf.view.rich.component.rich.nav.RichCommandImageLink;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UICommandImageLink extends RichCommandImageLink
{
	public UICommandImageLink()
	{
		super();
		
		setId(Session.createUniqueId());
		
		setPartialSubmit(true);
		setBlocking(true);
	}
}
