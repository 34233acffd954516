/*
 * ADF rich panel stretch layout subclass whose constructor calls super() and then sets the
 * component id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelStretchLayout extends RichPanelStretchLayout
{
	public UIPanelStretchLayout()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
