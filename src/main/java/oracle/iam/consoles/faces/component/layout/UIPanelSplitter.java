/*
 * ADF rich panel splitter subclass; its constructor runs super() and then assigns the component id
 * from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UIPanelSplitter extends RichPanelSplitter
{
	public UIPanelSplitter()
	{
		super();
		
		setId(Session.createUniqueId());
	}
}
