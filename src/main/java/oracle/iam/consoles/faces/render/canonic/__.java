/*
 * Holds the package-wide logger and a constant debug flag, which is set to true.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.logging.Logger;

import oracle.iam.platform.utils.logging.SuperLogger;

class __ {
    static final Logger LOGGER = SuperLogger.getLogger();

    static final boolean DEBUG = true;
}
