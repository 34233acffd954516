// Stand-in for the canonic model's Operation (oracle.iam.platform.canonic.model), written from this console's callers:
// one invocation's steps, intents and confirmation state (isConfirmed: still needs the user's confirmation).
package oracle.iam.platform.canonic.model;

import java.util.List;

import oracle.iam.platform.canonic.base.Canonic;

public class Operation extends Canonic {
	private static final long serialVersionUID = 1L;
	private OperationType operationType;
	private Steps steps = new Steps();
	private boolean confirmed, cancelConfirmed;

	public OperationType getOperationType() { return operationType; }
	public void setOperationType(OperationType operationType) { this.operationType = operationType; }
	public Steps getSteps() { return steps; }
	public void setSteps(Steps steps) { this.steps = steps; }
	public boolean isConfirmed() { return confirmed; }
	public void setConfirmed(boolean confirmed) { this.confirmed = confirmed; }
	public boolean isCancelConfirmed() { return cancelConfirmed; }
	public void setCancelConfirmed(boolean cancelConfirmed) { this.cancelConfirmed = cancelConfirmed; }

	@Override
	protected List<?> children() {
		return steps;
	}
}
