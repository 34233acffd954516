/*
 * ADF rich inline frame subclass; its constructor runs super() and then assigns the component id
 * from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.output;

import oracle.adf.view.rich.component.rich.output.RichInlineFrame;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIInlineFrame extends RichInlineFrame
{
	public UIInlineFrame()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
