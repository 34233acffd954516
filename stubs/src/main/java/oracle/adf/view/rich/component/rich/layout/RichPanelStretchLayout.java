// Stand-in for ADF Faces' RichPanelStretchLayout (oracle.adf.view.rich), written from this console's callers: a
// Trinidad border layout whose center is its only child (ADF's facet "center" on pages); setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.layout;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;

public class RichPanelStretchLayout extends CorePanelBorderLayout {
	public UIComponent getCenter() {
		return getChildCount() == 0 ? null : getChildren().get(0);
	}

	public void setCenter(UIComponent center) {
		getChildren().clear();
		getChildren().add(center);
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
		// Afterwards getFacet("center") gives null, unlike ADF, where center stays a facet.
		UIComponent center = getFacets().remove("center");
		if (center != null) {
			setCenter(center);
		}
		super.encodeBegin(context);
	}
}
