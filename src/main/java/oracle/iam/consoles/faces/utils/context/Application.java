/*
 * Gives static access to application-scope data: a configuration map resolved once through EL,
 * named Configuration beans resolved on each call, and servlet-context attributes.
 */
package oracle.iam.consoles.faces.utils.context;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

public class Application {
	// contextual constants

	private static final Map configMap;

	static {
		// Runs once at class initialisation, so the first use of this class needs a current
		// FacesContext; a result that is not a Map leaves configMap null, and every property read
		// then returns null.
		Object o = EL.getContextObject("#{configMap}", HashMap.class);
		configMap = (o instanceof Map ? (Map) o : null);
	}

	private Application() {
		// nothing to do
	}

	// contextual handlers

	private static ServletContext getContext() {
		return (ServletContext) Faces.getExternalContext().getContext();
	}

	@SuppressWarnings("unused")
	private static Object get(final String key) {
		return getContext().getAttribute(key);
	}

	@SuppressWarnings("unused")
	private static void set(final String key, final Object object) {
		getContext().setAttribute(key, object);
	}

	public static String getConfigProperty(final String propName) {
		return configMap != null ? (String) configMap.get(propName) : null;
	}

	public static Configuration getConfiguration(final String configName) {
		// The bean is looked up by name on each call, so a configName of main evaluates #{main}; a
		// result that is not a Configuration gives null.
		Object o = EL.getContextObject("#{" + configName + "}", Configuration.class);
		return (o instanceof Configuration ? (Configuration) o : null);
	}

}
