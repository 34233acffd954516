// Stand-in for the canonic model's Value (oracle.iam.platform.canonic.model), written from this console's callers: one
// value of an attribute, bound to one input field; its text defaults to the value's own text.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonic;

public class Value extends Canonic {
	private static final long serialVersionUID = 1L;
	private Object value;

	public Object get() {
		return value;
	}

	public void set(Object value) {
		this.value = value;
	}

	@Override
	public String getText() {
		return super.getText() != null || value == null ? super.getText() : value.toString();
	}

	/** A copy of this value (always a deep one). */
	public Value clone(boolean deep) {
		return copy(this);
	}
}
