// Stand-in for ADF Faces' RichMenu (oracle.adf.view.rich), written from this console's callers: Trinidad's popup
// panel whose text is the trigger and whose children (command menu items) open under it on click; a disabled menu
// does not open. A span with the menu's client id wraps it, so that the menu can be a partial target. A menu without
// text (a context menu, inside a popup) shows its items at once, and a click on one of them closes the popup.
package oracle.adf.view.rich.component.rich;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelPopup;

public class RichMenu extends CorePanelPopup {
	public void setDisabled(boolean disabled) {
		getAttributes().put("disabled", disabled);
		setTriggerType(disabled ? "none" : "click");
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		if (isRendered()) {
			context.getResponseWriter().startElement("span", this);
			context.getResponseWriter().writeAttribute("id", getClientId(context), "id");
		}
		if (getText() != null) {
			super.encodeBegin(context);
		}
	}

	@Override
	public void encodeChildren(FacesContext context) throws IOException {
		if (getText() != null) {
			super.encodeChildren(context);
		} else {
			context.getResponseWriter().startElement("div", null);
			context.getResponseWriter().writeAttribute("onclick", "TrPanelPopup.hidePopup(event);", null);
			for (UIComponent item : getChildren()) {
				item.encodeAll(context);
			}
			context.getResponseWriter().endElement("div");
		}
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		if (getText() != null) {
			super.encodeEnd(context);
		}
		if (isRendered()) {
			context.getResponseWriter().endElement("span");
		}
	}
}
