// Stand-in for ADF Faces' RichPanelList (oracle.adf.view.rich), written from this console's callers: Trinidad's list
// panel.
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelList;

public class RichPanelList extends CorePanelList {
}
