// Stand-in for the canonic model's PagingCursor (oracle.iam.platform.canonic.utils), written from this console's
// callers: a cursor over keys whose elements are fetched a page at a time, when an index of that page is read.
package oracle.iam.platform.canonic.utils;

import java.util.Collection;
import java.util.List;

import oracle.iam.platform.canonic.base.Canonical;
import oracle.iam.platform.canonic.base.CanonicalsCursor;

public abstract class PagingCursor<T extends Canonical> extends CanonicalsCursor<T> {
	private static final long serialVersionUID = 1L;
	private final int pageSize;
	private transient List<T> page;
	private transient int first;

	protected PagingCursor(Collection<?> keys, int pageSize) {
		super(keys);
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** The elements for one page of keys. */
	protected abstract List<T> fetch(List<Object> keys);

	@Override
	protected T element(int i) {
		int start = i - i % pageSize;
		if (page == null || start != first) {
			page = fetch(items.subList(start, Math.min(start + pageSize, items.size())));
			first = start;
		}
		return page.get(i - start);
	}

	@Override
	protected void sorted() {
		page = null;
	}
}
