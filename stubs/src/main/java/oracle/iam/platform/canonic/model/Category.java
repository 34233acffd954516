// Stand-in for the canonic model's Category (oracle.iam.platform.canonic.model), written from this console's callers:
// a titled group of elements inside a form.
package oracle.iam.platform.canonic.model;

import java.util.List;

import oracle.iam.platform.canonic.base.Canonic;

public class Category extends Canonic implements Element {
	private static final long serialVersionUID = 1L;
	private final Elements elements = new Elements();

	public Elements getElements() {
		return elements;
	}

	@Override
	protected List<?> children() {
		return elements;
	}
}
