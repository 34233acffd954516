/*
 * ADF rich panel list subclass whose constructor calls super() and then assigns the component id
 * from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelList;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelList extends RichPanelList
{
	public UIPanelList()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
