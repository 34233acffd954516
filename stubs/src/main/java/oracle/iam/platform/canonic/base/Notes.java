// Stand-in for the canonic model's Notes (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

public class Notes extends Canonicals<Note> {
	private static final long serialVersionUID = 1L;

	public Notes(Note... notes) {
		super(notes);
	}
}
