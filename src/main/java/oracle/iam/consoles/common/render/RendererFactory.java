package oracle.iam.consoles.common.render;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds, among the available renderers, the one for an object. A renderer
 * added later overrides those added before it for the objects it can render
 * (a view adds its renderers after those of the view it extends).
 */
public class RendererFactory<R extends Renderer> implements Serializable {

	private static final long serialVersionUID = 4421597582319917L;

	private final List<R> availableRenderers = new ArrayList<R>();

	public RendererFactory() {
		super();
	}

	/**
	 * @return the renderers, in the order they were added (mutable)
	 */
	public List<R> getAvailableRenderers() {
		return availableRenderers;
	}

	/**
	 * @return the last added renderer that can render the object, or null
	 */
	public R getRenderer(final Object renderable) {
		for (int i = availableRenderers.size() - 1; i >= 0; i--) {
			final R renderer = availableRenderers.get(i);
			if (renderer.canRender(renderable)) {
				return renderer;
			}
		}
		return null;
	}
}
