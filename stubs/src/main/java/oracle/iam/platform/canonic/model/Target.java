// Stand-in for the canonic model's Target (oracle.iam.platform.canonic.model), written from this console's callers:
// what an operation acts on (an Entity).
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonical;

public interface Target extends Canonical {
	String getId();

	void setId(String id);
}
