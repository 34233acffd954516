// Stand-in for the canonic model's Fields (oracle.iam.platform.canonic.model), written from this console's callers.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonicals;

public class Fields extends Canonicals<Attribute> {
	private static final long serialVersionUID = 1L;

	public Fields(Attribute... elements) {
		super(elements);
	}
}
