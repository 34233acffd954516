/*
 * Builds an ADF spacer, optionally sized, that gets a session-unique id.
 */
package oracle.iam.consoles.faces.component.output;

import oracle.adf.view.rich.component.rich.output.RichSpacer;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UISpacer extends RichSpacer
{
	public UISpacer()
	{
		super();
		
		setId(Session.createUniqueId());
	}
	
	public UISpacer(String width, String height)
	{
		// this() assigns the id before the sizes are set.
		this();
		
		setWidth(width);
		setHeight(height);
	}
}
