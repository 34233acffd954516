// Stand-in for ADF Faces' RichPanelGroupLayout (oracle.adf.view.rich), written from this console's callers: Trinidad's
// group layout; ADF's "scroll" layout, unknown to Trinidad, is drawn as "vertical"; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.layout;

import java.io.IOException;

import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelGroupLayout;

public class RichPanelGroupLayout extends CorePanelGroupLayout {
	/** Stored only, as the alignment of Trinidad's layout follows its children. */
	public void setHalign(String halign) {
		getAttributes().put("halign", halign);
	}

	/** Stored only, as the alignment of Trinidad's layout follows its children. */
	public void setValign(String valign) {
		getAttributes().put("valign", valign);
	}

	public void setVisible(boolean visible) {
		getAttributes().put("visible", visible);
	}

	public boolean isVisible() {
		return !Boolean.FALSE.equals(getAttributes().get("visible"));
	}

	@Override
	public boolean isRendered() {
		return super.isRendered() && isVisible();
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		if ("scroll".equals(getLayout())) {
			// This overwrites the stored layout, so getLayout gives vertical afterwards, unlike
			// ADF.
			setLayout("vertical");
		}
		super.encodeBegin(context);
	}
}
