/*
 * ADF rich panel dashboard subclass; its constructor runs super() and then assigns the component
 * id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelDashboard;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelDashboard extends RichPanelDashboard
{
	public UIPanelDashboard()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
