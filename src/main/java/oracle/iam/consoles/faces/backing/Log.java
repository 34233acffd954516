/*
 * Shares one logger and a fixed debug flag among this package's backing classes.
 */
package oracle.iam.consoles.faces.backing;

import java.util.logging.Logger;

import oracle.iam.platform.utils.logging.SuperLogger;

class Log {
    static final Logger LOGGER = SuperLogger.getLogger();
    static final boolean DEBUG = true;
}
