package oracle.iam.consoles.common.mvc;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import oracle.iam.platform.utils.SuperResourceBundle;

/**
 * The model of a console: the state its controller changes and its view
 * shows, with the resource bundles it reads by name.
 */
public abstract class Model implements Serializable {

	private static final long serialVersionUID = 4405597582319017L;

	private final Controller controller;

	/**
	 * Kept in insertion order, so getResources lists bundles in the order their names were first
	 * set. Setting an existing name replaces its bundle in place.
	 */
	private final Map<String, SuperResourceBundle> resources = new LinkedHashMap<String, SuperResourceBundle>();

	protected Model(final Controller controller) {
		this.controller = controller;
	}

	/**
	 * Initializes the model for the first rendering of the console.
	 *
	 * @param context the request context
	 */
	public abstract void init(Map context);

	public abstract void before(Map context);

	public abstract void after(Map context);

	public Controller getController() {
		return controller;
	}

	public View getView() {
		// Read through the controller on each call, so a view set later is seen here.
		return controller.getView();
	}

	public Locale getLocale() {
		return controller.getLocale();
	}

	public TimeZone getTimeZone() {
		return controller.getTimeZone();
	}

	/**
	 * @return the resource bundles by name (read only)
	 */
	public Map<String, SuperResourceBundle> getResources() {
		// A read-only view, not a copy: later setResources calls show through it.
		return Collections.unmodifiableMap(resources);
	}

	public SuperResourceBundle getResources(final String name) {
		return resources.get(name);
	}

	public void setResources(final String name, final SuperResourceBundle bundle) {
		resources.put(name, bundle);
	}
}
