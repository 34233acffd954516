// Stand-in for the OIM platform URL helper (oracle.iam.platform.utils.URLUtil).
package oracle.iam.platform.utils;

import java.net.URI;

public final class URLUtil {
	private URLUtil() {
	}

	/** The path, query and fragment of the URL, without its scheme, host and the given context path. */
	public static String getRelativeURLWithoutContextPath(String url, String contextPath) {
		URI uri = URI.create(url);
		String relative = uri.getRawPath() == null ? "" : uri.getRawPath();
		if (contextPath != null && !contextPath.isEmpty() && relative.startsWith(contextPath))
			relative = relative.substring(contextPath.length());
		if (uri.getRawQuery() != null)
			relative += "?" + uri.getRawQuery();
		if (uri.getRawFragment() != null)
			relative += "#" + uri.getRawFragment();
		return relative;
	}
}
