/*
 * A dynamic declarative component whose constructor assigns its id from Session.createUniqueId(),
 * so each instance gets one.
 */
package oracle.iam.consoles.faces.component.fragment;

import oracle.adf.view.rich.component.rich.fragment.RichDynamicDeclarativeComponent;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIDeclarativeComponent extends RichDynamicDeclarativeComponent{
	
	public UIDeclarativeComponent(){
		setId(Session.createUniqueId());
	}
}
