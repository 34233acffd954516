// Stand-in for the canonic model's DataType (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

public enum DataType {
	VOID, TEXT, TEXTAREA, SECRET, NUMBER, DATE_ONLY, DATE_TIME, TIME_ONLY, BOOLEAN, ENTITY, IMAGE, LOCALE, TIME_ZONE
}
