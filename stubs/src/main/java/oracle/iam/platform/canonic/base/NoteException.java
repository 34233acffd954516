// Stand-in for the canonic model's NoteException (oracle.iam.platform.canonic.base), written from this console's
// callers: a business error carrying its notes (unchecked, thrown from perform, next, take, init).
package oracle.iam.platform.canonic.base;

public class NoteException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final Notes notes;

	public NoteException(Note note) {
		this(new Notes(note));
	}

	public NoteException(Notes notes) {
		super(notes.isEmpty() ? null : notes.get(0).getText());
		this.notes = notes;
	}

	public Notes getNotes() {
		return notes;
	}
}
