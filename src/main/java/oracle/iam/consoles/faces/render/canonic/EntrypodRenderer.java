/*
 * Produces the UI component for an Entrypod. A custom non-canonic renderer registered in the
 * current request's factory is preferred over the default built by the Entrypod's UI class.
 */
package oracle.iam.consoles.faces.render.canonic;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.model.Entrypod;

public final class EntrypodRenderer implements CanonicRenderer {

  private static final long serialVersionUID = 5677582319112L;

  private static final EntrypodRenderer RENDERER = new EntrypodRenderer();

  private EntrypodRenderer() {
    super();
  }

  public static EntrypodRenderer getInstance() {
    return RENDERER;
  }

  @Override
  public boolean canRender(final Object renderable) {
    // Answers true only for Entrypod instances; null is never accepted, since instanceof is false
    // for null.
    return renderable instanceof Entrypod;
  }

  @Override
  public UIComponent render(final Object renderable) {
    Entrypod cEntrypod = (Entrypod) renderable;
    if (cEntrypod == null) {
      return null;
    }
    if (Request.getRendererFactory() != null) {
      final UIRendererFactory rendererFactory = Request.getRendererFactory();
      UIRenderer renderer = rendererFactory.getRenderer(cEntrypod);
      // Delegation is limited to renderers outside the canonic family, which keeps rendering from
      // cycling between built-in renderers.
      if (renderer != null && !(renderer instanceof CanonicRenderer)) {
        return renderer.render(cEntrypod);
      }
    }
    return UIEntrypod.produceUIComponent(cEntrypod);
  }

  private Object readResolve() {
    return RENDERER;
  }
}
