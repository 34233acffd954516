/*
 * ADF rich panel label-and-message subclass whose constructor runs super() and then sets the
 * component id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelLabelAndMessage;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelLabelAndMessage extends RichPanelLabelAndMessage
{
	public UIPanelLabelAndMessage()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
