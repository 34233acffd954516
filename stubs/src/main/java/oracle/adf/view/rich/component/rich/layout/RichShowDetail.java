// Stand-in for ADF Faces' RichShowDetail (oracle.adf.view.rich), written from this console's callers: Trinidad's
// show-detail (the callers only create it).
package oracle.adf.view.rich.component.rich.layout;

import org.apache.myfaces.trinidad.component.core.layout.CoreShowDetail;

public class RichShowDetail extends CoreShowDetail {
}
