package oracle.iam.consoles.common.render;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds, among the available renderers, the one for an object. A renderer
 * added later overrides those added before it for the objects it can render
 * (a view adds its renderers after those of the view it extends). A new factory
 * starts with the default renderers given for its class.
 */
public class RendererFactory<R extends Renderer> implements Serializable {

	private static final long serialVersionUID = 4421597582319917L;

	/**
	 * Keyed by the exact factory class, so a subclass does not receive the defaults registered for
	 * its superclass.
	 */
	private static final ConcurrentMap<Class<?>, CopyOnWriteArrayList<Renderer>> DEFAULT_RENDERERS =
			new ConcurrentHashMap<Class<?>, CopyOnWriteArrayList<Renderer>>();

	private final List<R> availableRenderers = new ArrayList<R>();

	@SuppressWarnings("unchecked")
	public RendererFactory() {
		super();
		// Defaults are copied at construction. Defaults added later reach only factories made
		// afterwards.
		final List<Renderer> defaults = DEFAULT_RENDERERS.get(getClass());
		if (defaults != null) {
			availableRenderers.addAll((List<R>) (List<?>) defaults);
		}
	}

	/**
	 * Gives every factory of the class made from now on the renderer, before those added to it.
	 */
	public static <R extends Renderer> void addDefaultRenderer(final Class<? extends RendererFactory<R>> factoryClass,
			final R renderer) {
		// putIfAbsent keeps concurrent first registrations on one list. addIfAbsent keeps a
		// renderer registered twice only once.
		DEFAULT_RENDERERS.putIfAbsent(factoryClass, new CopyOnWriteArrayList<Renderer>());
		DEFAULT_RENDERERS.get(factoryClass).addIfAbsent(renderer);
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
		// Scans from the end, so the last added renderer wins.
		for (int i = availableRenderers.size() - 1; i >= 0; i--) {
			final R renderer = availableRenderers.get(i);
			if (renderer.canRender(renderable)) {
				return renderer;
			}
		}
		return null;
	}
}
