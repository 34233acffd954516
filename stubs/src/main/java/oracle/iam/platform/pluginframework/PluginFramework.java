// Stand-in for the OIM plugin framework (oracle.iam.platform.pluginframework), written from this console's callers.
package oracle.iam.platform.pluginframework;

public final class PluginFramework {
	private static final PluginRegistry REGISTRY = new PluginRegistry();

	private PluginFramework() {
	}

	public static PluginRegistry getPluginRegistry() {
		return REGISTRY;
	}
}
