// Stand-in for the canonic model's Result (oracle.iam.platform.canonic.model), written from this console's callers:
// an element of a perform cursor (an Entry or a Form).
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonical;

public interface Result extends Canonical {
}
