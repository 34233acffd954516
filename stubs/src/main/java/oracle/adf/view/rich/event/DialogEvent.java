// Stand-in for ADF Faces' DialogEvent (oracle.adf.view.rich.event), written from this console's callers: the outcome
// of the button pressed in a RichDialog, delivered to its DialogListeners when the application is invoked.
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

public class DialogEvent extends FacesEvent {
	private static final long serialVersionUID = 1L;

	public enum Outcome { ok, yes, no, cancel }

	private final Outcome outcome;

	public DialogEvent(UIComponent source, Outcome outcome) {
		super(source);
		this.outcome = outcome;
		setPhaseId(PhaseId.INVOKE_APPLICATION);
	}

	public Outcome getOutcome() {
		return outcome;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return listener instanceof DialogListener;
	}

	@Override
	public void processListener(FacesListener listener) {
		((DialogListener) listener).processDialog(this);
	}

	@Override
	public String toString() {
		return "DialogEvent[outcome=" + outcome + ", source=" + getComponent().getId() + "]";
	}
}
