/*
 * An ADF panel window that, on construction, takes its component id from Session.createUniqueId().
 */
package oracle.iam.consoles.faces.component;

import oracle.adf.view.rich.component.rich.RichPanelWindow;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIPanelWindow extends RichPanelWindow{
	
	public UIPanelWindow(){
		setId(Session.createUniqueId());
	}
}
