/*
 * Stores the action properties that a button, link or menu item needs as plain bean fields, with a
 * hint map for extra rendering values. Navigation items, panels and forms extend it.
 */
package oracle.iam.consoles.common.navigation;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain actionable bean.
 */
public class ActionItem implements Actionable {

	private static final long serialVersionUID = 4411597582319417L;

	private String id;
	private String text;
	private String shortDesc;
	private boolean disabled;
	/**
	 * Visible and rendered start true and every other flag starts false, so a new item is shown
	 * and enabled until told otherwise.
	 */
	private boolean visible = true;
	private boolean rendered = true;
	private boolean immediate;
	private EventListener actionHandler;
	/**
	 * Created once and returned live, so hints are added through getHints and the map is never
	 * null.
	 */
	private final Map<String, Object> hints = new HashMap<String, Object>();

	public ActionItem() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public String getShortDesc() {
		return shortDesc;
	}

	public void setShortDesc(final String shortDesc) {
		this.shortDesc = shortDesc;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(final boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(final boolean visible) {
		this.visible = visible;
	}

	public boolean isRendered() {
		return rendered;
	}

	public void setRendered(final boolean rendered) {
		this.rendered = rendered;
	}

	public boolean isImmediate() {
		return immediate;
	}

	public void setImmediate(final boolean immediate) {
		this.immediate = immediate;
	}

	public EventListener getActionHandler() {
		return actionHandler;
	}

	public void setActionHandler(final EventListener actionHandler) {
		this.actionHandler = actionHandler;
	}

	public Map<String, Object> getHints() {
		return hints;
	}

	@Override
	public String toString() {
		// The simple class name and the id, e.g. "NavigationItem[a]", or "NavigationItem[null]"
		// before an id is set.
		return getClass().getSimpleName() + "[" + id + "]";
	}
}
