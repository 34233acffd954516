// Stand-in for the canonic model's Entry (oracle.iam.platform.canonic.model), written from this console's callers: one
// row of a result list: its fields (attributes with the row's values) and the entity it shows.
package oracle.iam.platform.canonic.model;

import java.util.List;

import oracle.iam.platform.canonic.base.Canonic;

public class Entry extends Canonic implements Result {
	private static final long serialVersionUID = 1L;
	private final Fields fields = new Fields();
	private Entity entity;
	private Integer numberOfRows;

	public Fields getFields() { return fields; }
	public Entity getEntity() { return entity; }
	public void setEntity(Entity entity) { this.entity = entity; }
	/** Null: the rows are delivered lazily. */
	public Integer getNumberOfRows() { return numberOfRows; }
	public void setNumberOfRows(Integer numberOfRows) { this.numberOfRows = numberOfRows; }

	@Override
	protected List<?> children() {
		return fields;
	}
}
