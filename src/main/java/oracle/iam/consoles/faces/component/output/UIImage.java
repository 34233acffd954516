/*
 * ADF rich image subclass whose constructor calls super() and then assigns the component id from
 * Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.output;

import oracle.adf.view.rich.component.rich.output.RichImage;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIImage extends RichImage
{
	public UIImage()
	{
		super();
	
		setId(Session.createUniqueId());
	}
}
