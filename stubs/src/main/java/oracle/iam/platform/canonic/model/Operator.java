// Stand-in for the canonic model's Operator (oracle.iam.platform.canonic.model), written from this console's callers:
// the principal an Agency operates for.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonic;

public class Operator extends Canonic {
	private static final long serialVersionUID = 1L;
}
