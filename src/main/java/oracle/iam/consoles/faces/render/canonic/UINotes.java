/*
 * Maps each note of a Notes collection to a component through UINote, keeping order, so nested
 * notes recurse back here.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.component.UIComponent;

import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.Notes;

class UINotes {
	private UINotes() {
	}

	static List<UIComponent> produceUIComponents(Notes cNotes, String clientId) {
		// Null input gives an empty list, so callers can add the result directly.
		if (cNotes == null) {
			return Collections.emptyList();
		}
		List<UIComponent> uiNotes = new ArrayList<UIComponent>(cNotes.size());
		for (Note cNote : cNotes) {
			uiNotes.add(UINote.produceComponent(cNote, clientId));
		}
		return uiNotes;
	}
}
