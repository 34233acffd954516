/*
 * ADF rich show-detail subclass whose constructor calls super() and then assigns the component id
 * from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichShowDetail;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIShowDetail extends RichShowDetail
{
	public UIShowDetail()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
