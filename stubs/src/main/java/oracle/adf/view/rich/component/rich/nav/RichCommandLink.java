// Stand-in for ADF Faces' RichCommandLink (oracle.adf.view.rich), written from this console's callers: Trinidad's
// command link; setVisible(false) hides it. The state stays on the server: an action listener that Trinidad's state
// saving cannot restore (neither a StateHolder nor Serializable, e.g. a private class) is kept as it is.
package oracle.adf.view.rich.component.rich.nav;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionListener;

import oracle.adf.view.rich.component.rich.KeptListeners;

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
		// Unlike ADF, which sends an invisible component hidden, false here skips rendering.
		return super.isRendered() && isVisible();
	}

	@Override
	public Object saveState(FacesContext context) {
		return KeptListeners.save(getActionListeners(), this::removeActionListener, this::addActionListener,
			() -> super.saveState(context));
	}

	@Override
	public void restoreState(FacesContext context, Object state) {
		KeptListeners.<ActionListener> restore(state, saved -> super.restoreState(context, saved), this::addActionListener);
	}
}
