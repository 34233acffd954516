/*
 * Turns a NavigationForm into a JSF component through one shared instance. render first offers the
 * form to any non-navigation renderer the request's factory supplies, and otherwise builds the
 * component itself via UINavigationForm, which yields a decorative box, wrapped in a dialog when
 * the form is not inline.
 */
package oracle.iam.consoles.faces.render.navigation;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Request;

/**
 * Renderer for {@link NavigationForm} objects.
 * @see NavigationForm
 */
public final class NavigationFormRenderer
       implements  NavigationRenderer {

	private static final long                   serialVersionUID = 111582319112L;

  /**
   * The shared singleton instance.
   */
  private static final NavigationFormRenderer RENDERER         = new NavigationFormRenderer();


	/**
	 * singleton
	 */
  private NavigationFormRenderer () {

    // ensure no external instantiation
    super();
  }

	/**
	 * The {@link NavigationFormRenderer} singleton getter.
	 */
  public static NavigationFormRenderer getInstance() {

    return RENDERER;
  }

	public boolean canRender(Object object) {
    return object instanceof NavigationForm;
	}

	@Override
  public UIComponent render(Object object) {

    // Callers should check canRender first, since any other non-null type fails this cast with
    // ClassCastException.
    final NavigationForm form = (NavigationForm) object;
    if (form == null) {

      return null;
    }

    if (Request.getRendererFactory() != null) {

      final UIRendererFactory factory = Request.getRendererFactory();

      final UIRenderer renderer = factory.getRenderer(form);
      // Skipping navigation renderers stops the factory from handing back this renderer, or
      // another like it, and looping back into render.
      if (renderer != null && !(renderer instanceof NavigationRenderer)) {

        return renderer.render(form);
      }
    }

    return UINavigationForm.produceUIComponent(form);
  }

  /**
   * Deserialization returns the shared instance, so no second copy appears.
   */
  private Object readResolve() {
    return RENDERER;
  }
}
