/*
 * ADF rich menu bar subclass whose constructor assigns a component id from
 * Session.createUniqueId() right after the superclass constructor.
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.RichMenuBar;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIMenuBar extends RichMenuBar
{
	public UIMenuBar()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
