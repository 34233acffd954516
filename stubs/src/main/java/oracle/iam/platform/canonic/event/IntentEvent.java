// Stand-in for the canonic model's IntentEvent (oracle.iam.platform.canonic.event), written from this console's
// callers: an intent raised on a source (actor, attribute, form, filter, entrypod) for Actor.receiveEvent.
package oracle.iam.platform.canonic.event;

import java.util.EventObject;

import oracle.iam.platform.canonic.base.Intent;

public class IntentEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final Intent intent;

	public IntentEvent(Object source, Intent intent) {
		super(source);
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
