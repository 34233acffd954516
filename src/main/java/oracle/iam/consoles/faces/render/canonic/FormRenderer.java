/*
 * Renders a form as a UI component. The form goes to a custom renderer from the request's factory
 * when that renderer is not canonic, and otherwise to the form's UI builder.
 */
package oracle.iam.consoles.faces.render.canonic;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.model.Form;

public final class FormRenderer implements CanonicRenderer {

  private static final long serialVersionUID = 1237582319112L;

  /**
   * One instance serves all callers; readResolve keeps deserialization from creating another.
   */
  private static final FormRenderer RENDERER = new FormRenderer();

  private FormRenderer() {
    super();
  }

  public static FormRenderer getInstance() {
    return RENDERER;
  }

  @Override
  public boolean canRender(final Object renderable) {
    return renderable instanceof Form;
  }

  @Override
  public UIComponent render(final Object renderable) {
    Form cForm = (Form) renderable;
    if (cForm == null) {
      return null;
    }
    // When the request has no factory, or the factory finds no custom match, the default form
    // component is built.
    if (Request.getRendererFactory() != null) {
      final UIRendererFactory rendererFactory = Request.getRendererFactory();
      UIRenderer renderer = rendererFactory.getRenderer(cForm);
      if (renderer != null && !(renderer instanceof CanonicRenderer)) {
        return renderer.render(cForm);
      }
    }
    return UIForm.produceUIComponent(cForm);
  }

  private Object readResolve() {
    return RENDERER;
  }
}
