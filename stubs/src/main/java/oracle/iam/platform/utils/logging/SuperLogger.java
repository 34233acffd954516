// Stand-in for the OIM platform logger factory (oracle.iam.platform.utils.logging.SuperLogger) over java.util.logging.
package oracle.iam.platform.utils.logging;

import java.util.logging.Logger;

public final class SuperLogger {
	private SuperLogger() {
	}

	/** A logger named after the package of the calling class. */
	public static Logger getLogger() {
		String caller = new Throwable().getStackTrace()[1].getClassName();
		int dot = caller.lastIndexOf('.');
		return Logger.getLogger(dot < 0 ? caller : caller.substring(0, dot));
	}
}
