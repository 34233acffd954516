/*
 * Factory for UI renderers whose getInstance builds a new factory on every call; the private
 * constructor leaves no other way to create one.
 */
package oracle.iam.consoles.faces.render;

import oracle.iam.consoles.common.render.RendererFactory;

public final class UIRendererFactory extends RendererFactory<UIRenderer> {

  private static final long serialVersionUID = 321597582319321L;

  private UIRendererFactory() {
    super();
  }

  public static UIRendererFactory getInstance() {
    return new UIRendererFactory();
  }
}
