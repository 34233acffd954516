package oracle.iam.consoles.common.navigation;

import java.io.Serializable;

/**
 * A panel of a navigation form (a tab or a wizard step) with its content.
 */
public class NavigationPanel extends AbstractNavigable<NavigationPanel> implements NavigablePanel<NavigationPanel> {

	private static final long serialVersionUID = 4417597582319717L;

	/**
	 * Children are panels too, so panels nest. This content is the panel's own, separate from that
	 * of its children.
	 */
	private Serializable content;

	public NavigationPanel() {
		super();
	}

	public Serializable getContent() {
		return content;
	}

	public void setContent(final Serializable content) {
		this.content = content;
	}
}
