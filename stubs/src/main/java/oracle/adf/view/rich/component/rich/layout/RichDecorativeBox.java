// Stand-in for ADF Faces' RichDecorativeBox (oracle.adf.view.rich), written from this console's callers: a Trinidad
// border layout (top and topHeight are its own).
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;

public class RichDecorativeBox extends CorePanelBorderLayout {
}
