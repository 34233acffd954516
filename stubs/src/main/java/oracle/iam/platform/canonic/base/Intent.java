// Stand-in for the canonic model's Intent (oracle.iam.platform.canonic.base), written from this console's callers: an
// action an actor handles in receiveEvent; its params name attribute ids and the values to give them.
package oracle.iam.platform.canonic.base;

import java.util.HashMap;
import java.util.Map;

public class Intent extends Canonic implements Action {
	private static final long serialVersionUID = 1L;
	private IntentType intentType = IntentType.EXPLICIT;
	private boolean immediate, intentSelected;
	private final HashMap<String, String> params = new HashMap<String, String>();

	public IntentType getIntentType() { return intentType; }
	public void setIntentType(IntentType intentType) { this.intentType = intentType; }
	public boolean isImmediate() { return immediate; }
	public void setImmediate(boolean immediate) { this.immediate = immediate; }
	public boolean isIntentSelected() { return intentSelected; }
	public void setIntentSelected(boolean intentSelected) { this.intentSelected = intentSelected; }
	public Map<String, String> getParams() { return params; }
}
