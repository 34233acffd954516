package oracle.iam.consoles.common.navigation;

import java.util.List;

/**
 * An actionable that takes part in a navigation: it can be selected and it
 * may hold child navigables of type C. Callers use it raw where the child
 * type does not matter.
 */
public interface Navigable<C extends Navigable> extends Actionable {

	String getIcon();

	String getDestination();

	boolean isSelected();

	/**
	 * The only writer declared here. Navigations uses it to keep a single navigable of a list
	 * selected.
	 */
	void setSelected(boolean selected);

	boolean isVisited();

	/**
	 * @return the children, never null (mutable)
	 */
	List<C> getChildren();
}
