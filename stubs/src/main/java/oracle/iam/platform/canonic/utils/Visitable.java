// Stand-in for the canonic model's Visitable (oracle.iam.platform.canonic.utils), written from this console's callers.
package oracle.iam.platform.canonic.utils;

public interface Visitable {
	/** Walks this object with the visitor; true when the visitor stopped the walk. */
	boolean accept(Visitor visitor);
}
