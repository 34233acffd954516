// Stand-in for the canonic model's root type (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

import java.io.Serializable;

import oracle.iam.platform.canonic.utils.Visitable;

/** Anything of the canonic model: single objects and their containers. */
public interface Canonical extends Visitable, Serializable {
}
