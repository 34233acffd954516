// Stand-in for ADF Faces' RichCommandLink (oracle.adf.view.rich), written from this console's callers: Trinidad's
// command link; setVisible(false) hides it. The state stays on the server: an action listener that Trinidad's state
// saving cannot restore (neither a StateHolder nor Serializable, e.g. a private class) is kept as it is.
package oracle.adf.view.rich.component.rich.nav;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionListener;

import org.apache.myfaces.trinidad.component.core.nav.CoreCommandLink;

public class RichCommandLink extends CoreCommandLink {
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
		List<ActionListener> kept = new ArrayList<ActionListener>();
		for (ActionListener listener : getActionListeners()) {
			if (!(listener instanceof StateHolder) && !(listener instanceof Serializable)) {
				kept.add(listener);
				removeActionListener(listener);
			}
		}
		Object state = super.saveState(context);
		for (ActionListener listener : kept) {
			addActionListener(listener);
		}
		return kept.isEmpty() ? state : new Kept(state, kept);
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		super.restoreState(context, state instanceof Kept ? ((Kept) state).state : state);
		if (state instanceof Kept) {
			for (ActionListener listener : ((Kept) state).listeners) {
				addActionListener(listener);
			}
		}
	}

	/** The saved state with the listeners kept as they are. */
	private static final class Kept {
		private final Object state;
		private final List<ActionListener> listeners;

		Kept(Object state, List<ActionListener> listeners) {
			this.state = state;
			this.listeners = listeners;
		}
	}
}
