// Stand-in for ADF Faces' RichOutputLabel (oracle.adf.view.rich), written from this console's callers: Trinidad's
// output label.
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.core.output.CoreOutputLabel;

public class RichOutputLabel extends CoreOutputLabel {
}
