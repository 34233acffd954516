/*
 * ADF rich show-detail header subclass; its constructor runs super() and then assigns the
 * component id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichShowDetailHeader;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIShowDetailHeader extends RichShowDetailHeader
{
	public UIShowDetailHeader()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
