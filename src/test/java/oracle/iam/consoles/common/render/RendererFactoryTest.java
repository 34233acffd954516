/*
 * Checks how a RendererFactory picks a renderer. Each test renderer answers canRender with an
 * instanceof check against one class. The tests add renderers to the factory's list, or remove
 * them, and expect getRenderer to return the matching one, or null when none matches; a renderer
 * added later wins over an earlier one that also matches.
 */
package oracle.iam.consoles.common.render;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class RendererFactoryTest {

	/**
	 * Matches instances of the given class and of its subclasses, so an Integer matches a Number
	 * renderer and a String matches an Object renderer.
	 */
	private static final class TypeRenderer implements Renderer {
		private static final long serialVersionUID = 1L;
		private final Class<?> type;

		TypeRenderer(Class<?> type) {
			this.type = type;
		}

		public boolean canRender(Object renderable) {
			return type.isInstance(renderable);
		}
	}

	/**
	 * JUnit builds a new instance for each test method, so each test starts with an empty list of
	 * renderers.
	 */
	private final RendererFactory<TypeRenderer> factory = new RendererFactory<TypeRenderer>();

	@Test
	public void findsTheRendererThatCanRenderTheObject() {
		TypeRenderer strings = new TypeRenderer(String.class);
		TypeRenderer numbers = new TypeRenderer(Number.class);
		factory.getAvailableRenderers().add(strings);
		factory.getAvailableRenderers().add(numbers);
		assertSame(strings, factory.getRenderer("text"));
		assertSame(numbers, factory.getRenderer(Integer.valueOf(1)));
	}

	@Test
	public void noRendererForAnUnknownObjectOrNull() {
		assertNull(factory.getRenderer("text"));
		factory.getAvailableRenderers().add(new TypeRenderer(String.class));
		assertNull(factory.getRenderer(Boolean.TRUE));
		assertNull(factory.getRenderer(null));
	}

	@Test
	public void aRendererAddedLaterOverridesEarlierOnes() {
		TypeRenderer objects = new TypeRenderer(Object.class);
		TypeRenderer strings = new TypeRenderer(String.class);
		factory.getAvailableRenderers().add(objects);
		factory.getAvailableRenderers().add(strings);
		assertSame(strings, factory.getRenderer("text"));
		assertSame(objects, factory.getRenderer(Integer.valueOf(1)));
		factory.getAvailableRenderers().remove(strings);
		assertSame(objects, factory.getRenderer("text"));
	}
}
