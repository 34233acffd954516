// Stand-in for the canonic engine's hierarchical cursor (oracle.iam.platform.canonic.agentry), written from this
// console's callers (UICursor's tree model): the found records under their parents, as the attribute that the
// operation's `hierarchy` names gives them; a found record whose parent was not found is at the top. A node with
// children is a container: enter() goes into its children, leave() back to its level at the node.
package oracle.iam.platform.canonic.agentry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.Notes;
import oracle.iam.platform.canonic.base.Sort;
import oracle.iam.platform.canonic.model.Result;

final class Hierarchy implements Cursor<Result> {
	private static final long serialVersionUID = 1L;
	private final Agent agent;
	private final String operation;
	/** record id -> the ids of its found children; the key null holds the top */
	private final Map<String, List<String>> children = new LinkedHashMap<String, List<String>>();
	/** the entered nodes, outermost first, with their indexes */
	private final List<String> entered = new ArrayList<String>();
	private final List<Integer> indices = new ArrayList<Integer>();
	private int index = -1;
	private Sort sort;
	private Notes notes;

	Hierarchy(Agent agent, String operation, List<String> ids) {
		this.agent = agent;
		this.operation = operation;
		String parent = agent.hierarchies.get(operation);
		children.put(null, new ArrayList<String>());
		for (String id : ids)
			children.put(id, new ArrayList<String>());
		synchronized (Agency.STORE) {
			for (String id : ids) {
				Map<String, String> record = agent.records().get(id);
				String up = record == null ? null : record.get(parent);
				children.get(children.containsKey(up) && !id.equals(up) ? up : null).add(id);
			}
		}
	}

	private List<String> level() {
		return children.get(entered.isEmpty() ? null : entered.get(entered.size() - 1));
	}

	private String node() {
		return isAvailable() ? level().get(index) : null;
	}

	public int size() { return level().size(); }
	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public void ridIndex() { index = -1; }
	public boolean isAvailable() { return index >= 0 && index < size(); }
	public Result get() { return isAvailable() ? agent.entry(node(), operation) : null; }
	public boolean isHierarchical() { return true; }
	public boolean isContainer() { return isAvailable() && !children.get(node()).isEmpty(); }
	public boolean isContained() { return !entered.isEmpty(); }
	public boolean isSortable() { return false; }
	public Sort getSort() { return sort; }
	public void setSort(Sort sort) { this.sort = sort; }
	public void sort() { }
	public Notes getNotes() { return notes; }
	public void setNotes(Notes notes) { this.notes = notes; }
	public int depth() { return entered.size(); }

	public void enter() {
		if (!isContainer())
			throw new IllegalStateException("Not a container: " + node());
		entered.add(node());
		indices.add(index);
		index = -1;
	}

	public void leave() {
		if (entered.isEmpty())
			return;
		entered.remove(entered.size() - 1);
		index = indices.remove(indices.size() - 1);
	}

	public int[] getIndices() {
		int[] path = new int[indices.size()];
		for (int i = 0; i < path.length; i++)
			path[i] = indices.get(i);
		return path;
	}
}
