// Stand-in for the canonic model's ConfigurationEvent (oracle.iam.platform.canonic.event), written from this console's
// callers: the Agency configured an object (its source: an EntityType or OperationType).
package oracle.iam.platform.canonic.event;

import java.util.EventObject;

public class ConfigurationEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public ConfigurationEvent(Object configured) {
		super(configured);
	}
}
