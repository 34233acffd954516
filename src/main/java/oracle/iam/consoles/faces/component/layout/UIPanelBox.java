/*
 * ADF rich panel box subclass whose constructor calls super() and then sets the component id from
 * Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelBox;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelBox extends RichPanelBox
{
	public UIPanelBox()
	{
		super();
	
		setId(Session.createUniqueId());
	}
}
