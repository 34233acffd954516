// Stand-in for the OIM logging message bundle base (oracle.iam.platform.utils.logging.LoggingResourceBundle).
package oracle.iam.platform.utils.logging;

import java.util.Locale;
import java.util.TimeZone;

import oracle.iam.platform.utils.SuperResourceBundle;

public class LoggingResourceBundle extends SuperResourceBundle {
	private static final long serialVersionUID = 1L;

	public LoggingResourceBundle() {
		super(null, Locale.getDefault(), TimeZone.getDefault());
	}

	/** The bundle named after the calling class (a subclass's static initialiser), in the default locale. */
	public static SuperResourceBundle getDefault() {
		return new SuperResourceBundle(new Throwable().getStackTrace()[1].getClassName(), Locale.getDefault(), TimeZone.getDefault());
	}
}
