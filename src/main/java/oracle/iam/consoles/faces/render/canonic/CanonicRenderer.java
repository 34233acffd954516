/*
 * Marks built-in renderers; each canonic renderer here refuses to delegate to any renderer
 * carrying this marker.
 */
package oracle.iam.consoles.faces.render.canonic;

import oracle.iam.consoles.faces.render.UIRenderer;

public interface CanonicRenderer extends UIRenderer {

}
