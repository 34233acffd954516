/*
 * ADF rich output label subclass; both constructors assign the id from Session.createUniqueId(),
 * and the one-argument form also sets the label value.
 */
package oracle.iam.consoles.faces.component.output;

import oracle.adf.view.rich.component.rich.output.RichOutputLabel;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIOutputLabel extends RichOutputLabel
{
	public UIOutputLabel()
	{
		super();
		
		setId(Session.createUniqueId());
	}
	
	public UIOutputLabel(String labelString)
	{
		// this() runs first, so the id is in place before setValue stores the label text.
		this();
		
		setValue(labelString);
	}
}
