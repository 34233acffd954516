// Stand-in for ADF Faces' ClientEvent (oracle.adf.view.rich.render), written from this console's callers: an event
// raised in the browser, of a type and with parameters, that a page hands to a server listener method.
package oracle.adf.view.rich.render;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;

public class ClientEvent extends FacesEvent {
	private static final long serialVersionUID = 1L;
	private final String type;
	private final Map<String, Object> parameters;

	public ClientEvent(UIComponent source, String type, Map<String, Object> parameters) {
		super(source);
		this.type = type;
		this.parameters = parameters;
	}

	public String getType() {
		return type;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	/** A client event goes to the server listener method it is handed to, never to a component's listeners. */
	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return false;
	}

	@Override
	public void processListener(FacesListener listener) {
		throw new IllegalStateException("ClientEvent has no listener type: " + listener);
	}

	@Override
	public String toString() {
		return "ClientEvent[type=" + type + ", parameters=" + parameters + "]";
	}
}
