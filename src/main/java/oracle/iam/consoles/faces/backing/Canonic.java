package oracle.iam.consoles.faces.backing;

import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.utils.context.Preference;

/**
 * The backing class for the <code>Canonic</code> page configuration object.
 * 
 */
public final class Canonic extends BackingObject {
	private static final long serialVersionUID =1917830201138L;

	public Canonic() {
		// The controller gets the user's locale and time zone from Preference when the page object
		// is created.
		controller = new Controller(Preference.getLocale(), Preference.getTimeZone());
	}
}
