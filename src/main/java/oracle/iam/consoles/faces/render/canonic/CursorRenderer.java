/*
 * Renders a cursor with the same two-step choice as the other canonic renderers. A custom renderer
 * found through the request wins unless it is canonic; otherwise the cursor's UI builder is used.
 */
package oracle.iam.consoles.faces.render.canonic;

import javax.faces.component.UIComponent;

import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.base.Cursor;

public final class CursorRenderer implements CanonicRenderer {

  private static final long serialVersionUID = 4567582319112L;

  private static final CursorRenderer RENDERER = new CursorRenderer();

  private CursorRenderer() {
    super();
  }

  public static CursorRenderer getInstance() {
    return RENDERER;
  }

  @Override
  public boolean canRender(final Object renderable) {
    return renderable instanceof Cursor;
  }

  @Override
  public UIComponent render(final Object renderable) {
    // Because the cast comes first, a non-cursor argument throws before the null check; null
    // itself returns null.
    Cursor cCursor = (Cursor) renderable;
    if (cCursor == null) {
      return null;
    }
    if (Request.getRendererFactory() != null) {
      final UIRendererFactory rendererFactory = Request.getRendererFactory();
      UIRenderer renderer = rendererFactory.getRenderer(cCursor);
      // A canonic match is ignored, so delegation cannot return to a built-in renderer.
      if (renderer != null && !(renderer instanceof CanonicRenderer)) {
        return renderer.render(cCursor);
      }
    }
    return UICursor.produceUIComponent(cCursor);
  }

  private Object readResolve() {
    return RENDERER;
  }
}
