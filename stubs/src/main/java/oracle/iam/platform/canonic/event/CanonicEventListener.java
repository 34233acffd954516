// Stand-in for the canonic model's event listener (oracle.iam.platform.canonic.event), written from this console's
// callers: told by the Agency of events of the class it was added for.
package oracle.iam.platform.canonic.event;

public interface CanonicEventListener<E> {
	void receiveEvent(E event);
}
