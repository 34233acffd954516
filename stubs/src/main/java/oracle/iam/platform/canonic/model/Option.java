// Stand-in for the canonic model's Option (oracle.iam.platform.canonic.model), written from this console's callers: a
// choice of an attribute; for an ENTITY attribute its value is an Entity naming the type to select from.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonic;

public class Option extends Canonic {
	private static final long serialVersionUID = 1L;
	private Object value;
	private boolean defaultOption;

	public Object get() { return value; }
	public void set(Object value) { this.value = value; }
	public boolean isDefault() { return defaultOption; }
	public void setDefault(boolean defaultOption) { this.defaultOption = defaultOption; }
}
