/*
 * Queues components for partial page rendering in the current Trinidad request context.
 * addPartialTarget looks a component up by id, and for three navigation region ids first empties
 * its children and facets. It then hands the component to partialRender, which skips null
 * components.
 */
package oracle.iam.consoles.faces.utils.context;

import java.util.logging.Level;

import javax.faces.component.UIComponent;

import org.apache.myfaces.trinidad.context.RequestContext;

public class Trinidad {

	private Trinidad() {
		// nothing to do
	}

	final static RequestContext getContext() {
		return RequestContext.getCurrentInstance();
	}

	public static void partialRender(final UIComponent component) {
		__.LOGGER.log(Level.FINEST, "Partial render :" + component);
		if (component != null) {
			getContext().addPartialTarget(component);
		}
	}

	public static void addPartialTarget(final String id) {
		UIComponent component = Faces.findComponent(id);
		__.LOGGER.log(Level.FINEST, "Component Id: " + id + " [" + component + " ]");
		// Ids are compared ignoring case, so PANEL_PAGE:PRIMARY_NAVIGATION_REGION in any case has
		// its children and facets cleared before rendering, while other ids render as they are.
		if ((id != null) && isComponentRecreationNeededType(id) && (component != null)) {
			if (component.getChildren() != null) {
				component.getChildren().clear();
			}
			if (component.getFacets() != null) {
				component.getFacets().clear();
			}
		}
		if (component != null) {
			partialRender(component);
		}

	}

	private static boolean isComponentRecreationNeededType(final String id) {
		return id.equalsIgnoreCase("PANEL_PAGE:PRIMARY_NAVIGATION_REGION")
				|| id.equalsIgnoreCase("PANEL_PAGE:APPLICATION_NAVIGATION_REGION")
				|| id.equalsIgnoreCase("PANEL_PAGE:APPLICATION_NAVIGATION_REGION_SL");
	}

}
