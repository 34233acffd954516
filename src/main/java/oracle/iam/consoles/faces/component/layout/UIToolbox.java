/*
 * ADF rich toolbox subclass whose constructor calls super() and then assigns the component id from
 * Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichToolbox;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIToolbox extends RichToolbox
{
	public UIToolbox()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
