// Stand-in for ADF Faces' RichInputText (oracle.adf.view.rich), written from this console's callers: Trinidad's text
// input; setVisible(false) hides it. A span with the id that a partial update of a simple input names wraps it.
package oracle.adf.view.rich.component.rich.input;

import java.io.IOException;

import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.component.core.input.CoreInputText;

public class RichInputText extends CoreInputText {
	public void setVisible(boolean visible) {
		getAttributes().put("visible", visible);
	}

	public boolean isVisible() {
		return !Boolean.FALSE.equals(getAttributes().get("visible"));
	}

	@Override
	public boolean isRendered() {
		// Here visible false stops rendering; ADF still renders the input, hidden on the client.
		return super.isRendered() && isVisible();
	}

	/** Trinidad draws a simple input without the element "<clientId>__xc_" that its partial update replaces. */
	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		if (isSimple()) {
			context.getResponseWriter().startElement("span", this);
			context.getResponseWriter().writeAttribute("id", getClientId(context) + "__xc_", "id");
		}
		super.encodeBegin(context);
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		super.encodeEnd(context);
		if (isSimple()) {
			context.getResponseWriter().endElement("span");
		}
	}
}
