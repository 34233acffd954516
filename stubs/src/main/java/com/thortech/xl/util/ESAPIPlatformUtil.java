// Stand-in for OIM's checked redirect (com.thortech.xl.util.ESAPIPlatformUtil): only relative, non-script URLs.
package com.thortech.xl.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class ESAPIPlatformUtil {
	private ESAPIPlatformUtil() {
	}

	public static void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url) throws IOException {
		if (url == null || !url.startsWith("/") || url.startsWith("//") || url.indexOf('\r') >= 0 || url.indexOf('\n') >= 0
				|| url.toLowerCase().contains("script:"))
			throw new IllegalArgumentException("Invalid redirect URL: " + url);
		response.sendRedirect(url);
	}
}
