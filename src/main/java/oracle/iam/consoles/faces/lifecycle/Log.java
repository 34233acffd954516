/*
 * Gives the lifecycle listeners one logger and a debug flag, set on.
 */
package oracle.iam.consoles.faces.lifecycle;

import java.util.logging.Logger;

import oracle.iam.platform.utils.logging.SuperLogger;

class Log {
    final static Logger LOGGER = SuperLogger.getLogger();
    final static boolean DEBUG = true;
}
