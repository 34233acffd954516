// Stand-in for the canonic model's Element (oracle.iam.platform.canonic.model), written from this console's callers:
// what a form or category holds (Attribute, Category, Entrypod, Criteria).
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonical;

public interface Element extends Canonical {
	String getId();
}
