/*
 * Navigation item for one entity type, taking its id, name, description, visibility and
 * renderability from that type when constructed.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.platform.canonic.model.EntityType;

/**
 * EntityNavigationItem.java
 *
 * 
 */
public final class EntityNavigationItem extends NavigationItem
{
	private static final long serialVersionUID = 133564715726147L;

	//------------------------------------------------------------ Data Members
	private final EntityType cEntityType;

	//---------------------------------------------------------- Constructors
	public EntityNavigationItem(final EntityType cEntityType) {
		// The entity type must be non-null, as its id and other values are read right away.
		this.cEntityType = cEntityType;

		setId(cEntityType.getId());
		setText(cEntityType.getName());
		setShortDesc(cEntityType.getDescription());
		setVisible(cEntityType.isVisible());
		setRendered(cEntityType.isRenderable());
	}

	//---------------------------------------------------------------- Accessors
	public EntityType getEntityType() {
		return cEntityType;
	}
}
