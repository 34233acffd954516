// Stand-in for ADF Faces' RichTrain (oracle.adf.view.rich), written from this console's callers: Trinidad's train
// (value, var and node stamp are its own).
package oracle.adf.view.rich.component.rich.nav;

import org.apache.myfaces.trinidad.component.core.nav.CoreTrain;

public class RichTrain extends CoreTrain {
}
