package oracle.iam.consoles.faces.mvc.facesrcf;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;

import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.iam.consoles.common.render.RendererFactory;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.render.canonic.FormRenderer;

/**
 * The controller of the RCF sample console: it creates its model and view and
 * hands the tab actions of the page to the view. The view asks a new
 * UIRendererFactory for the renderer of a form: the form renderer is a
 * default of that factory.
 * <p>
 * The page binds the regions of the view through this controller. The view
 * builds them with listeners that saved state cannot bring back, so on a
 * postback the live region of the view takes the place of the restored copy.
 */
public class Controller extends oracle.iam.consoles.faces.mvc.canonic.Controller {

	private static final long serialVersionUID = 5195597332319217L;

	static {
		// Runs when this class is loaded, so every UIRendererFactory made afterwards starts with
		// the form renderer.
		RendererFactory.addDefaultRenderer(UIRendererFactory.class, FormRenderer.getInstance());
	}

	public Controller(Locale locale, TimeZone timeZone) {
		super(locale, timeZone);
		// Only this exact class builds its model and view; a subclass builds its own instead.
		if (getClass().equals(Controller.class)) {
			setModel(new Model(this));
			setView(new View(this));
		}
	}

	public String getName() {
		return "facesrcf";
	}

	public RichPanelGroupLayout getRichContent() {
		return ((View) getView()).getRichContent();
	}

	public void setRichContent(RichPanelGroupLayout restored) {
		// On a postback the live region stays. The restored copy is used only when there is no
		// live one to put in its place.
		if (!keepLive(((View) getView()).getRichContent(), restored)) {
			((View) getView()).setRichContent(restored);
		}
	}

	public RichPopup getPopup() {
		return ((View) getView()).getPopup();
	}

	public void setPopup(RichPopup restored) {
		if (!keepLive(((View) getView()).getPopup(), restored)) {
			((View) getView()).setPopup(restored);
		}
	}

	/**
	 * Puts the live component in the place of the restored one.
	 *
	 * @return true if the live component is (now) in the tree
	 */
	private static boolean keepLive(UIComponent live, UIComponent restored) {
		// Same instance: there is nothing to swap, and the view keeps it.
		if (live == restored) {
			return true;
		}
		// No live component yet, or a restored one without a parent: the restored component
		// becomes the view's.
		if (live == null || restored.getParent() == null) {
			return false;
		}
		List<UIComponent> siblings = restored.getParent().getChildren();
		int index = siblings.indexOf(restored);
		if (index < 0) {
			return false;
		}
		// Puts the live component at the restored one's position among its siblings, so the tree
		// holds the live one with its listeners.
		siblings.set(index, live);
		return true;
	}

	public void showDialogTab(ActionEvent evt) {
		((View) getView()).showDialogTab(evt);
	}

	public void showTrainTab(ActionEvent evt) {
		((View) getView()).showTrainTab(evt);
	}

	public void showHelpTab(ActionEvent evt) {
		((View) getView()).showHelpTab(evt);
	}

	public void showSubFormsTab(ActionEvent evt) {
		((View) getView()).showSubFormsTab(evt);
	}

	public void showIFrameTab(ActionEvent evt) {
		((View) getView()).showIFrameTab(evt);
	}
}
