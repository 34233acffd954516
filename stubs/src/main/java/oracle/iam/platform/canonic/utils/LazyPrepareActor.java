// Stand-in for the canonic model's LazyPrepareActor (oracle.iam.platform.canonic.utils), written from this console's
// callers: an actor told which sub-panel (argument id) the user opened before it is prepared again.
package oracle.iam.platform.canonic.utils;

import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agent;
import oracle.iam.platform.canonic.model.Operation;

public class LazyPrepareActor extends Actor {
	private static final long serialVersionUID = 1L;
	private String lazyComponentId;

	public LazyPrepareActor(Agent agent, Operation operation, Actor parent) {
		super(agent, operation, parent);
	}

	public String getLazyComponentId() {
		return lazyComponentId;
	}

	public void setLazyComponentId(String lazyComponentId) {
		this.lazyComponentId = lazyComponentId;
	}
}
