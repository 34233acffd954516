// Stand-in for ADF Faces' RichSelectItem (oracle.adf.view.rich), written from this console's callers: Trinidad's select
// item (label, description, value and disabled are its own).
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.core.input.CoreSelectItem;

public class RichSelectItem extends CoreSelectItem {
}
