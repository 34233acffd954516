// Stand-in for the OIM platform's single sign-on settings (oracle.iam.platform.config.SSOConfig).
package oracle.iam.platform.config;

public class SSOConfig {
	private final boolean ssoEnabled;

	public SSOConfig(boolean ssoEnabled) {
		this.ssoEnabled = ssoEnabled;
	}

	public boolean isSsoEnabled() {
		return ssoEnabled;
	}
}
