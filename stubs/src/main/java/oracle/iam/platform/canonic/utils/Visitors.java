// Stand-in for the canonic model's visitor helpers (oracle.iam.platform.canonic.utils), written from this console's
// callers: whether anything below an operation changed, and the objects of a type below an object.
package oracle.iam.platform.canonic.utils;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.Value;

public final class Visitors {
	private Visitors() {
	}

	public static boolean isChanged(Operation operation) {
		return operation.accept(new Visitor() {
			public boolean enter(Visitable visitable) {
				return true;
			}

			public boolean leave(Visitable visitable) {
				return visitable instanceof Value && ((Value) visitable).isChanged();
			}
		});
	}

	/** The objects of the type below (or being) the visitable, in walk order. */
	public static <T> List<T> collect(Visitable root, final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		if (root != null)
			root.accept(new Visitor() {
				public boolean enter(Visitable visitable) {
					if (type.isInstance(visitable))
						found.add(type.cast(visitable));
					return true;
				}

				public boolean leave(Visitable visitable) {
					return false;
				}
			});
		return found;
	}
}
