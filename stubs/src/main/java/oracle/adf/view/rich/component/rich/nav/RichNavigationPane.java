// Stand-in for ADF Faces' RichNavigationPane (oracle.adf.view.rich), written from this console's callers: Trinidad's
// navigation pane (hint is its own).
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.core.nav.CoreNavigationPane;

public class RichNavigationPane extends CoreNavigationPane {
}
