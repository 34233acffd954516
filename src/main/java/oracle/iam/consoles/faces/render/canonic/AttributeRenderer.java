/*
 * Default renderer for attributes. A renderer found for the attribute in the request's factory
 * takes over unless it is itself canonic; otherwise the attribute's own UI builder produces the
 * component.
 */
package oracle.iam.consoles.faces.render.canonic;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.model.Attribute;

public final class AttributeRenderer implements CanonicRenderer {

  private static final long serialVersionUID = 3457582319112L;

  /**
   * The single shared instance, which readResolve also returns so that a deserialized copy is
   * replaced by it.
   */
  private static final AttributeRenderer RENDERER = new AttributeRenderer();

  private AttributeRenderer() {
    super();
  }

  public static AttributeRenderer getInstance() {
    return RENDERER;
  }

  @Override
  public boolean canRender(final Object renderable) {
    return renderable instanceof Attribute;
  }

  @Override
  public UIComponent render(final Object renderable) {
    Attribute cAttribute = (Attribute) renderable;
    if (cAttribute == null) {
      return null;
    }
    if (Request.getRendererFactory() != null) {
      final UIRendererFactory rendererFactory = Request.getRendererFactory();
      UIRenderer renderer = rendererFactory.getRenderer(cAttribute);
      // Skipping canonic renderers keeps the lookup from handing the attribute back to this class
      // or a sibling and looping.
      if (renderer != null && !(renderer instanceof CanonicRenderer)) {
        return renderer.render(cAttribute);
      }
    }
    return UIAttribute.produceUIComponent(cAttribute);
  }

  private Object readResolve() {
    return RENDERER;
  }
}
