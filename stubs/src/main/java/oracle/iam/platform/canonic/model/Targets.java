// Stand-in for the canonic model's Targets (oracle.iam.platform.canonic.model), written from this console's callers.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonicals;

public class Targets extends Canonicals<Target> {
	private static final long serialVersionUID = 1L;

	public Targets(Target... elements) {
		super(elements);
	}

	/** Drops the targets from index from on. */
	public void clear(int from) {
		if (from < size())
			removeRange(from, size());
	}
}
