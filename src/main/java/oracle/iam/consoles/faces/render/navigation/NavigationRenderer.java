package oracle.iam.consoles.faces.render.navigation;

import oracle.iam.consoles.faces.render.UIRenderer;

/**
 * A base interface for all navigation renderers.
 */
public interface NavigationRenderer
       extends UIRenderer {
  // marker interface
}
