// Stand-in for the rendering of ADF Faces' showDetailHeader and query facets (oracle.adf.view.rich), written from this
// console's callers: like RichPanelHeaderRenderer, drawn while the header is disclosed.
package oracle.adf.view.rich.render;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidadinternal.renderkit.core.xhtml.ShowDetailHeaderRenderer;

public class RichShowDetailHeaderRenderer extends ShowDetailHeaderRenderer {
	@Override
	protected void encodeAllChildren(FacesContext context, UIComponent component) throws IOException {
		RichPanelHeaderRenderer.encodeFacets(context, component, RichPanelHeaderRenderer.BEFORE);
		super.encodeAllChildren(context, component);
		RichPanelHeaderRenderer.encodeFacets(context, component, RichPanelHeaderRenderer.AFTER);
	}
}
