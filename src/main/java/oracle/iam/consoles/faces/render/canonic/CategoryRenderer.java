/*
 * Renders a category as a UI component. A custom renderer from the request's factory takes over
 * when one is found; otherwise the category's own UI builder is used.
 */
package oracle.iam.consoles.faces.render.canonic;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.model.Category;

public class CategoryRenderer implements CanonicRenderer {

  private static final long serialVersionUID = 2347582319112L;

  private static final CategoryRenderer RENDERER = new CategoryRenderer();

  private CategoryRenderer() {
    super();
  }

  public static CategoryRenderer getInstance() {
    return RENDERER;
  }

  @Override
  public boolean canRender(final Object renderable) {
    return renderable instanceof Category;
  }

  @Override
  public UIComponent render(final Object renderable) {
    // A non-category fails this cast; a null argument returns null.
    Category cCategory = (Category) renderable;
    if (cCategory == null) {
      return null;
    }
    if (Request.getRendererFactory() != null) {
      final UIRendererFactory rendererFactory = Request.getRendererFactory();
      UIRenderer renderer = rendererFactory.getRenderer(cCategory);
      // Only non-canonic renderers are delegated to, since a canonic one would route the category
      // back into this built-in path.
      if (renderer != null && !(renderer instanceof CanonicRenderer)) {
        return renderer.render(cCategory);
      }
    }
    return UICategory.produceUIComponent(cCategory);
  }

  private Object readResolve() {
    return RENDERER;
  }
}
