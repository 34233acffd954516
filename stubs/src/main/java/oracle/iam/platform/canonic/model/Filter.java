// Stand-in for the canonic model's Filter (oracle.iam.platform.canonic.model), written from this console's callers: the
// argument of a FILTER operation, holding its criteria.
package oracle.iam.platform.canonic.model;

import java.util.Arrays;
import java.util.List;

import oracle.iam.platform.canonic.base.Canonic;

public class Filter extends Canonic implements Argument {
	private static final long serialVersionUID = 1L;
	private Criteria criteria;

	public Criteria getCriteria() {
		return criteria;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	@Override
	protected List<?> children() {
		return Arrays.asList(criteria);
	}
}
