// Stand-in for the OIM plugin framework's error (oracle.iam.platform.pluginframework), written from this console's callers.
package oracle.iam.platform.pluginframework;

public class PluginException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PluginException(String message) {
		super(message);
	}
}
