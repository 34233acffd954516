/*
 * Holds a shared package logger and a debug flag, here switched off.
 */
package oracle.iam.consoles.faces.event;

import java.util.logging.Logger;

import oracle.iam.platform.utils.logging.SuperLogger;

public class __ {
	final static Logger LOGGER = SuperLogger.getLogger();
	final static boolean DEBUG = false;
}
