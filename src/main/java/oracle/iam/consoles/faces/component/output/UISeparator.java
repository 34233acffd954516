/*
 * ADF rich separator subclass whose constructor calls super() and then assigns the component id
 * from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.output;

import oracle.adf.view.rich.component.rich.output.RichSeparator;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UISeparator extends RichSeparator
{
	public UISeparator()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
