// Stand-in for ADF Faces' RichSelectOneChoice (oracle.adf.view.rich), written from this console's callers: Trinidad's
// drop-down; setVisible(false) hides it. A value change listener that saved state cannot rebuild (neither
// Serializable nor a StateHolder, e.g. the entry list's Show choice) is kept as it is in the state, which the server
// holds in memory.
package oracle.adf.view.rich.component.rich.input;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeListener;

import org.apache.myfaces.trinidad.component.core.input.CoreSelectOneChoice;

public class RichSelectOneChoice extends CoreSelectOneChoice {
	public void setVisible(boolean visible) {
		getAttributes().put("visible", visible);
	}

	public boolean isVisible() {
		return !Boolean.FALSE.equals(getAttributes().get("visible"));
	}

	@Override
	public boolean isRendered() {
		return super.isRendered() && isVisible();
	}

	@Override
	public Object saveState(FacesContext context) {
		List<ValueChangeListener> kept = new ArrayList<ValueChangeListener>();
		for (ValueChangeListener listener : getValueChangeListeners())
			if (!(listener instanceof Serializable) && !(listener instanceof StateHolder))
				kept.add(listener);
		for (ValueChangeListener listener : kept)
			removeValueChangeListener(listener);
		Object state = super.saveState(context);
		for (ValueChangeListener listener : kept)
			addValueChangeListener(listener);
		return kept.isEmpty() ? state : new Kept(state, kept);
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		super.restoreState(context, state instanceof Kept ? ((Kept) state).state : state);
		if (state instanceof Kept)
			for (ValueChangeListener listener : ((Kept) state).listeners)
				addValueChangeListener(listener);
	}

	/** The saved state with the listeners kept as they are. */
	private static final class Kept {
		final Object state;
		final List<ValueChangeListener> listeners;

		Kept(Object state, List<ValueChangeListener> listeners) {
			this.state = state;
			this.listeners = listeners;
		}
	}
}
