// Stand-in for the canonic model's Values (oracle.iam.platform.canonic.model), written from this console's callers: the
// values of an attribute with their data type and limits (minLimit > 0: required; maxLimit > 1: multi-valued).
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonicals;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Notes;

public class Values extends Canonicals<Value> {
	private static final long serialVersionUID = 1L;
	private final DataType dataType;
	private int minLimit, maxLimit = 1, maxLength = -1;
	private boolean modifiable = true, visible = true, renderable = true, enabled = true;
	private Notes notes;

	public Values(DataType dataType, Value[] values) {
		super(values);
		this.dataType = dataType;
	}

	public DataType getDataType() { return dataType; }
	public int getMinLimit() { return minLimit; }
	public void setMinLimit(int minLimit) { this.minLimit = minLimit; }
	public int getMaxLimit() { return maxLimit; }
	public void setMaxLimit(int maxLimit) { this.maxLimit = maxLimit; }
	public int getMaxLength() { return maxLength; }
	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
	public boolean isModifiable() { return modifiable; }
	public void setModifiable(boolean modifiable) { this.modifiable = modifiable; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isRenderable() { return renderable; }
	public void setRenderable(boolean renderable) { this.renderable = renderable; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public Notes getNotes() { return notes; }
	public void setNotes(Notes notes) { this.notes = notes; }
}
