/*
 * ADF rich message subclass whose constructor calls super() and then sets the component id from
 * Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.output;

import oracle.adf.view.rich.component.rich.output.RichMessage;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIMessage extends RichMessage
{
	public UIMessage()
	{
		super();

		setId(Session.createUniqueId());
	}
}
