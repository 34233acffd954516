// Stand-in for ADF Faces' ClientListenerSet (oracle.adf.view.rich.event), written from this console's callers: the
// page functions to call on a client event of a component; RichCommandButton runs the "action" ones on click.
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

	/** The script that calls, in order, the functions listening to the given type, each with the DOM event. */
	public String toScript(String type) {
		StringBuilder script = new StringBuilder();
		for (String[] listener : listeners) {
			if (listener[0].equals(type)) {
				script.append(listener[1]).append("(event);");
			}
		}
		return script.length() == 0 ? null : script.toString();
	}
}
