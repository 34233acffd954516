/*
 * Models a form as a navigable whose children are panels. It also has an optional single content,
 * two lists (offered actions and navigation items) and flags for how it is shown and edited. Every
 * member is a plain bean property; the flags start false and nothing here checks them against one
 * another.
 */
package oracle.iam.consoles.common.navigation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A form shown inline or in a popup: its panels (children) or its single
 * content, its actions and the navigation items it offers.
 */
public class NavigationForm extends AbstractNavigable<NavigationPanel>
		implements NavigableForm<NavigationPanel, ActionItem> {

	private static final long serialVersionUID = 4419597582319817L;

	/**
	 * Typed Serializable so the form, itself serializable, can keep its content.
	 */
	private Serializable content;
	private boolean inline;
	private boolean modified;
	private boolean removable;
	private boolean repeatable;
	private boolean wizardMode;
	/**
	 * Both lists are final and have getters only, so callers change them in place rather than
	 * replace them.
	 */
	private final List<ActionItem> actionables = new ArrayList<ActionItem>();
	private final List<NavigationItem> navigables = new ArrayList<NavigationItem>();

	public NavigationForm() {
		super();
	}

	public Serializable getContent() {
		return content;
	}

	public void setContent(final Serializable content) {
		this.content = content;
	}

	public List<ActionItem> getActionables() {
		return actionables;
	}

	public List<NavigationItem> getNavigables() {
		return navigables;
	}

	public boolean isInline() {
		return inline;
	}

	public void setInline(final boolean inline) {
		this.inline = inline;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(final boolean modified) {
		this.modified = modified;
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setRemovable(final boolean removable) {
		this.removable = removable;
	}

	public boolean isRepeatable() {
		return repeatable;
	}

	public void setRepeatable(final boolean repeatable) {
		this.repeatable = repeatable;
	}

	public boolean isWizardMode() {
		return wizardMode;
	}

	public void setWizardMode(final boolean wizardMode) {
		this.wizardMode = wizardMode;
	}
}
