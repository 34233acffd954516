// Stand-in for ADF Faces' RichInputFile (oracle.adf.view.rich), written from this console's callers: Trinidad's file
// input (the callers only create it).
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.core.input.CoreInputFile;

public class RichInputFile extends CoreInputFile {
}
