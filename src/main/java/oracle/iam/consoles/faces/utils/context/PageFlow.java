/*
 * Reads the page-flow scope map from the current Trinidad request context.
 */
package oracle.iam.consoles.faces.utils.context;

import java.util.Map;

public class PageFlow {

	// private constructor.

	private PageFlow() {

	}

	// contextual handler

	private Map<String, Object> getContextMap() {
		return Trinidad.getContext().getPageFlowScope();
	}

}
