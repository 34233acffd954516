// Stand-in for ADF Faces' RichShowDetailHeader (oracle.adf.view.rich), written from this console's callers:
// Trinidad's show-detail header with the info and toolbar facets drawn, while disclosed, by
// RichShowDetailHeaderRenderer; setVisible(false) hides it.
package oracle.adf.view.rich.component.rich.layout;

import javax.faces.component.UIComponent;

import oracle.adf.view.rich.render.RichPanelHeaderRenderer;

import org.apache.myfaces.trinidad.component.core.layout.CoreShowDetailHeader;

public class RichShowDetailHeader extends CoreShowDetailHeader {
	public RichShowDetailHeader() {
		super(RichPanelHeaderRenderer.TYPE);
	}

	public void setInfo(UIComponent info) {
		getFacets().put("info", info);
	}

	public void setToolbar(UIComponent toolbar) {
		getFacets().put("toolbar", toolbar);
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
