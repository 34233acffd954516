// Stand-in for the OIM platform resource bundle (oracle.iam.platform.utils.SuperResourceBundle): a serializable
// bundle by base name, locale and time zone, with {0} arguments formatted in that locale and zone.
package oracle.iam.platform.utils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class SuperResourceBundle extends ResourceBundle implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String baseName;
	private final Locale locale;
	private final TimeZone timeZone;
	private transient ResourceBundle bundle;

	public SuperResourceBundle(String baseName, Locale locale, TimeZone timeZone) {
		this.baseName = baseName;
		this.locale = locale == null ? Locale.getDefault() : locale;
		this.timeZone = timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	private ResourceBundle bundle() {
		if (bundle == null)
			bundle = ResourceBundle.getBundle(baseName, locale, Thread.currentThread().getContextClassLoader());
		return bundle;
	}

	@Override
	protected Object handleGetObject(String key) {
		return bundle().getObject(key);
	}

	@Override
	public Enumeration<String> getKeys() {
		return bundle().getKeys();
	}

	@Override
	public Locale getLocale() {
		return locale;
	}

	public String getString(String key, Object[] arguments) {
		MessageFormat format = new MessageFormat(getString(key), locale);
		for (Format f : format.getFormatsByArgumentIndex())
			if (f instanceof DateFormat)
				((DateFormat) f).setTimeZone(timeZone);
		return format.format(arguments);
	}
}
