// Stand-in for the canonic model's Note (oracle.iam.platform.canonic.base), written from this console's callers: a
// message of a type; an Operation's notes with id "confirm"/"cancel" carry the texts of its confirmation popups.
package oracle.iam.platform.canonic.base;

public class Note extends Canonic {
	private static final long serialVersionUID = 1L;
	private final NoteType noteType;

	public Note(NoteType noteType) {
		this.noteType = noteType;
	}

	public Note(NoteType noteType, String text) {
		this(noteType);
		setText(text);
	}

	public NoteType getNoteType() {
		return noteType;
	}

	@Override
	public String toString() {
		return noteType + ": " + getText();
	}
}
