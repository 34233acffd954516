// Stand-in for ADF Faces' RichPopup (oracle.adf.view.rich), written from this console's callers: Trinidad's popup
// panel, centred; its content is rendered hidden with the page and shown by AdfPage.PAGE.findComponent(id).show()
// (js/AdfPage.js). With no text or icon its trigger is empty. Content delivered "lazyUncached" is drawn anew with
// every partial response, so the popup shows the content it has when it is shown.
package oracle.adf.view.rich.component.rich;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.PreRenderViewEvent;
import javax.faces.event.SystemEvent;
import javax.faces.event.SystemEventListener;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelPopup;
import org.apache.myfaces.trinidad.context.RequestContext;

public class RichPopup extends CorePanelPopup {
	public RichPopup() {
		super();
		setPosition("centered");
	}

	public void setClientComponent(boolean clientComponent) {
		getAttributes().put("clientComponent", clientComponent);
	}

	/** Trinidad renders the content with the page; "lazyUncached" also redraws it with every partial response. */
	public void setContentDelivery(String contentDelivery) {
		getAttributes().put("contentDelivery", contentDelivery);
	}

	@Override
	public void processDecodes(final FacesContext context) {
		super.processDecodes(context);
		if ("lazyUncached".equals(getAttributes().get("contentDelivery"))) {
			// the popup's own element is its trigger: its content is redrawn through its children
			for (UIComponent child : getChildren()) {
				RequestContext.getCurrentInstance().addPartialTarget(child);
			}
			// content put in place of the content drawn has no element on the page to replace: its parent is drawn anew
			final List<UIComponent> drawn = new ArrayList<UIComponent>(getChildren());
			context.getViewRoot().subscribeToViewEvent(PreRenderViewEvent.class, new SystemEventListener() {
				public void processEvent(SystemEvent event) {
					context.getViewRoot().unsubscribeFromViewEvent(PreRenderViewEvent.class, this);
					if (!drawn.equals(getChildren()))
						RequestContext.getCurrentInstance().addPartialTarget(getParent());
				}

				public boolean isListenerForSource(Object source) {
					return true;
				}
			});
		}
	}
}
