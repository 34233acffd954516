// Stand-in for the canonic model's list cursor (oracle.iam.platform.canonic.base), written from this console's callers:
// a flat cursor over a list, sortable by the first value of an entry's field.
package oracle.iam.platform.canonic.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Entry;

public class CanonicalsCursor<T extends Canonical> implements Cursor<T> {
	private static final long serialVersionUID = 1L;
	protected final List<Object> items;
	private int index = -1;
	private Sort sort;
	private Notes notes;

	public CanonicalsCursor(Collection<?> items) {
		this.items = new ArrayList<Object>(items);
	}

	public int size() { return items.size(); }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public void ridIndex() { index = -1; }
	public boolean isAvailable() { return index >= 0 && index < items.size(); }
	public T get() { return isAvailable() ? element(index) : null; }
	public boolean isHierarchical() { return false; }
	public boolean isContainer() { return false; }
	public boolean isContained() { return false; }
	public void enter() { }
	public void leave() { }
	public int[] getIndices() { return new int[0]; }
	public int depth() { return 0; }
	public boolean isSortable() { return true; }
	public Sort getSort() { return sort; }
	public void setSort(Sort sort) { this.sort = sort; }
	public Notes getNotes() { return notes; }
	public void setNotes(Notes notes) { this.notes = notes; }

	/** All elements are at hand, so a table may fetch them at once. */
	public int getContainerFetchSize() {
		return Math.max(1, items.size());
	}

	@SuppressWarnings("unchecked")
	protected T element(int i) {
		return (T) items.get(i);
	}

	/** The text an item sorts by under the property id. */
	protected String key(Object item, String id) {
		if (item instanceof Entry)
			for (Attribute field : ((Entry) item).getFields())
				if (id.equals(field.getId()) && !field.getValues().isEmpty())
					return field.getValues().get(0).getText();
		return null;
	}

	/** Orders the items by the sort's property (case-insensitive, empty first). */
	public void sort() {
		if (sort == null || sort.getId() == null)
			return;
		final String id = sort.getId();
		Comparator<Object> order = new Comparator<Object>() {
			public int compare(Object a, Object b) {
				String x = key(a, id), y = key(b, id);
				return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareToIgnoreCase(y);
			}
		};
		Collections.sort(items, sort.getOrder() == Order.DESCENDING ? Collections.reverseOrder(order) : order);
		sorted();
	}

	/** Called after the items were reordered. */
	protected void sorted() {
	}
}
