package oracle.iam.consoles.common.navigation;

import java.io.Serializable;

/**
 * A panel of a navigable form: its content is rendered when it is selected.
 */
public interface NavigablePanel<C extends Navigable> extends Navigable<C> {

	/**
	 * Must be Serializable, since the panel itself is Serializable through Actionable.
	 */
	Serializable getContent();
}
