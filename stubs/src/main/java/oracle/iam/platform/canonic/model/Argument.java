// Stand-in for the canonic model's Argument (oracle.iam.platform.canonic.model), written from this console's callers:
// what a step asks for (a Form, an Attribute or a Filter).
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonical;

public interface Argument extends Canonical {
	String getId();
}
