// Stand-in for the canonic model's Entity (oracle.iam.platform.canonic.model), written from this console's callers: one
// record of an entity type by id, with the text that names it; the target of operations.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonic;

public class Entity extends Canonic implements Target {
	private static final long serialVersionUID = 1L;
	private EntityType entityType;

	public Entity() {
	}

	public Entity(EntityType entityType) {
		this.entityType = entityType;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
	}

	@Override
	public String toString() {
		return getText() != null ? getText() : getId();
	}
}
