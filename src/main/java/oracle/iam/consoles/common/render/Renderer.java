package oracle.iam.consoles.common.render;

import java.io.Serializable;

/**
 * Renders the objects it can render.
 */
public interface Renderer extends Serializable {

	/**
	 * @param renderable the object to render (may be null)
	 * @return true if this renderer renders the object
	 */
	boolean canRender(Object renderable);
}
