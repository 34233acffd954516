// Stand-in for the OIM plugin registry (oracle.iam.platform.pluginframework), written from this console's callers:
// plugins are registered in plugins.properties on the classpath (plugin name = implementing class).
package oracle.iam.platform.pluginframework;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class PluginRegistry {
	public static final String REGISTRATIONS = "plugins.properties";
	private final Map<String, Object> instances = new ConcurrentHashMap<String, Object>();

	/** One instance of the plugin registered under the name, which must be a plugin of the plugin point (a class name). */
	public Object getPluginInstance(String pluginPoint, String pluginName) {
		Object instance = instances.get(pluginPoint + "/" + pluginName);
		if (instance != null)
			return instance;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Properties registrations = new Properties();
		try (InputStream in = loader.getResourceAsStream(REGISTRATIONS)) {
			if (in != null)
				registrations.load(in);
			Class<?> type = Class.forName(registrations.getProperty(pluginName, pluginName), true, loader);
			if (!Class.forName(pluginPoint, true, loader).isAssignableFrom(type))
				throw new PluginException(pluginName + " is not a plugin of " + pluginPoint);
			instance = type.newInstance();
		} catch (PluginException e) {
			throw e;
		} catch (Exception e) {
			throw new PluginException("No plugin " + pluginName + " for " + pluginPoint + ": " + e);
		}
		instances.put(pluginPoint + "/" + pluginName, instance);
		return instance;
	}
}
