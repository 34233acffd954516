// Stand-in for ADF Faces' RichSeparator (oracle.adf.view.rich), written from this console's callers: Trinidad's
// separator.
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.core.output.CoreSeparator;

public class RichSeparator extends CoreSeparator {
}
