// Stand-in for OIM's system configuration service (oracle.iam.conf.api): system properties from platform.properties.
package oracle.iam.conf.api;

import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.platform.Settings;

public class SystemConfigurationService {
	/** The system property of that name, or null when it is not set. */
	public SystemProperty getSystemPropertiesForUnauthenticatedUsers(String name) {
		String value = Settings.get(name);
		return value == null ? null : new SystemProperty(name, value);
	}
}
