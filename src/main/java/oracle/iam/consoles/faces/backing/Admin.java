package oracle.iam.consoles.faces.backing;

import oracle.iam.consoles.faces.mvc.admin.Controller;
import oracle.iam.consoles.faces.utils.context.Preference;

/**
 * The backing class for the <code>Admin</code> page configuration object.
 *
 */
public final class Admin extends BackingObject {
	/**
	 * The controller gets the user's locale and time zone from Preference when the page object is
	 * created.
	 */
	private static final long serialVersionUID =1917830201138L;	

	public Admin() {
		controller = new Controller(Preference.getLocale(), Preference.getTimeZone());
	}
}
