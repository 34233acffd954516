/*
 * ADF rich panel border layout subclass whose no-argument constructor assigns its component id
 * from Session.createUniqueId() once super() has run.
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelBorderLayout;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelBorderLayout extends RichPanelBorderLayout
{
	public UIPanelBorderLayout()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
