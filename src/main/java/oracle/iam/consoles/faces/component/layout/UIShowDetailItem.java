/*
 * ADF rich show-detail item subclass; its constructor runs super() and then assigns the component
 * id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichShowDetailItem;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIShowDetailItem extends RichShowDetailItem
{
	public UIShowDetailItem()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
