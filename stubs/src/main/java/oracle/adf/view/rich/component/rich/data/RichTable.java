// Stand-in for ADF Faces' RichTable (oracle.adf.view.rich), written from this console's callers: Trinidad's table,
// submitting as soon as the selection changes so that its selection listeners run on the click; it shows as many
// rows at a time as its fetch size. As in ADF, a command in a row selects that row before it acts, and a right click
// selects the row under the pointer (unless it is selected) and shows the context menu.
package oracle.adf.view.rich.component.rich.data;

import javax.faces.event.ActionEvent;
import javax.faces.event.FacesEvent;

import org.apache.myfaces.trinidad.component.core.data.CoreTable;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;

public class RichTable extends CoreTable {
	public RichTable() {
		super();
		setAutoSubmit(true);
	}

	public void setFetchSize(int fetchSize) {
		getAttributes().put("fetchSize", fetchSize);
		// ADF loads fetchSize rows per batch into one scrolling table. Here fetchSize becomes the
		// number of rows per page, so the rows come in pages.
		setRows(fetchSize);
	}

	public String getContentDelivery() {
		return (String) getAttributes().get("contentDelivery");
	}

	public void setContentDelivery(String contentDelivery) {
		getAttributes().put("contentDelivery", contentDelivery);
	}

	public void setColumnStretching(String columnStretching) {
		getAttributes().put("columnStretching", columnStretching);
	}

	public void setFilterVisible(boolean visible) {
		getAttributes().put("filterVisible", visible);
	}

	public void setAutoHeightRows(int rows) {
		getAttributes().put("autoHeightRows", rows);
	}

	/**
	 * A right click on the table shows the popup of its context menu (the popup the id names); on a row that is not
	 * selected it first makes that row the selected one, as a click on its selection box does.
	 */
	public void setContextMenuId(String id) {
		getAttributes().put("contextMenuId", id);
		setOnmousedown("if (event.button == 2) { this.oncontextmenu = function () { return false; }; "
			+ "for (var row = event.target; row && row.tagName != 'TR'; row = row.parentNode); "
			+ "var boxes = 'input[name$=\":_s\"], input[name$=\":selected\"]', box = row && row.querySelector(boxes); "
			+ "boxes = this.querySelectorAll(boxes); "
			+ "if (box && !box.checked) { for (var i = 0; i < boxes.length; i++) boxes[i].checked = false; box.click(); } "
			+ "AdfPage.PAGE.findComponent('" + id + "').show(); }");
	}

	public void setDisableColumnReordering(boolean disable) {
		getAttributes().put("disableColumnReordering", disable);
	}

	public void setDisplayRow(String displayRow) {
		getAttributes().put("displayRow", displayRow);
	}

	/** A command clicked in a row makes that row the selected one (its selection listeners run first). */
	@Override
	public void queueEvent(FacesEvent event) {
		RowKeySet selected = getSelectedRowKeys();
		if (event instanceof ActionEvent && getRowKey() != null && !"none".equals(getRowSelection())
			&& !(selected.isContained() && selected.size() == 1)) {
			RowKeySet old = selected.clone();
			selected.clear();
			selected.add();
			super.queueEvent(new SelectionEvent(old, selected.clone(), this));
		}
		super.queueEvent(event);
	}
}
