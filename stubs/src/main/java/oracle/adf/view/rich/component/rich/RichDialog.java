// Stand-in for ADF Faces' RichDialog (oracle.adf.view.rich), written from this console's callers: a Trinidad border
// layout showing its title (a header in facet top), its content (the children), its own buttons (facet innerBottom:
// OK/Cancel, Yes/No, ... as `type` says) and the caller's button bar (facet bottom, ADF facet "buttonBar" on pages).
// Every button hides the popup around the dialog; OK, Yes and No raise a DialogEvent to the dialog listeners and to
// the `dialogListener` method a page names. Cancel only closes the popup. A `closable` dialog draws a close icon under
// its title (facet innerTop), which hides the popup and runs the popup's "popupCanceled" client listeners.
package oracle.adf.view.rich.component.rich;

import java.io.IOException;
import java.io.Serializable;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.FacesEvent;

import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelBorderLayout;
import org.apache.myfaces.trinidad.component.core.layout.CorePanelButtonBar;
import org.apache.myfaces.trinidad.component.core.layout.CorePanelHeader;
import org.apache.myfaces.trinidad.component.core.nav.CoreCommandButton;
import org.apache.myfaces.trinidad.component.core.nav.CoreGoLink;

public class RichDialog extends CorePanelBorderLayout {
	/** Outcome, text and the dialog types that show the button. */
	private static final String[][] BUTTONS = {{"ok", "OK", " ok okCancel "}, {"yes", "Yes", " yesNo yesNoCancel "},
		{"no", "No", " yesNo yesNoCancel "}, {"cancel", "Cancel", " cancel okCancel yesNoCancel "}};

	public String getTitle() {
		return (String) getAttributes().get("title");
	}

	public void setTitle(String title) {
		getAttributes().put("title", title);
	}

	public void setTitleIconSource(String source) {
		getAttributes().put("titleIconSource", source);
	}

	/** ok, cancel, okCancel (the default), yesNo, yesNoCancel or none. */
	public String getType() {
		Object type = getAttributes().get("type");
		return type == null ? "okCancel" : (String) type;
	}

	public void setType(String type) {
		getAttributes().put("type", type);
	}

	public void setOkVisible(boolean visible) {
		getAttributes().put("okVisible", visible);
	}

	public void setCancelVisible(boolean visible) {
		getAttributes().put("cancelVisible", visible);
	}

	public void setModal(boolean modal) {
		getAttributes().put("modal", modal);
	}

	public void setClientComponent(boolean clientComponent) {
		getAttributes().put("clientComponent", clientComponent);
	}

	/** The page's button bar (ADF facet "buttonBar") stays where the page put it and is drawn as facet bottom. */
	@Override
	public UIComponent getFacet(String name) {
		UIComponent facet = super.getFacet(name);
		return facet == null && "bottom".equals(name) ? super.getFacet("buttonBar") : facet;
	}

	public UIComponent getButtonBar() {
		return getFacet("bottom");
	}

	public void setButtonBar(UIComponent buttonBar) {
		getFacets().put("bottom", buttonBar);
	}

	public void addDialogListener(DialogListener listener) {
		addFacesListener(listener);
	}

	public void removeDialogListener(DialogListener listener) {
		removeFacesListener(listener);
	}

	public DialogListener[] getDialogListeners() {
		return (DialogListener[]) getFacesListeners(DialogListener.class);
	}

	@Override
	public void broadcast(FacesEvent event) {
		super.broadcast(event);
		ValueExpression method = getValueExpression("dialogListener");
		if (event instanceof DialogEvent && method != null) {
			FacesContext context = getFacesContext();
			broadcastToMethodExpression(event, context.getApplication().getExpressionFactory().createMethodExpression(
				context.getELContext(), method.getExpressionString(), null, new Class<?>[] {DialogEvent.class}));
		}
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		getClientId(context); // gives the dialog an id if it has none, for the ids of its parts
		CorePanelHeader header = (CorePanelHeader) getFacet("top");
		if (header == null) {
			header = new CorePanelHeader();
			header.setId(getId() + "_title");
			getFacets().put("top", header);
		}
		header.setText(getTitle());
		header.setIcon((String) getAttributes().get("titleIconSource"));
		header.setRendered(header.getText() != null || header.getIcon() != null);
		if (getFacet("innerTop") == null && getParent() instanceof RichPopup) {
			getFacets().put("innerTop", newCloseIcon(context, getParent()));
		}
		if (getFacet("innerTop") != null) {
			getFacet("innerTop").setRendered(Boolean.TRUE.equals(getAttributes().get("closable")));
		}
		UIComponent buttons = getFacet("innerBottom");
		if (buttons == null) {
			buttons = new CorePanelButtonBar();
			buttons.setId(getId() + "_buttons");
			for (String[] button : BUTTONS) {
				buttons.getChildren().add(newButton(button[0], button[1]));
			}
			getFacets().put("innerBottom", buttons);
		}
		String type = " " + getType() + " ";
		boolean okVisible = !Boolean.FALSE.equals(getAttributes().get("okVisible"));
		boolean cancelVisible = !Boolean.FALSE.equals(getAttributes().get("cancelVisible"));
		for (int i = 0; i < BUTTONS.length; i++) {
			String outcome = BUTTONS[i][0];
			boolean flag = "no".equals(outcome) || ("cancel".equals(outcome) ? cancelVisible : okVisible);
			buttons.getChildren().get(i).setRendered(flag && BUTTONS[i][2].contains(type));
		}
		super.encodeBegin(context);
	}

	private CoreGoLink newCloseIcon(FacesContext context, UIComponent popup) {
		ClientListenerSet listeners = (ClientListenerSet) popup.getAttributes().get("clientListeners");
		String canceled = listeners == null ? null : listeners.toScript("popupCanceled");
		CoreGoLink close = new CoreGoLink();
		close.setId(getId() + "_close");
		close.setText("\u00d7");
		close.setShortDesc("Close");
		close.setDestination("#");
		close.setOnclick("AdfPage.PAGE.findComponent('" + popup.getClientId(context) + "').hide();"
			+ (canceled == null ? "" : "(function(){" + canceled + "}).call(this);") + "return false;");
		return close;
	}

	private CoreCommandButton newButton(String outcome, String text) {
		CoreCommandButton button = new CoreCommandButton();
		button.setId(getId() + "_" + outcome);
		button.setText(text);
		if ("cancel".equals(outcome)) {
			button.setOnclick("TrPanelPopup.hidePopup(event);return false;");
		} else {
			button.setOnclick("TrPanelPopup.hidePopup(event);");
			button.setPartialSubmit(true);
			button.addActionListener(new OutcomeListener(DialogEvent.Outcome.valueOf(outcome)));
		}
		return button;
	}

	/** Raises the DialogEvent of one of the dialog's own buttons on the dialog. */
	static final class OutcomeListener implements ActionListener, Serializable {
		private static final long serialVersionUID = 1L;
		private final DialogEvent.Outcome outcome;

		OutcomeListener(DialogEvent.Outcome outcome) {
			this.outcome = outcome;
		}

		public void processAction(ActionEvent event) {
			UIComponent dialog = event.getComponent();
			while (!(dialog instanceof RichDialog)) {
				dialog = dialog.getParent();
			}
			dialog.queueEvent(new DialogEvent(dialog, outcome));
		}
	}
}
