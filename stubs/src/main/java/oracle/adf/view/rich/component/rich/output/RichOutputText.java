// Stand-in for ADF Faces' RichOutputText (oracle.adf.view.rich), written from this console's callers: Trinidad's output
// text.
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.core.output.CoreOutputText;

public class RichOutputText extends CoreOutputText {
}
