package oracle.iam.consoles.common.navigation;

import java.io.Serializable;
import java.util.EventListener;
import java.util.Map;

/**
 * Something the user can act on: a button, a link, a menu item.
 */
public interface Actionable extends Serializable {

	/**
	 * Serializable, so the fields of an implementation, its handler and hint values included, must
	 * serialize as well.
	 */
	String getId();

	String getText();

	String getShortDesc();

	boolean isDisabled();

	boolean isVisible();

	boolean isImmediate();

	/**
	 * @return optional rendering hints (e.g. "icon", "inlineStyle"), never null
	 */
	Map<String, Object> getHints();

	/**
	 * @return the listener that handles the action, or null
	 */
	EventListener getActionHandler();
}
