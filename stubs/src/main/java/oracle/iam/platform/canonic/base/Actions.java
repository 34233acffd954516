// Stand-in for the canonic model's Actions (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

public class Actions extends Canonicals<Action> {
	private static final long serialVersionUID = 1L;

	public Actions(Action... actions) {
		super(actions);
	}
}
