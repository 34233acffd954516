// Stand-in for ADF Faces' RichSelectBooleanRadio (oracle.adf.view.rich), written from this console's callers:
// Trinidad's boolean radio (the callers only create it).
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.core.input.CoreSelectBooleanRadio;

public class RichSelectBooleanRadio extends CoreSelectBooleanRadio {
}
