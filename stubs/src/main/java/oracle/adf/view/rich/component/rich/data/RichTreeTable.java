// Stand-in for ADF Faces' RichTreeTable (oracle.adf.view.rich), written from this console's callers: Trinidad's tree
// table, submitting as soon as the selection changes so that its selection listeners run on the click.
package oracle.adf.view.rich.component.rich.data;

import org.apache.myfaces.trinidad.component.core.data.CoreTreeTable;

public class RichTreeTable extends CoreTreeTable {
	public RichTreeTable() {
		super();
		setAutoSubmit(true);
	}

	public void setColumnStretching(String columnStretching) {
		getAttributes().put("columnStretching", columnStretching);
	}

	public void setFetchSize(int fetchSize) {
		getAttributes().put("fetchSize", fetchSize);
	}

	public void setContentDelivery(String contentDelivery) {
		getAttributes().put("contentDelivery", contentDelivery);
	}

	public void setContextMenuId(String id) {
		getAttributes().put("contextMenuId", id);
	}

	public void setDisplayRow(String displayRow) {
		getAttributes().put("displayRow", displayRow);
	}
}
