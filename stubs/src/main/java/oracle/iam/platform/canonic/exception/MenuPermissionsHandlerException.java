// Stand-in for the menu-permissions plugin's error (oracle.iam.platform.canonic.exception), written from this
// console's callers (unchecked: caught around getMenuList/isTabPermitted, which declare nothing).
package oracle.iam.platform.canonic.exception;

public class MenuPermissionsHandlerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MenuPermissionsHandlerException(String message, Throwable cause) {
		super(message, cause);
	}
}
