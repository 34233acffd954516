// Stand-in for the rendering of ADF Faces' panelHeader facets (oracle.adf.view.rich), written from this console's
// callers: Trinidad's header draws only its text and children, so this draws the context, info, legend and toolbar
// facets before the children and the footer facet after them.
package oracle.adf.view.rich.render;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.PanelHeaderRenderer;

public class RichPanelHeaderRenderer extends PanelHeaderRenderer {
	/** Renderer type of the headers whose facets are drawn, in the Panel and ShowDetail families. */
	public static final String TYPE = "oracle.adf.rich.Header";
	static final String[] BEFORE = {"context", "info", "legend", "toolbar"};
	static final String[] AFTER = {"footer"};

	@Override
	protected void encodeAllChildren(FacesContext context, UIComponent component) throws IOException {
		encodeFacets(context, component, BEFORE);
		super.encodeAllChildren(context, component);
		encodeFacets(context, component, AFTER);
	}

	static void encodeFacets(FacesContext context, UIComponent component, String[] names) throws IOException {
		for (String name : names) {
			UIComponent facet = component.getFacet(name);
			if (facet != null && facet.isRendered()) {
				facet.encodeAll(context);
			}
		}
	}
}
