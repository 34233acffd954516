package oracle.iam.consoles.common.mvc;

import java.io.Serializable;
import java.util.Map;

/**
 * The view of a console: it renders the model of its controller.
 */
public abstract class View implements Serializable {

	private static final long serialVersionUID = 4407597582319117L;

	private final Controller controller;

	protected View(final Controller controller) {
		this.controller = controller;
	}

	/**
	 * Builds the view for the first rendering of the console.
	 *
	 * @param context the request context
	 */
	public abstract void init(Map context);

	public abstract void before(Map context);

	public abstract void after(Map context);

	public Controller getController() {
		return controller;
	}

	public Model getModel() {
		// Read through the controller on each call, so a model set on the controller after this
		// view was built is returned.
		return controller.getModel();
	}
}
