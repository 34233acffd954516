package oracle.iam.consoles.faces.utils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.logging.Level;

/**
 * Number Utilities.
 * Thread safe number formatter for parsing String
 */
public class NumberUtils {
    
    private NumberUtils() {
    }
    
    /**
     * Number formatter using ThreadLocal for thread safety.
     */
    private static final ThreadLocal NUMBER_FORMATTER = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            // Default-locale NumberFormat, fixed per thread on first use; unlike DateUtils it does
            // not follow the user's preference locale.
            return NumberFormat.getInstance();
        }
    };
    
    /**
     * Parse number from text.
     * @param numberStr
     * @return Number
     */
    public static Number parse(final String numberStr) {
        if (numberStr == null) {
            return null;
        }
        Number number = null;
        try {
            final NumberFormat format = (NumberFormat) NUMBER_FORMATTER.get();
            // Parsing stops at the first character that does not fit, so "12abc" gives 12. Text
            // that does not start with a number returns null.
            number = format.parse(numberStr);
        } catch (ParseException e) {
            __.LOGGER.log(Level.WARNING, e.getMessage());
            __.LOGGER.log(Level.FINEST, "", e);
        }
        return number;
    }

}
