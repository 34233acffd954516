// Stand-in for the canonic model's EntityType (oracle.iam.platform.canonic.model), written from this console's
// callers: a kind of entity the Agency configures (its transId names its bundle keys).
package oracle.iam.platform.canonic.model;

import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.utils.Configurable;

public class EntityType extends Canonic implements Configurable {
	private static final long serialVersionUID = 1L;
	private String transId;

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}
}
