// Stand-in for the canonic model's Steps (oracle.iam.platform.canonic.model), written from this console's callers.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonicals;

public class Steps extends Canonicals<Step> {
	private static final long serialVersionUID = 1L;

	public Steps(Step... elements) {
		super(elements);
	}

	public Step first() {
		return isEmpty() ? null : get(0);
	}
}
