package oracle.iam.consoles.faces.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import oracle.iam.consoles.faces.utils.context.Preference;

/**
 * Date Utilities.
 * Thread safe date formatter
 */
public class DateUtils {
    
    private DateUtils() {
    }
    
    /**
     * Date formatters by locale using ThreadLocal for thread safety; get() gives the one of the current locale.
     */
    private static final ThreadLocal DATE_FORMATTER = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return new HashMap<Locale, DateFormat>();
        }

        @Override
        public Object get() {
            // Each thread keeps one SHORT-style DateFormat per locale, created on first use. The
            // locale is read from Preference on every call, so a thread serving several locales
            // gets the matching formatter.
            return ((Map<Locale, DateFormat>) super.get()).computeIfAbsent(Preference.getLocale(), locale -> DateFormat.getDateInstance(DateFormat.SHORT, locale));
        }
    };
    
    /**
     * Format Date to text.
     * @param date
     * @return String
     */
    public static String format(final Date date) {
        final DateFormat formatter = (DateFormat) DATE_FORMATTER.get();
        return formatter.format(date);
    }
    
    /**
     * Parse date from text.
     * @param dateStr
     * @return Date
     */
    public static Date parse(final String dateStr) {
        // Null input gives null; text that cannot be parsed also returns null instead of throwing.
        if (dateStr == null) {
            return null;
        }
        Date date = null;
        try {
            final DateFormat format = (DateFormat) DATE_FORMATTER.get();
            date = format.parse(dateStr);
        } catch (ParseException e) {
            __.LOGGER.log(Level.WARNING, e.getMessage());
            __.LOGGER.log(Level.FINEST, "", e);
        }
        return date;
    }

}
