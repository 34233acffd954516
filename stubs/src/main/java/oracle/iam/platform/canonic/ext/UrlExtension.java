// Stand-in for the canonic model's UrlExtension (oracle.iam.platform.canonic.ext), written from this console's
// callers: an operation opened as a URL; {T_ID} in it becomes the targets' ids.
package oracle.iam.platform.canonic.ext;

import oracle.iam.platform.canonic.model.Target;

public class UrlExtension extends Extension {
	private static final long serialVersionUID = 1L;
	private final String url;

	public UrlExtension(String url) {
		this.url = url;
	}

	public String getUrl(Target[] targets) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; targets != null && i < targets.length; i++)
			ids.append(i > 0 ? "," : "").append(targets[i].getId());
		return url.replace("{T_ID}", ids);
	}
}
