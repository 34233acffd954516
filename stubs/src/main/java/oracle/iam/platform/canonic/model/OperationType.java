// Stand-in for the canonic model's OperationType (oracle.iam.platform.canonic.model), written from this console's
// callers: what can be done to an entity type; it takes between minTargets and maxTargets entities of that type.
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.ext.Extension;
import oracle.iam.platform.canonic.utils.Configurable;

public class OperationType extends Canonic implements Action, Configurable {
	private static final long serialVersionUID = 1L;
	private final EntityType entityType;
	private Targets targets;
	private Extension extension;
	private String icon;
	private int minTargets, maxTargets;

	public OperationType(EntityType entityType) {
		this.entityType = entityType;
	}

	public EntityType getEntityType() { return entityType; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public Extension getExtension() { return extension; }
	public void setExtension(Extension extension) { this.extension = extension; }
	public boolean isExtensible() { return extension != null; }
	public int getMinTargets() { return minTargets; }
	public int getMaxTargets() { return maxTargets; }

	/** How many targets the operation takes; a targeted one gets a template target of its entity type. */
	public void setTargetLimits(int min, int max) {
		minTargets = min;
		maxTargets = max;
		targets = max > 0 ? new Targets(new Entity(entityType)) : null;
	}

	/** Configured: null or the template of a targeted operation; an actor's: the actual targets. */
	public Targets getTargets() { return targets; }
	public void setTargets(Targets targets) { this.targets = targets; }

	public void setTargets(Target[] targets) {
		this.targets = new Targets(targets);
	}

	public boolean isTargetable() {
		return maxTargets > 0;
	}

	/** Whether these targets are enough and of the right type for the operation. */
	public boolean isTargeted(Target[] targets) {
		int count = targets == null ? 0 : targets.length;
		if (count < minTargets || count > maxTargets)
			return false;
		for (int i = 0; i < count; i++) {
			if (!(targets[i] instanceof Entity))
				return false;
			EntityType type = ((Entity) targets[i]).getEntityType();
			if (type != null && type.getId() != null && !type.getId().equals(entityType.getId()))
				return false;
		}
		return true;
	}
}
