// Stand-in for ADF Faces' RichPanelHeader (oracle.adf.view.rich), written from this console's callers: Trinidad's
// header with the context, info, legend and toolbar facets drawn under its text by RichPanelHeaderRenderer;
// setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.layout;

import javax.faces.component.UIComponent;

import oracle.adf.view.rich.render.RichPanelHeaderRenderer;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelHeader;

public class RichPanelHeader extends CorePanelHeader {
	public RichPanelHeader() {
		super(RichPanelHeaderRenderer.TYPE);
	}

	public UIComponent getToolbar() {
		return getFacet("toolbar");
	}

	public void setToolbar(UIComponent toolbar) {
		getFacets().put("toolbar", toolbar);
	}

	public void setContext(UIComponent context) {
		getFacets().put("context", context);
	}

	public void setInfo(UIComponent info) {
		getFacets().put("info", info);
	}

	public void setLegend(UIComponent legend) {
		getFacets().put("legend", legend);
	}

	public void setVisible(boolean visible) {
		getAttributes().put("visible", visible);
	}

	public boolean isVisible() {
		return !Boolean.FALSE.equals(getAttributes().get("visible"));
	}

	@Override
	public boolean isRendered() {
		// Unlike ADF, which sends an invisible component hidden, false here skips rendering.
		return super.isRendered() && isVisible();
	}
}
