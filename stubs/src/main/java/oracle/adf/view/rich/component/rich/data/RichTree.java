// Stand-in for ADF Faces' RichTree (oracle.adf.view.rich), written from this console's callers: Trinidad's tree, where
// a click on a node selects it and posts at once; the tree then raises a SelectionEvent (Trinidad's tree renderer
// changes the selected keys but queues no event) so that its selection listeners run on the click. A command inside a
// node (its link) selects the node first, as in ADF.
package oracle.adf.view.rich.component.rich.data;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.FacesEvent;

import org.apache.myfaces.trinidad.component.core.data.CoreTree;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.model.RowKeySet;
import org.apache.myfaces.trinidad.model.RowKeySetImpl;
import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

public class RichTree extends CoreTree {
	/** Makes the node selector of Trinidad's tree script post the selected node (parameter "<tree id>:_selected"). */
	private static final String SUBMIT_ON_SELECT = "if(window._adfTreeSelector&&!_adfTreeSelector.prototype.select.adf){"
		+ "var s=_adfTreeSelector.prototype.select;_adfTreeSelector.prototype.select=function(tag,path){"
		+ "s.call(this,tag,path);var t=this.treeState,p={source:t.getName()};p[this._selectParam]=path;"
		+ "_submitPartialChange(t.getFormName(),0,p);};"
		+ "_adfTreeSelector.prototype.select.adf=true;}";

	/** Stored only: Trinidad's tree selects a single node. */
	public void setRowSelection(String rowSelection) {
		getAttributes().put("rowSelection", rowSelection);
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

	@Override
	public void decode(FacesContext context) {
		if (!getClientId(context).equals(context.getExternalContext().getRequestParameterMap().get("source"))) {
			super.decode(context);
			return;
		}
		Set<Object> before = new HashSet<Object>(getSelectedRowKeys());
		super.decode(context);
		RowKeySet after = getSelectedRowKeys();
		RowKeySet removed = new RowKeySetImpl();
		RowKeySet added = new RowKeySetImpl();
		for (Object key : before) {
			if (!after.contains(key)) {
				removed.add(key);
			}
		}
		for (Object key : after) {
			if (!before.contains(key)) {
				added.add(key);
			}
		}
		if (!removed.isEmpty() || !added.isEmpty()) {
			queueEvent(new SelectionEvent(this, removed, added));
		}
	}

	@Override
	public void queueEvent(FacesEvent event) {
		if (event instanceof ActionEvent && event.getComponent() != this && isRowAvailable()) {
			getSelectedRowKeys().clear();
			getSelectedRowKeys().add();
		}
		super.queueEvent(event);
	}

	@Override
	public void encodeEnd(FacesContext context) throws IOException {
		super.encodeEnd(context);
		ExtendedRenderKitService service = Service.getRenderKitService(context, ExtendedRenderKitService.class);
		if (service != null) {
			service.addScript(context, SUBMIT_ON_SELECT);
		}
	}
}
