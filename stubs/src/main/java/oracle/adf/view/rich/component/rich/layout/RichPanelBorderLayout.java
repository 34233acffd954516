// Stand-in for ADF Faces' RichPanelBorderLayout (oracle.adf.view.rich), written from this console's callers: Trinidad's
// border layout (the callers only create it).
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;

public class RichPanelBorderLayout extends CorePanelBorderLayout {
}
