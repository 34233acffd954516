package oracle.iam.consoles.faces.render;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.common.render.Renderer;

/**
 * Renderer whose output is a JavaServer Faces component.
 */
public interface UIRenderer extends Renderer {

	/**
	 * Renders the given object as a UI component.
	 * @param renderable the object to render
	 * @return the rendered component
	 */
	public UIComponent render(final Object renderable);
}
