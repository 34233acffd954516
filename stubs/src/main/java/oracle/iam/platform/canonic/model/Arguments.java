// Stand-in for the canonic model's Arguments (oracle.iam.platform.canonic.model), written from this console's callers.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonicals;

public class Arguments extends Canonicals<Argument> {
	private static final long serialVersionUID = 1L;

	public Arguments(Argument... elements) {
		super(elements);
	}
}
