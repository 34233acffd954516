/*
 * ADF rich navigation pane subclass whose constructor only calls the superclass constructor;
 * unlike its sibling classes, it sets no id.
 */
package oracle.iam.consoles.faces.component.layout;

import oracle.adf.view.rich.component.rich.nav.RichNavigationPane;

/**
 * 
 * <strong>Thread-Safe: No</strong>
 * 
 *
 */
public class UINavigationPane extends RichNavigationPane
{
	public UINavigationPane()
	{
		super();
	}
}
