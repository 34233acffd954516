// Stand-in for the canonic model's NoteType (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

public enum NoteType {
	ERROR, INFORMATION, WARNING, CONFIRMATION
}
