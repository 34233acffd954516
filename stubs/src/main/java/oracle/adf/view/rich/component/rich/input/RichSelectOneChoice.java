// Stand-in for ADF Faces' RichSelectOneChoice (oracle.adf.view.rich), written from this console's callers: Trinidad's
// drop-down; setVisible(false) hides it. A value change listener that saved state cannot rebuild (neither
// Serializable nor a StateHolder, e.g. the entry list's Show choice) is kept as it is in the state, which the server
// holds in memory.
package oracle.adf.view.rich.component.rich.input;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeListener;

import oracle.adf.view.rich.component.rich.KeptListeners;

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
		// Unlike ADF, which sends an invisible component hidden, false here skips rendering.
		return super.isRendered() && isVisible();
	}

	@Override
	public Object saveState(FacesContext context) {
		return KeptListeners.save(getValueChangeListeners(), this::removeValueChangeListener, this::addValueChangeListener,
			() -> super.saveState(context));
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		KeptListeners.<ValueChangeListener> restore(state, saved -> super.restoreState(context, saved), this::addValueChangeListener);
	}
}
