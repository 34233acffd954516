// Stand-in for the OIM environment flags (oracle.iam.platform.utils.OIMEnv), read from platform.properties.
package oracle.iam.platform.utils;

import oracle.iam.platform.Settings;

public final class OIMEnv {
	private OIMEnv() {
	}

	public static String getProvisioningMode() {
		return Settings.get("OIM.ProvisioningMode");
	}
}
