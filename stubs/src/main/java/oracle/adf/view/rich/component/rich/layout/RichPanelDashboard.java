// Stand-in for ADF Faces' RichPanelDashboard (oracle.adf.view.rich), written from this console's callers: a Trinidad
// group layout (the callers only create it).
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelGroupLayout;

public class RichPanelDashboard extends CorePanelGroupLayout {
}
