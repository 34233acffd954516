// Stand-in for ADF Faces' RichPanelSplitter (oracle.adf.view.rich), written from this console's callers: a Trinidad
// border layout with the first pane above (vertical) or before (horizontal) the second, which is its only child; no
// draggable splitter. Pages may use ADF's facets "first" and "second".
package oracle.adf.view.rich.component.rich.layout;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;

public class RichPanelSplitter extends CorePanelBorderLayout {
	/** horizontal (the default) or vertical. */
	public void setOrientation(String orientation) {
		getAttributes().put("orientation", orientation);
	}

	private boolean isVertical() {
		return "vertical".equals(getAttributes().get("orientation"));
	}

	public UIComponent getFirst() {
		UIComponent first = getFacet("top");
		return first != null ? first : getFacet("start");
	}

	public void setFirst(UIComponent first) {
		getFacets().put(isVertical() ? "top" : "start", first);
	}

	public UIComponent getSecond() {
		return getChildCount() == 0 ? null : getChildren().get(0);
	}

	public void setSecond(UIComponent second) {
		getChildren().clear();
		getChildren().add(second);
	}

	/** The size of the first pane, in pixels. */
	public void setSplitterPosition(int position) {
		getAttributes().put("splitterPosition", position);
		if (isVertical()) {
			setTopHeight(position + "px");
		} else {
			setStartWidth(position + "px");
		}
	}

	/**
	 * Stored only: the position always sizes the first pane here, unlike ADF, where true measures
	 * from the end.
	 */
	public void setPositionedFromEnd(boolean positionedFromEnd) {
		getAttributes().put("positionedFromEnd", positionedFromEnd);
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		UIComponent first = getFacets().remove("first");
		UIComponent second = getFacets().remove("second");
		if (first != null) {
			setFirst(first);
		}
		if (second != null) {
			setSecond(second);
		}
		super.encodeBegin(context);
	}
}
