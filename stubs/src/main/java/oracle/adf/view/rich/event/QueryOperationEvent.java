// Stand-in for ADF Faces' QueryOperationEvent (oracle.adf.view.rich.event), written from this console's callers: an
// operation (reset) on the criteria of the query component that is its source.
package oracle.adf.view.rich.event;

import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.faces.event.PhaseId;

public class QueryOperationEvent extends FacesEvent {
	private static final long serialVersionUID = 1L;

	public enum Operation { RESET }

	private final Operation operation;

	public QueryOperationEvent(UIComponent source, Operation operation) {
		super(source);
		this.operation = operation;
		setPhaseId(PhaseId.INVOKE_APPLICATION);
	}

	public Operation getOperation() {
		return operation;
	}

	@Override
	public boolean isAppropriateListener(FacesListener listener) {
		return listener instanceof QueryOperationListener;
	}

	@Override
	public void processListener(FacesListener listener) {
		((QueryOperationListener) listener).processQueryOperation(this);
	}
}
