/*
 * ADF rich output text subclass whose constructors assign the id from Session.createUniqueId() and
 * turn escaping on, so value markup shows as text.
 */
package oracle.iam.consoles.faces.component.output;

import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIOutputText extends RichOutputText
{
	public UIOutputText()
	{
		super();
		
		setId(Session.createUniqueId());
		
		setEscape(true);
	}
	
	public UIOutputText(String text)
	{
		// Delegating to this() means text built this way also gets escaping enabled before its
		// value is set.
		this();
		
		setValue(text);
	}
}
