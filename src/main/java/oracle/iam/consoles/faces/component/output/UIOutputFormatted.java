/*
 * ADF rich formatted-output subclass with HTML tag string constants; both constructors assign an
 * id from Session.createUniqueId(), and the second also sets the value.
 */
package oracle.iam.consoles.faces.component.output;

import oracle.adf.view.rich.component.rich.output.RichOutputFormatted;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIOutputFormatted extends RichOutputFormatted
{
	public static final String HTML_BREAK_OPEN = "<br>";
	public static final String HTML_BREAK_CLOSE = "</br>";
	public static final String HTML_BOLD_OPEN = "<b>";
	public static final String HTML_BOLD_CLOSE = "</b>";
	
	public UIOutputFormatted()
	{
		super();
	
		setId(Session.createUniqueId());
	}
	
	/**
	 * Chains to this() so the id is assigned before the value is set, which keeps id setup in one
	 * place.
	 */
	public UIOutputFormatted(String output)
	{
		this();
		
		setValue(output);
	}
}
