// Stand-in for the canonic model's Cursor (oracle.iam.platform.canonic.base), written from this console's callers: the
// result of Actor.perform, read by index (get() is null when the index is not available).
package oracle.iam.platform.canonic.base;

import java.io.Serializable;

public interface Cursor<T extends Canonical> extends Serializable {
	int size();

	int getIndex();

	void setIndex(int index);

	void ridIndex();

	boolean isAvailable();

	T get();

	boolean isHierarchical();

	boolean isContainer();

	boolean isContained();

	void enter();

	void leave();

	int[] getIndices();

	int depth();

	boolean isSortable();

	Sort getSort();

	void setSort(Sort sort);

	void sort();

	/** Null for an ordinary result; set for a message result (e.g. the CONFIRMATION of a change). */
	Notes getNotes();

	void setNotes(Notes notes);
}
