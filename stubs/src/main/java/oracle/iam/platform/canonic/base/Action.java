// Stand-in for the canonic model's Action (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

/** What a form offers: an Intent or an OperationType. */
public interface Action extends Canonical {
	String getId();

	String getName();

	String getDescription();

	boolean isVisible();

	boolean isEnabled();

	boolean isRenderable();
}
