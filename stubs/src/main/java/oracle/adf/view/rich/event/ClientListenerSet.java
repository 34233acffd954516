// Stand-in for ADF Faces' ClientListenerSet (oracle.adf.view.rich.event), written from this console's callers: the
// page functions to call on a client event of a component; RichCommandButton runs the "action" ones on click, the
// dialog stand-in the "popupCanceled" ones of its popup when its close icon hides it.
package oracle.adf.view.rich.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientListenerSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private final List<String[]> listeners = new ArrayList<String[]>();

	public void addListener(String type, String function) {
		listeners.add(new String[] {type, function});
	}

	/** The script that calls, in order, the functions listening to the given type, each with the client event (an
	 *  AdfBaseEvent of the element, js/AdfPage.js); the element's own action follows unless one cancels the event. */
	public String toScript(String type) {
		StringBuilder script = new StringBuilder();
		for (String[] listener : listeners) {
			if (listener[0].equals(type)) {
				script.append(listener[1]).append("(adfEvent);");
			}
		}
		return script.length() == 0 ? null : "var adfEvent=new AdfBaseEvent(this,'" + type + "');" + script + "return !adfEvent.isCanceled();";
	}
}
