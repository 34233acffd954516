package oracle.iam.consoles.common.mvc;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The controller of a console: it holds the user's locale and time zone and
 * the model and view it drives.
 */
public class Controller implements Serializable {

	private static final long serialVersionUID = 4403597582319217L;

	private Locale locale;
	private TimeZone timeZone;
	private Model model;
	private View view;

	/**
	 * Model and view start null and are set afterwards, since each is built from this controller.
	 */
	public Controller(final Locale locale, final TimeZone timeZone) {
		this.locale = locale;
		this.timeZone = timeZone;
	}

	/**
	 * @return the console name, by default the last segment of the package
	 *         of the controller class (e.g. "admin")
	 */
	public String getName() {
		// Example: class a.b.admin.Controller gives package a.b.admin and name "admin". A class in
		// the default package gives an empty name, as Math.max keeps the cut at index 0.
		final String name = getClass().getName();
		final String pkg = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
		return pkg.substring(pkg.lastIndexOf('.') + 1);
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(final Locale locale) {
		this.locale = locale;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(final TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(final Model model) {
		this.model = model;
	}

	public View getView() {
		return view;
	}

	public void setView(final View view) {
		this.view = view;
	}
}
