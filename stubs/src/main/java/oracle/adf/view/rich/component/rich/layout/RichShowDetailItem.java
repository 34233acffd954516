// Stand-in for ADF Faces' RichShowDetailItem (oracle.adf.view.rich), written from this console's callers: Trinidad's
// show-detail item (text, description and disclosure are its own).
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CoreShowDetailItem;

public class RichShowDetailItem extends CoreShowDetailItem {
}
