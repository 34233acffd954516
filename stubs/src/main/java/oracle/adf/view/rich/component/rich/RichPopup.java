// Stand-in for ADF Faces' RichPopup (oracle.adf.view.rich), written from this console's callers: Trinidad's popup
// panel, centred; its content is rendered hidden with the page and shown by AdfPage.PAGE.findComponent(id).show()
// (js/AdfPage.js). With no text or icon its trigger is empty.
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelPopup;

public class RichPopup extends CorePanelPopup {
	public RichPopup() {
		super();
		setPosition("centered");
	}

	public void setClientComponent(boolean clientComponent) {
		getAttributes().put("clientComponent", clientComponent);
	}

	/** Stored only: Trinidad renders the content with the page, so the content is never lazy. */
	public void setContentDelivery(String contentDelivery) {
		getAttributes().put("contentDelivery", contentDelivery);
	}
}
