// Stand-in for Oracle's locale display helper (oracle.i18n.util), written from this console's callers: a time zone
// shown by its offset and id, e.g. "(UTC+01:00) Europe/Paris".
package oracle.i18n.util;

import java.util.Locale;
import java.util.TimeZone;

public class OraDisplayLocaleInfo {
	private final Locale locale;

	private OraDisplayLocaleInfo(Locale locale) {
		this.locale = locale;
	}

	public static OraDisplayLocaleInfo getInstance(Locale locale) {
		return new OraDisplayLocaleInfo(locale);
	}

	public String getDisplayTimeZone(TimeZone zone) {
		int minutes = Math.abs(zone.getRawOffset()) / 60000;
		return String.format(locale, "(UTC%s%02d:%02d) %s", zone.getRawOffset() < 0 ? "-" : "+", minutes / 60, minutes % 60, zone.getID());
	}
}
