/*
 * Message dialog for an actor: it keeps a list of typed messages built from one text, one note, a
 * note list or a NoteException's notes. The form's own type and message are those of the first
 * entry. The dialog title and icon are chosen from that type, one pair for ERROR and one for every
 * other type.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.NoteException;
import oracle.iam.platform.canonic.base.Notes;

/**
 * MessageNavigationForm.java
 *
 * 
 */
public class MessageNavigationForm extends AbstractActorNavigationForm {
	private static final long serialVersionUID = 9035111562301111L;
	private String messageDialogName;
	private String messageDialogIcon;
	/**
	 * Holds one entry per message; the single-message constructors add one entry.
	 */
	private List<Messages> msgs;

	/**
	 * An inner class rather than a nested one, so each entry holds a reference to its enclosing
	 * form.
	 */
	public class Messages implements Serializable {
		private Type type;
		private String message;

		public Type getType() {
			return type;
		}

		public void setType(Type type) {
			this.type = type;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

	}

	//---------------------------------------------------------------- Types
	public enum Type {
		ERROR, WARNING, INFORMATION, CONFIRMATION;
	}

	//---------------------------------------------------------------- Members
	private final Type type;
	private final String message;

	//---------------------------------------------------------- Constructors
	public MessageNavigationForm(final Actor cActor, final Type type,
			final String message) {
		super(cActor);
		this.type = type;
		this.message = message;
		msgs = new ArrayList<Messages>();
		Messages msg = new Messages();
		msg.setMessage(message);
		msg.setType(type);
		msgs.add(msg);
	}


	public MessageNavigationForm(final Actor cActor, final Note cNote) {
		super(cActor);
		this.message=cNote.getText();
		// Maps each note type onto the form's Type, with INFORMATION for any other value.
		switch (cNote.getNoteType()) {
		case ERROR: type = Type.ERROR;
			break;
		case INFORMATION: type = Type.INFORMATION;
			break;
		case WARNING: type = Type.WARNING;
			break;
		case CONFIRMATION: type = Type.CONFIRMATION;
			break;
		default : type = Type.INFORMATION;
		}
		msgs=new ArrayList<Messages>();
		Messages msg = new Messages();
		msg.setMessage(cNote.getText());
		msg.setType(type);
		msgs.add(msg);

	}

	public MessageNavigationForm(final Actor cActor, final Notes cNotes) {
		super(cActor);
		msgs=new ArrayList<Messages>();
		// Each note becomes an entry with its text and mapped type, in list order.
		for (int i = 0; i < cNotes.size(); i++) {
			final Note cNote = cNotes.get(i);
			Messages msg = new Messages();
			msg.setMessage(cNote.getText());
			msg.setType(Type.INFORMATION);
			switch (cNote.getNoteType()) {
			case ERROR: msg.setType(MessageNavigationForm.Type.ERROR);
				break;
			case INFORMATION: msg.setType(MessageNavigationForm.Type.INFORMATION);
				break;
			case WARNING: msg.setType(MessageNavigationForm.Type.WARNING);
				break;
			case CONFIRMATION: msg.setType(MessageNavigationForm.Type.CONFIRMATION);
				break;
			default :  msg.setType(MessageNavigationForm.Type.INFORMATION);
			}
			msgs.add(msg);
		}
		// The first note drives the form's summary type and message; an empty Notes list makes
		// msgs.get(0) throw IndexOutOfBoundsException.
		this.message = msgs.get(0).getMessage();
		this.type = msgs.get(0).getType();
	}

	public MessageNavigationForm(final Actor cActor,
			final NoteException cNoteException) {
		// Uses the exception's notes, so the same empty-list rule applies.
		this(cActor, cNoteException.getNotes());
	}

	//---------------------------------------------------------------- Accessors
	public final Type getType() {
		return type;
	}

	public final String getMessage() {
		return message;
	}
	public final List<Messages> getMessages() {
		return msgs;
	}

	/**
	 * @return the messageDialogName
	 */
	public String getMessageDialogName() {

		// ERROR gets the error title key and every other type the general title; the field is
		// recomputed on each call.
		if (getType().equals(Type.ERROR)) {
			messageDialogName = Session.getNlsCommon().getString(
			"error_title_message");
		} else {
			messageDialogName = Session.getNlsCommon().getString(
			"title_message");
		}
		return messageDialogName;
	}

	/**
	 * @return the messageDialogIcon
	 */
	public String getMessageDialogIcon() {

		// Picks the error image for ERROR and the information image for every other type,
		// including WARNING and CONFIRMATION.
		if (getType().equals(Type.ERROR)) {
			messageDialogIcon = "/images/error.png";
		} else {
			messageDialogIcon = "/images/info.png";
		}
		return messageDialogIcon;
	}

}
