// Stand-in for the canonic model's Entrypod (oracle.iam.platform.canonic.model), written from this console's callers: a
// list of entries shown inside a form, with the parameters operations started from it receive.
package oracle.iam.platform.canonic.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.base.CanonicalsCursor;
import oracle.iam.platform.canonic.base.Cursor;

public class Entrypod extends Canonic implements Element {
	private static final long serialVersionUID = 1L;
	private final ArrayList<Entry> entries = new ArrayList<Entry>();
	private final HashMap<String, String> params = new HashMap<String, String>();

	public List<Entry> getEntries() { return entries; }
	public Map<String, String> getParams() { return params; }
	public boolean isEmpty() { return entries.isEmpty(); }
	public Entry get(int index) { return entries.get(index); }

	public Cursor<Entry> cursor() {
		return new CanonicalsCursor<Entry>(entries);
	}

	@Override
	protected List<?> children() {
		return entries;
	}
}
