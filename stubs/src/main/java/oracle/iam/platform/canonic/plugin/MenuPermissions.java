// Stand-in for the console's menu-permissions plugin (oracle.iam.platform.canonic.plugin), written from this console's
// callers: the menu list of the signed-in user is the tab ids given for the user in menu-permissions.properties
// ("top", "top.entity", "top.entity.operation"); a listed id permits the tabs above and below it.
package oracle.iam.platform.canonic.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.iam.platform.canonic.exception.MenuPermissionsHandlerException;
import oracle.iam.platform.context.ContextManager;

public class MenuPermissions {
	public static final String SETTINGS = "menu-permissions.properties";

	/** The tab ids permitted to the signed-in user (none for an unknown user). */
	public Object getMenuList() {
		Properties settings = new Properties();
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(SETTINGS)) {
			if (in == null)
				throw new MenuPermissionsHandlerException("no " + SETTINGS + " on the classpath", null);
			settings.load(in);
		} catch (java.io.IOException e) {
			throw new MenuPermissionsHandlerException("cannot read " + SETTINGS, e);
		}
		List<String> tabs = new ArrayList<String>();
		String user = ContextManager.getOIMUser();
		for (String tab : user == null ? new String[0] : settings.getProperty(user, "").split(","))
			if (!tab.trim().isEmpty())
				tabs.add(tab.trim());
		return tabs;
	}

	/** Whether the tab (id of the given level) is in the menu list, or above or below a listed one. */
	public boolean isTabPermitted(String id, int level, Object menuList) {
		if (!(menuList instanceof List))
			throw new MenuPermissionsHandlerException("not a menu list: " + menuList, null);
		for (Object tab : (List<?>) menuList)
			if (id.equals(tab) || id.startsWith(tab + ".") || ((String) tab).startsWith(id + "."))
				return true;
		return false;
	}
}
