// Stand-in for the canonic model's Step (oracle.iam.platform.canonic.model), written from this console's callers: one
// page of an operation (a wizard has several) with the arguments it asks for.
package oracle.iam.platform.canonic.model;

import java.util.List;

import oracle.iam.platform.canonic.base.Canonic;

public class Step extends Canonic {
	private static final long serialVersionUID = 1L;
	private final Arguments arguments = new Arguments();

	public Arguments getArguments() {
		return arguments;
	}

	@Override
	protected List<?> children() {
		return arguments;
	}
}
