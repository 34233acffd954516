// Stand-in for ADF Faces' af:clientListener (oracle.adf.view.rich), written from this console's pages: it adds the page
// function `method` for the client event `type` to the ClientListenerSet of its parent (attribute "clientListeners").
package oracle.adf.view.rich.render;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.ComponentHandler;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagHandler;

import oracle.adf.view.rich.event.ClientListenerSet;

public class ClientListenerHandler extends TagHandler {
	private final TagAttribute method = getRequiredAttribute("method");
	private final TagAttribute type = getRequiredAttribute("type");

	public ClientListenerHandler(TagConfig config) {
		super(config);
	}

	public void apply(FaceletContext context, UIComponent parent) {
		if (!ComponentHandler.isNew(parent)) {
			return;
		}
		ClientListenerSet listeners = (ClientListenerSet) parent.getAttributes().get("clientListeners");
		if (listeners == null) {
			listeners = new ClientListenerSet();
			parent.getAttributes().put("clientListeners", listeners);
		}
		listeners.addListener(type.getValue(context), method.getValue(context));
	}
}
