/*
 * Builds the component for search criteria. The per-request renderer factory is consulted first,
 * and only a renderer outside the canonic family may replace the default built by the criteria's
 * UI class.
 */
package oracle.iam.consoles.faces.render.canonic;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.model.Criteria;

public class CriteriaRenderer implements CanonicRenderer {

  private static final long serialVersionUID = 2347582319112L;

  /**
   * The shared instance handed out by getInstance; readResolve returns it after deserialization,
   * so only one exists.
   */
  private static final CriteriaRenderer RENDERER = new CriteriaRenderer();

  private CriteriaRenderer() {
    super();
  }

  public static CriteriaRenderer getInstance() {
    return RENDERER;
  }

  @Override
  public boolean canRender(final Object renderable) {
    return renderable instanceof Criteria;
  }

  @Override
  public UIComponent render(final Object renderable) {
    Criteria cCriteria = (Criteria) renderable;
    if (cCriteria == null) {
      return null;
    }
    // Without a factory in the request, rendering goes straight to the default builder.
    if (Request.getRendererFactory() != null) {
      final UIRendererFactory rendererFactory = Request.getRendererFactory();
      UIRenderer renderer = rendererFactory.getRenderer(cCriteria);
      if (renderer != null && !(renderer instanceof CanonicRenderer)) {
        return renderer.render(cCriteria);
      }
    }
    return UICriteria.produceUIComponent(cCriteria);
  }

  private Object readResolve() {
    return RENDERER;
  }
}
