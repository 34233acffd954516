/*
 * Holds a shared logger and a debug flag, fixed at false, for this package.
 */
package oracle.iam.consoles.faces.mvc.common;

import java.util.logging.Logger;

import oracle.iam.platform.utils.logging.SuperLogger;

class __ {
	final static Logger LOGGER = SuperLogger.getLogger();
	final static boolean DEBUG = false;
}
