/*
 * ADF rich panel form layout subclass; its constructor runs super() and then assigns the component
 * id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelFormLayout extends RichPanelFormLayout
{
	public UIPanelFormLayout()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
