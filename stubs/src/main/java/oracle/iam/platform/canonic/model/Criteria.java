// Stand-in for the canonic model's Criteria (oracle.iam.platform.canonic.model), written from this console's callers:
// the conditions of a filter (all must hold), with the original copy a query reset returns to.
package oracle.iam.platform.canonic.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.iam.platform.canonic.base.Canonic;

public class Criteria extends Canonic implements Element, Iterable<Criterion> {
	private static final long serialVersionUID = 1L;
	private final ArrayList<Criterion> criteria;
	private Criteria originalValue;

	public Criteria(Criterion[] criteria) {
		this.criteria = new ArrayList<Criterion>(Arrays.asList(criteria));
	}

	public int size() { return criteria.size(); }
	public Criterion get(int index) { return criteria.get(index); }
	public void add(Criterion criterion) { criteria.add(criterion); }
	public Iterator<Criterion> iterator() { return criteria.iterator(); }
	public Criteria getOriginalValue() { return originalValue; }
	public void setOriginalValue(Criteria originalValue) { this.originalValue = originalValue; }

	/** A copy of these criteria (always a deep one). */
	public Criteria clone(boolean deep) {
		return copy(this);
	}

	@Override
	protected List<?> children() {
		return criteria;
	}
}
