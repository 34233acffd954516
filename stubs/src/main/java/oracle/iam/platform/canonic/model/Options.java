// Stand-in for the canonic model's Options (oracle.iam.platform.canonic.model), written from this console's callers.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonicals;

public class Options extends Canonicals<Option> {
	private static final long serialVersionUID = 1L;

	public Options(Option... elements) {
		super(elements);
	}
}
