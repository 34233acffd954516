// Stand-in for ADF Faces' RichTreeTable (oracle.adf.view.rich), written from this console's callers: Trinidad's tree
// table, submitting as soon as the selection changes so that its selection listeners run on the click. ADF's tree
// table shows all top-level rows where Trinidad's shows the subtree of one focus row: the model gets one hidden root
// above the top-level rows, which is the focus.
package oracle.adf.view.rich.component.rich.data;

import java.util.List;

import org.apache.myfaces.trinidad.component.core.data.CoreTreeTable;
import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.SortCriterion;
import org.apache.myfaces.trinidad.model.TreeModel;

public class RichTreeTable extends CoreTreeTable {
	public RichTreeTable() {
		super();
		setAutoSubmit(true);
		setRootNodeRendered(false);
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

	@Override
	public CollectionModel createCollectionModel(CollectionModel current, Object value) {
		CollectionModel model = super.createCollectionModel(current, value);
		return model instanceof TreeModel && !(model instanceof Rooted) ? new Rooted((TreeModel) model) : model;
	}

	/** The model under one hidden root row (key ROOT): the model's own keys stay the keys of its rows. */
	private static final class Rooted extends TreeModel {
		private static final String ROOT = "ROOT";
		private final TreeModel model;
		/** at the hidden root's level (else in the model, `depth` containers deep) */
		private boolean top = true;
		private int index = -1, depth;

		Rooted(TreeModel model) {
			this.model = model;
		}

		public Object getRowKey() { return top ? (index == 0 ? ROOT : null) : model.getRowKey(); }
		public int getRowCount() { return top ? 1 : model.getRowCount(); }
		public int getRowIndex() { return top ? index : model.getRowIndex(); }
		public boolean isRowAvailable() { return top ? index == 0 : model.isRowAvailable(); }
		public Object getRowData() { return top ? null : model.getRowData(); }
		public boolean isContainer() { return top ? index == 0 : model.isContainer(); }
		public Object getWrappedData() { return model.getWrappedData(); }
		public void setWrappedData(Object data) { model.setWrappedData(data); }
		public boolean isSortable(String property) { return model.isSortable(property); }
		public List<SortCriterion> getSortCriteria() { return model.getSortCriteria(); }
		public void setSortCriteria(List<SortCriterion> criteria) { model.setSortCriteria(criteria); }

		public void setRowKey(Object key) {
			top = key == null || ROOT.equals(key);
			index = ROOT.equals(key) ? 0 : -1;
			model.setRowKey(top ? null : key);
			depth = top ? 0 : model.getDepth(key);
		}

		public void setRowIndex(int index) {
			if (top)
				this.index = index;
			else
				model.setRowIndex(index);
		}

		public void enterContainer() {
			if (top) {
				top = false;
				depth = 0;
				model.setRowKey(null);
			} else {
				model.enterContainer();
				depth++;
			}
		}

		public void exitContainer() {
			if (top)
				return;
			if (depth == 0) {
				top = true;
				index = 0;
			} else {
				model.exitContainer();
				depth--;
			}
		}

		public Object getContainerRowKey(Object key) {
			if (key == null || ROOT.equals(key))
				return null;
			Object container = model.getContainerRowKey(key);
			return container == null ? ROOT : container;
		}

		@Override
		public int getDepth(Object key) {
			return key == null || ROOT.equals(key) ? 0 : model.getDepth(key) + 1;
		}
	}
}
