// Stand-in for the canonic model's Visitor (oracle.iam.platform.canonic.utils), written from this console's callers.
package oracle.iam.platform.canonic.utils;

public interface Visitor {
	/** True to walk into the children of the visitable. */
	boolean enter(Visitable visitable);

	/** True to stop the whole walk; false goes on. */
	boolean leave(Visitable visitable);
}
