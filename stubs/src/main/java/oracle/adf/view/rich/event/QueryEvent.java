// Stand-in for ADF Faces' QueryEvent (oracle.adf.view.rich.event), written from this console's callers: a search
// asked for by the query component that is its source, delivered to its QueryListeners.
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

public class QueryEvent extends FacesEvent {
	private static final long serialVersionUID = 1L;

	public QueryEvent(UIComponent source) {
		super(source);
		setPhaseId(PhaseId.INVOKE_APPLICATION);
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return listener instanceof QueryListener;
	}

	@Override
	public void processListener(FacesListener listener) {
		((QueryListener) listener).processQuery(this);
	}
}
