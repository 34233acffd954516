/*
 * Adds a help topic id, per-state icon variants and an inline style to the shared navigable
 * properties. Its children are themselves navigation items, so items nest to any depth. Each value
 * is stored and returned as given.
 */
package oracle.iam.consoles.common.navigation;

/**
 * A navigation item (tab, link, menu item) with its child items.
 */
public class NavigationItem extends AbstractNavigable<NavigationItem> {

	private static final long serialVersionUID = 4415597582319617L;

	private String helpTopicID;
	/**
	 * These are alternatives to the icon held by the superclass and are null until set; the item
	 * does not choose among them.
	 */
	private String disabledIcon;
	private String depressedIcon;
	private String hoverIcon;
	private String inlineStyle;

	public NavigationItem() {
		super();
	}

	public String getHelpTopicID() {
		return helpTopicID;
	}

	public void setHelpTopicID(final String helpTopicID) {
		this.helpTopicID = helpTopicID;
	}

	public String getDisabledIcon() {
		return disabledIcon;
	}

	public void setDisabledIcon(final String disabledIcon) {
		this.disabledIcon = disabledIcon;
	}

	public String getDepressedIcon() {
		return depressedIcon;
	}

	public void setDepressedIcon(final String depressedIcon) {
		this.depressedIcon = depressedIcon;
	}

	public String getHoverIcon() {
		return hoverIcon;
	}

	public void setHoverIcon(final String hoverIcon) {
		this.hoverIcon = hoverIcon;
	}

	public String getInlineStyle() {
		return inlineStyle;
	}

	public void setInlineStyle(final String inlineStyle) {
		this.inlineStyle = inlineStyle;
	}
}
