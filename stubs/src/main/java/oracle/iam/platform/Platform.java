// Stand-in for the OIM server platform's entry point (oracle.iam.platform.Platform): configuration and services.
package oracle.iam.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.iam.platform.utils.Configuration;

public final class Platform {
	private static final Configuration CONFIGURATION = new Configuration();
	private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

	private Platform() {
	}

	public static Configuration getConfiguration() {
		return CONFIGURATION;
	}

	/** One instance of each service class, made on first request. */
	public static <T> T getService(Class<T> type) {
		Object service = SERVICES.get(type);
		if (service == null) {
			try {
				service = type.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("No service " + type.getName(), e);
			}
			SERVICES.put(type, service);
		}
		return type.cast(service);
	}
}
