// Stand-in for ADF Faces' RichInputListOfValues (oracle.adf.view.rich), written from this console's callers: Trinidad's
// list-of-values input (the callers only create it).
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.core.input.CoreInputListOfValues;

public class RichInputListOfValues extends CoreInputListOfValues {
}
