// Stand-in for ADF Faces' RichMessage (oracle.adf.view.rich), written from this console's callers: Trinidad's message
// (message and messageType are its own).
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.core.output.CoreMessage;

public class RichMessage extends CoreMessage {
}
