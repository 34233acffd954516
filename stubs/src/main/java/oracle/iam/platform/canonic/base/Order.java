// Stand-in for the canonic model's sort Order (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

public enum Order {
	ASCENDING, DESCENDING
}
