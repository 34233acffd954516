// Stand-in for the canonic model's single-object base (oracle.iam.platform.canonic.base), written from this console's
// callers: the display properties every model object carries, its notes, actions and style, and the visitor walk.
package oracle.iam.platform.canonic.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import oracle.iam.platform.canonic.utils.Visitable;
import oracle.iam.platform.canonic.utils.Visitor;

public abstract class Canonic implements Canonical, Styleable {
	private static final long serialVersionUID = 1L;
	private String id, name, description, text, header, footer, styleClass, style;
	private boolean visible = true, renderable = true, enabled = true, modifiable = true, selected, changed;
	private Notes notes;
	private Actions actions;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getHeader() { return header; }
	public void setHeader(String header) { this.header = header; }
	public String getFooter() { return footer; }
	public void setFooter(String footer) { this.footer = footer; }
	public String getStyleClass() { return styleClass; }
	public void setStyleClass(String styleClass) { this.styleClass = styleClass; }
	/** Style properties as "name:value; name:value" (read through Agency/Agent.getStyle). */
	public String getStyle() { return style; }
	public void setStyle(String style) { this.style = style; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isRenderable() { return renderable; }
	public void setRenderable(boolean renderable) { this.renderable = renderable; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public boolean isModifiable() { return modifiable; }
	public void setModifiable(boolean modifiable) { this.modifiable = modifiable; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean isChanged() { return changed; }
	public void setChanged(boolean changed) { this.changed = changed; }
	/** Null when there are none. */
	public Notes getNotes() { return notes; }
	public void setNotes(Notes notes) { this.notes = notes; }
	public Actions getActions() { return actions; }
	public void setActions(Actions actions) { this.actions = actions; }

	public void addNote(Note note) {
		if (notes == null)
			notes = new Notes();
		notes.add(note);
	}

	/** The objects a visitor walks into after entering this one. */
	protected List<?> children() {
		return Collections.emptyList();
	}

	/** Enters this object, walks its children unless enter says no; true from leave stops the whole walk. */
	public boolean accept(Visitor visitor) {
		if (visitor.enter(this))
			for (Object child : children())
				if (child instanceof Visitable && ((Visitable) child).accept(visitor))
					return true;
		return visitor.leave(this);
	}

	/** A deep copy (by serialization). */
	@SuppressWarnings("unchecked")
	public static <C extends Serializable> C copy(C object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return (C) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("cannot copy " + object, e);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + "]";
	}
}
