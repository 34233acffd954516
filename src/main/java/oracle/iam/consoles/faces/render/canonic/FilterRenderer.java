/*
 * Renders a filter by first making sure it carries criteria. It then prefers a custom non-canonic
 * renderer from the request's factory and otherwise falls back to the filter's own UI builder.
 */
package oracle.iam.consoles.faces.render.canonic;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.model.Criteria;
import oracle.iam.platform.canonic.model.Criterion;
import oracle.iam.platform.canonic.model.Filter;

public final class FilterRenderer implements CanonicRenderer {

  private static final long serialVersionUID = 3457582319112L;

  private static final FilterRenderer RENDERER = new FilterRenderer();

  private FilterRenderer() {
    super();
  }

  public static FilterRenderer getInstance() {
    return RENDERER;
  }

  @Override
  public boolean canRender(final Object renderable) {
    return renderable instanceof Filter;
  }

  @Override
  public UIComponent render(final Object renderable) {
    Filter cFilter = (Filter) renderable;
    if (cFilter == null) {
      return null;
    }
    // A filter without criteria is given an empty criteria set before any renderer sees it, so
    // both the custom and the default path can read criteria without a null check. This changes
    // the filter that was passed in.
    if (cFilter.getCriteria() == null) {
      cFilter.setCriteria(new Criteria(new Criterion[0]));
    }
    if (Request.getRendererFactory() != null) {
      final UIRendererFactory rendererFactory = Request.getRendererFactory();
      UIRenderer renderer = rendererFactory.getRenderer(cFilter);
      // Canonic renderers are excluded to avoid looping back into this class.
      if (renderer != null && !(renderer instanceof CanonicRenderer)) {
        return renderer.render(cFilter);
      }
    }
    return UIFilter.produceUIComponent(cFilter);
  }

  private Object readResolve() {
    return RENDERER;
  }
}
