package oracle.iam.consoles.faces.render.navigation;

import java.util.logging.Logger;

import oracle.iam.platform.utils.logging.SuperLogger;

/**
 * Package-wide logging and debug settings.
 */
class __ {

  /**
   * the logging framework
   */
  static final Logger  LOGGER = SuperLogger.getLogger();

  /**
   * the debugging mode
   */
  static final boolean DEBUG = true;
}
