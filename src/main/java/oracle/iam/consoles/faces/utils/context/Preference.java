/*
 * Resolves per-user preferences from the platform ContextManager: locale, time zone and user name.
 * Time zone display names are computed once per locale and zone id. They are then kept in a shared
 * synchronized map that serves later calls.
 */
package oracle.iam.consoles.faces.utils.context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import oracle.i18n.util.OraDisplayLocaleInfo;
import oracle.iam.platform.context.ContextManager;

public class Preference {

	/**
	 * Keyed by locale string and zone id, e.g. en_US:UTC; no entry is removed in this class.
	 */
	private static Map<String, String> localeInfoMap = Collections.synchronizedMap(new HashMap<String, String>());

	// private constructor.
	private Preference() {

	}

	public static Locale getLocale() {
		Locale locale = ContextManager.getResolvedLocale(true);

		// Falls back to the request's locale when the context has none resolved.
		if (locale == null) {
			locale = Request.getLocale();
		}
		return locale;
	}

	public static TimeZone getTimeZone() {

		return ContextManager.getTimeZone();

	}

	public static String getUserName() {
		String oimUser = ContextManager.getOIMUser();
		// An absent user gives an empty string instead of null.
		return (oimUser == null ? "" : oimUser);
	}

	public static String getDisplayTimeZone(final TimeZone tz, Locale locale,
			OraDisplayLocaleInfo odli) {

		if (tz == null) {
			return null;
		}

		if (locale == null) {
			locale = getLocale();
		}

		if (localeInfoMap == null) {
			localeInfoMap = new HashMap<String, String>();
		}

		// A null locale or display info is first filled from the current locale, so the cache key
		// always names the locale actually used for the lookup.
		if (odli == null) {
			odli = OraDisplayLocaleInfo.getInstance(locale);
		}
		String key = locale.toString() + ":" + tz.getID();
		String tzName = null;
		if (localeInfoMap.containsKey(key)) {
			tzName = localeInfoMap.get(key);
		} else {
			tzName = odli.getDisplayTimeZone(tz);
			localeInfoMap.put(locale.toString() + ":" + tz.getID(), tzName);
		}

		return tzName;
	}

}
