// Part of the ADF Faces stand-ins (not an ADF class): the saved state of a stand-in component with the listeners that
// Trinidad's state saving cannot rebuild (neither Serializable nor a StateHolder, e.g. a private class of the
// console) kept as they are beside it, which works because the server holds the state in memory.
package oracle.adf.view.rich.component.rich;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.faces.component.StateHolder;

public final class KeptListeners {
	private final Object state;
	private final List<Object> listeners;

	private KeptListeners(Object state, List<Object> listeners) {
		this.state = state;
		this.listeners = listeners;
	}

	/** The state that save gives while the listeners that cannot be saved are taken off, with those kept beside it. */
	public static <L> Object save(L[] listeners, Consumer<L> remove, Consumer<L> add, Supplier<Object> save) {
		List<L> kept = new ArrayList<L>();
		for (L listener : listeners)
			if (!(listener instanceof Serializable) && !(listener instanceof StateHolder))
				kept.add(listener);
		kept.forEach(remove);
		Object state = save.get();
		kept.forEach(add);
		return kept.isEmpty() ? state : new KeptListeners(state, new ArrayList<Object>(kept));
	}

	/** Restores the state that save gave, then adds the kept listeners back. */
	@SuppressWarnings("unchecked")
	public static <L> void restore(Object state, Consumer<Object> restore, Consumer<L> add) {
		restore.accept(state instanceof KeptListeners ? ((KeptListeners) state).state : state);
		if (state instanceof KeptListeners)
			for (Object listener : ((KeptListeners) state).listeners)
				add.accept((L) listener);
	}
}
