// Stand-in for the canonic model's Elements (oracle.iam.platform.canonic.model), written from this console's callers.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonicals;

public class Elements extends Canonicals<Element> {
	private static final long serialVersionUID = 1L;

	public Elements(Element... elements) {
		super(elements);
	}
}
