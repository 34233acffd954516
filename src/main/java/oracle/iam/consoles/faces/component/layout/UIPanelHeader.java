/*
 * ADF rich panel header subclass whose constructor sets the id from Session.createUniqueId() after
 * super(), plus one shared string constant.
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelHeader;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 *
 */
public class UIPanelHeader extends RichPanelHeader
{
	/**
	 * Holds a single space character, so it is not an empty string.
	 */
	public static final String DEFAULT_EMPTY_STRING = " ";
	
	public UIPanelHeader()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
