/*
 * ADF rich toolbar subclass whose constructor calls super() and then assigns the component id from
 * Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIToolbar extends RichToolbar
{
	public UIToolbar()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
