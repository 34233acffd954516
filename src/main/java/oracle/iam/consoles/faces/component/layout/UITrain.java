/*
 * ADF rich train subclass whose constructor calls super() and then sets the component id from
 * Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.nav.RichTrain;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 *
 */
public class UITrain extends RichTrain
{
	public UITrain()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
