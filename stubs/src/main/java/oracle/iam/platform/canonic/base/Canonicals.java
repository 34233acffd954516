// Stand-in for the canonic model's container base (oracle.iam.platform.canonic.base), written from this console's
// callers: a list of canonic objects that a visitor walks element by element.
package oracle.iam.platform.canonic.base;

import java.util.ArrayList;
import java.util.Arrays;

import oracle.iam.platform.canonic.utils.Visitor;

public abstract class Canonicals<T extends Canonical> extends ArrayList<T> implements Canonical {
	private static final long serialVersionUID = 1L;

	protected Canonicals() {
	}

	protected Canonicals(T[] elements) {
		if (elements != null)
			addAll(Arrays.asList(elements));
	}

	public boolean accept(Visitor visitor) {
		if (visitor.enter(this))
			for (T element : this)
				if (element != null && element.accept(visitor))
					return true;
		return visitor.leave(this);
	}
}
