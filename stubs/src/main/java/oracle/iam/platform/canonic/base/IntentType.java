// Stand-in for the canonic model's IntentType (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

/** EXPLICIT: a button; IMPLICIT: fires when a value changes; PERFORM: a filter choice that performs. */
public enum IntentType {
	IMPLICIT, EXPLICIT, PERFORM
}
