// Stand-in for the OIM platform configuration (oracle.iam.platform.utils.Configuration), read from platform.properties.
package oracle.iam.platform.utils;

import oracle.iam.platform.Settings;
import oracle.iam.platform.config.SSOConfig;

public class Configuration {
	public SSOConfig getSSOConfig() {
		return new SSOConfig(Boolean.parseBoolean(Settings.get("sso.enabled")));
	}
}
