// Stand-in for Oracle's ADF preference bean (oracle.i18n.adf.util), written from this console's callers: the locales
// (value: Locale) and time zones (value: zone id, one per offset) a user may choose from.
package oracle.i18n.adf.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.model.SelectItem;

public class PreferenceBean {
	private static final List<Locale> LOCALES = Arrays.asList(Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN,
		Locale.ITALIAN, new Locale("es"), new Locale("pt", "BR"), Locale.JAPANESE, Locale.KOREAN,
		Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE);

	public List<SelectItem> getCommonLocales() {
		List<SelectItem> items = new ArrayList<SelectItem>();
		for (Locale locale : LOCALES)
			items.add(new SelectItem(locale, locale.getDisplayName(locale)));
		return items;
	}

	/** One region/city zone per offset, by offset. */
	public List<SelectItem> getCommonTimezones() {
		Map<Integer, String> zones = new LinkedHashMap<Integer, String>();
		String[] ids = TimeZone.getAvailableIDs();
		Arrays.sort(ids, (a, b) -> Integer.compare(TimeZone.getTimeZone(a).getRawOffset(), TimeZone.getTimeZone(b).getRawOffset()));
		for (String id : ids)
			if (id.matches("(America|Europe|Asia|Africa|Australia|Pacific|Atlantic)/[A-Za-z_]+") && !zones.containsKey(TimeZone.getTimeZone(id).getRawOffset()))
				zones.put(TimeZone.getTimeZone(id).getRawOffset(), id);
		List<SelectItem> items = new ArrayList<SelectItem>();
		for (String id : zones.values())
			items.add(new SelectItem(id, id));
		return items;
	}
}
