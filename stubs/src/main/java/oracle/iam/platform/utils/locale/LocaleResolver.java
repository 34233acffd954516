// Stand-in for the OIM locale resolver (oracle.iam.platform.utils.locale): the request's preferred locale.
package oracle.iam.platform.utils.locale;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class LocaleResolver {
	private static final LocaleResolver INSTANCE = new LocaleResolver();

	public static LocaleResolver getInstance() {
		return INSTANCE;
	}

	public Locale resolveLocale(HttpServletRequest request) {
		Locale locale = request == null ? null : request.getLocale();
		return locale == null ? Locale.getDefault() : locale;
	}
}
