/*
 * ADF rich tabbed panel subclass; its constructor runs super() and then assigns the component id
 * from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelTabbed;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelTabbed extends RichPanelTabbed
{
	public UIPanelTabbed()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
