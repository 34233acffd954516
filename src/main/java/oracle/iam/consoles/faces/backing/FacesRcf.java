package oracle.iam.consoles.faces.backing;

import oracle.iam.consoles.faces.mvc.facesrcf.Controller;
import oracle.iam.consoles.faces.utils.context.Preference;

/**
 * The backing class for the <code>FacesRcf</code> page: the RCF sample console.
 *
 */
public final class FacesRcf extends BackingObject {
	private static final long serialVersionUID = 2917830201138L;

	public FacesRcf() {
		// Locale and time zone are read from the preferences once, when this backing object is
		// created.
		controller = new Controller(Preference.getLocale(), Preference.getTimeZone());
	}
}
