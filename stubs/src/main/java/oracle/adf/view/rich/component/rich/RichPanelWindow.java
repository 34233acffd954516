// Stand-in for ADF Faces' RichPanelWindow (oracle.adf.view.rich), written from this console's callers (which only
// create it): a Trinidad border layout.
package oracle.adf.view.rich.component.rich;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;

public class RichPanelWindow extends CorePanelBorderLayout {
}
