package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichDecorativeBox;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIDecorativeBox extends RichDecorativeBox
{
	public UIDecorativeBox()
	{
		super();
		
		// Each instance gets an id from Session.createUniqueId() during construction.
		setId(Session.createUniqueId());
	}
}
