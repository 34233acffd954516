// Stand-in for ADF Faces' RichInputNumberSpinbox (oracle.adf.view.rich), written from this console's callers:
// Trinidad's number spinbox (every member the callers use is its own).
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.core.input.CoreInputNumberSpinbox;

public class RichInputNumberSpinbox extends CoreInputNumberSpinbox {
}
