// Stand-in for ADF Faces' RichPanelCollection (oracle.adf.view.rich), written from this console's callers: a Trinidad
// border layout around its collection (the children) with the menus above (facet top), the toolbar next above
// (facet innerTop) and the secondary toolbar below (facet innerBottom); pages may use ADF's facet names.
package oracle.adf.view.rich.component.rich.output;

import java.io.IOException;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;

public class RichPanelCollection extends CorePanelBorderLayout {
	/** ADF facet names and the Trinidad facets they are drawn in. */
	private static final String[][] FACETS = {{"menus", "top"}, {"toolbar", "innerTop"},
		{"secondaryToolbar", "innerBottom"}};

	public UIComponent getMenus() {
		return getFacet("top");
	}

	public void setMenus(UIComponent menus) {
		getFacets().put("top", menus);
	}

	public UIComponent getToolbar() {
		return getFacet("innerTop");
	}

	public void setToolbar(UIComponent toolbar) {
		getFacets().put("innerTop", toolbar);
	}

	public void setSecondaryToolbar(UIComponent toolbar) {
		getFacets().put("innerBottom", toolbar);
	}

	/** Stored only: the features (detach, wrap, freeze) are ADF's own. */
	public void setFeaturesOff(Set featuresOff) {
		getAttributes().put("featuresOff", featuresOff);
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		// Afterwards getFacet("toolbar") and the other ADF names give null, unlike ADF, which
		// keeps them.
		for (String[] facet : FACETS) {
			UIComponent component = getFacets().remove(facet[0]);
			if (component != null) {
				getFacets().put(facet[1], component);
			}
		}
		super.encodeBegin(context);
	}
}
