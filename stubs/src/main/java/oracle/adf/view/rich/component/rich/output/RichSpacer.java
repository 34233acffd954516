// Stand-in for ADF Faces' RichSpacer (oracle.adf.view.rich), written from this console's callers: Trinidad's spacer
// (width and height are its own); base of the console's UISpacer.
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.core.output.CoreSpacer;

public class RichSpacer extends CoreSpacer {
}
