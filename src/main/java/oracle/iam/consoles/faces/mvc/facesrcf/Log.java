package oracle.iam.consoles.faces.mvc.facesrcf;

import java.util.logging.Logger;

import oracle.iam.platform.utils.logging.SuperLogger;

/**
 * Logger shared by the classes of this package.
 */

class Log {

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Static fields
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////

	static final Logger LOGGER = SuperLogger.getLogger();

	/**
	 * Compile-time constant, so classes reading it inline the value and need recompiling after a
	 * change.
	 */
	static final boolean DEBUG = true;
}
