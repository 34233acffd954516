/*
 * Holds console configuration: the default, current and available themes, custom renderers,
 * navigation items and two resource names. The theme and resource values are plain settable
 * properties. The renderer and navigation lists are fixed instances whose contents callers change
 * in place. The XML print hook adds the agentry resource and theme values to whatever the
 * superclass prints.
 */
package oracle.iam.consoles.faces.utils.context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oracle.iam.consoles.common.context.view.Theme;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.platform.utils.SuperObject;
import oracle.iam.platform.utils.io.XmlPrintWriter;
import oracle.iam.platform.utils.io.XmlPrintable;

public class Configuration extends SuperObject implements XmlPrintable, Serializable {

	private static final long serialVersionUID = 1918697830201138l;

	private Theme defaultTheme;
	private Theme currentTheme;
	/**
	 * Unlike the two final lists, this reference is replaced wholesale by setAvailableThemes, so a
	 * caller still holding the earlier list keeps the old contents.
	 */
	private List<Theme> availableThemes = new ArrayList<Theme>();

	private final List<UIRenderer> customRenderers = new ArrayList<UIRenderer>();
	private final List<NavigationItem> navigations = new ArrayList<NavigationItem>();
	private String agentryResource;
	private String nlsResource;

	public void setNavigations(List navItems) {
		// Clearing and refilling keeps the same list object that getNavigations hands out, so
		// earlier callers see the new items.
		navigations.clear();
		navigations.addAll(navItems);
	}

	public void setDefaultTheme(Theme defaultTheme) {
		this.defaultTheme = defaultTheme;
	}

	public Theme getDefaultTheme() {
		return defaultTheme;
	}

	public void setCurrentTheme(Theme currentTheme) {
		this.currentTheme = currentTheme;
	}

	public Theme getCurrentTheme() {
		return currentTheme;
	}

	public void setAvailableThemes(List<Theme> availableThemes) {
		this.availableThemes = availableThemes;
	}

	public List<Theme> getAvailableThemes() {
		return availableThemes;
	}

	// property accessories

	public final String getAgentryResource() {
		return agentryResource;
	}

	public final void setAgentryResource(String agentryResource) {
		this.agentryResource = agentryResource;
	}

	public final String getNlsResource() {
		return nlsResource;
	}

	public final void setNlsResource(String nlsResource) {
		this.nlsResource = nlsResource;
	}

	/**
	 * Returns the live list, so callers register renderers by adding to it directly.
	 */
	public final List<UIRenderer> getCustomRenderers() {
		return customRenderers;
	}

	public final List<NavigationItem> getNavigations() {
		return navigations;
	}

	@Override
	protected void xprintb(XmlPrintWriter out) {
		// Superclass content comes first, then four properties under these element names;
		// nlsResource, custom renderers and navigations are not printed.
		super.xprintb(out);
		out.xprint(getAgentryResource(), "AgentryResource");
		out.xprint(getCurrentTheme(), "CurrentTheme");
		out.xprint(getDefaultTheme(), "DefaultTheme");
		out.xprint(getAvailableThemes(), "AvailableThemes");

	}

}
