/*
 * Gives navigation items, panels and forms the icon, destination, selected and visited flags and
 * child list they share, on top of the action properties of ActionItem. The child list is created
 * once, and after that only its contents change.
 */
package oracle.iam.consoles.common.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The bean properties shared by navigation items, panels and forms.
 */
public abstract class AbstractNavigable<C extends Navigable> extends ActionItem implements Navigable<C> {

	private static final long serialVersionUID = 4413597582319517L;

	private String icon;
	private String destination;
	private boolean selected;
	private boolean visited;
	private final List<C> children = new ArrayList<C>();

	public String getIcon() {
		return icon;
	}

	public void setIcon(final String icon) {
		this.icon = icon;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(final String destination) {
		this.destination = destination;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public boolean isVisited() {
		return visited;
	}

	public void setVisited(final boolean visited) {
		this.visited = visited;
	}

	public List<C> getChildren() {
		return children;
	}

	/**
	 * Replaces the children (as faces-config managed properties do).
	 */
	public void setChildren(final List<C> children) {
		// The same-list check matters because clearing first would empty the source before addAll
		// copies it. A null argument fails in addAll after the clear.
		if (children != this.children) {
			this.children.clear();
			this.children.addAll(children);
		}
	}
}
