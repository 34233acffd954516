/*
 * Builds and swaps the ADF Rich component tree of a sample console view. init creates a scrolling
 * root panel and a modal popup holding a dialog, then fills the root with the dialog tab. Each
 * show...Tab handler records currentTab, empties richContent, marks the clicked navigation item
 * selected through updateSelectedItem, and partially renders the root so only that region
 * refreshes. The dialog tab's list items refill the shared richPopup and queue a client script
 * that opens 'popupWindow_1'; updatePopup later swaps the dialog body for a completion message.
 * Canonic Form objects become components through UIRendererFactory. init must run before any
 * handler, since the handlers use richContent, richPopup and richDialog.
 */
package oracle.iam.consoles.faces.mvc.facesrcf;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.component.rich.input.RichInputDate;
import oracle.adf.view.rich.component.rich.input.RichInputText;
import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelList;
import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.adf.view.rich.component.rich.layout.RichPanelTabbed;
import oracle.adf.view.rich.component.rich.layout.RichShowDetailItem;
import oracle.adf.view.rich.component.rich.nav.RichCommandButton;
import oracle.adf.view.rich.component.rich.nav.RichCommandNavigationItem;
import oracle.adf.view.rich.component.rich.nav.RichNavigationPane;
import oracle.adf.view.rich.component.rich.output.RichImage;
import oracle.adf.view.rich.component.rich.output.RichInlineFrame;
import oracle.adf.view.rich.component.rich.output.RichOutputText;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Result;
import oracle.iam.platform.canonic.model.Results;
import oracle.iam.platform.utils.Xml;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.component.UIXComponent;
import org.apache.myfaces.trinidad.component.UIXNavigationHierarchy;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.w3c.dom.Document;

/**
 * The component fields are transient, so they are null after deserialization; the null checks in
 * init then rebuild the root panel and the popup.
 */
public class View extends oracle.iam.consoles.common.mvc.View {

	public static final long serialVersionUID = 1L;

	private transient RichPanelGroupLayout richContent = null;
	private transient RichPopup richPopup = null;
	private transient RichDialog richDialog = null;
	private transient RichInlineFrame richInlineFrame = null;
	
	/**
	 * These tab ids are only compared with currentTab, which isDialogTab reads; currentTab starts
	 * at DIALOG_TAB, matching what init shows.
	 */
	private static final int DIALOG_TAB = 1;
	private static final int TRAIN_TAB = 2;
	private static final int HELP_TAB = 3;
	private static final int SUBFORMS_TAB = 4;
	private static final int IFRAME_TAB = 5;
	private int currentTab = DIALOG_TAB;

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public View(Controller controller) {
		super(controller);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Model View Controller interface methods
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @see oracle.iam.consoles.common.mvc.View#before(java.util.Map)
	 */
	public void before(Map context) {
	}

	/**
	 * @see oracle.iam.consoles.common.mvc.View#after(java.util.Map)
	 */
	public void after(Map context) {
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Management of the root Trinidad component
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @see oracle.iam.consoles.common.mvc.View#init(java.util.Map)
	 */
	@Override
	public void init(Map context) {
		// The null checks keep components across repeated init calls, so a root set earlier
		// through setRichContent is kept rather than replaced.
		if (this.richContent == null) {
			this.richContent = new RichPanelGroupLayout();
			this.richContent.setLayout("scroll");
			this.richContent.setInlineStyle("height: 100%;");
		}
		if (this.richPopup == null) {
			this.richPopup = new RichPopup();
			// With lazyUncached delivery the popup content is fetched each time it opens, so
			// children swapped in by the action listeners show up.
			this.richPopup.setContentDelivery("lazyUncached");
			// This id must match the 'popupWindow_1' passed to the showPopup scripts queued in
			// showDialogTab.
			this.richPopup.setId("popupWindow_1");
			this.richPopup.setClientComponent(true);

			this.richDialog = new RichDialog();
			this.richDialog.setModal(true);
			this.richDialog.setTitle("Popup");
			this.richDialog.setId("richDialog");
			this.richDialog.setClientComponent(true);
			this.richDialog.setInlineStyle("width: 300px; height: 200px");
			
			// richDialog is created only in this branch, together with the popup, so a popup
			// injected through setPopup leaves richDialog unset.
			richPopup.getChildren().add(richDialog);
		}
		// Passing null leaves every navigation item unselected, because showDialogTab calls
		// updateSelectedItem only for a non-null event.
		showDialogTab(null);
	}

	/**
	 * @param newRichContent
	 *            root Trinidad component of this view
	 */
	public void setRichContent(RichPanelGroupLayout newRichContent) {
		// The tab handlers clear and refill whatever root is set here, so it must be non-null
		// before any of them runs.
		this.richContent = newRichContent;
	}

	/**
	 * @return the root Trinidad component of this view
	 */
	public RichPanelGroupLayout getRichContent() {
		return this.richContent;
	}

	/**
	 * @param newrp
	 *            popup of this view
	 */
	public void setPopup(RichPopup newrp) {
		this.richPopup = newrp;
	}

	/**
	 * @return the popup of this view
	 */
	public RichPopup getPopup() {
		return this.richPopup;
	}

	/** 
	 * @return true if the selected tab is the dialog tab, false otherwise
	 */
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Action event handlers for the various tabs
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean isDialogTab() {
		return (this.currentTab == DIALOG_TAB);
	}

	/**
	 * Shows the dialog tab with its list of popup samples.
	 */
	protected void showDialogTab(ActionEvent evt) {
		// Clearing the root first keeps the previous tab's components from stacking under the new
		// ones.
		this.currentTab = DIALOG_TAB;
		Log.LOGGER.log(Level.FINEST, "called showDialog....");
		
		this.richContent.getChildren().clear();
		
		RichPanelList rpl = new RichPanelList();
		RichCommandNavigationItem rcni = new RichCommandNavigationItem();
		rcni.setText("Modal Popup in Form layout");
		rcni.addActionListener(new ActionListener() {
      @Override
      public void processAction(ActionEvent actionEvent) {
				// The sub-tabs item may have put a different dialog into the popup, so the popup
				// is emptied and richDialog put back before its body is rebuilt.
				View.this.richPopup.getChildren().clear();
				View.this.richPopup.getChildren().add(View.this.richDialog);
				View.this.richDialog.getChildren().clear();
				View.this.richDialog.getChildren().add(getSimpleFormContent());
				// The model is cast to the canonic Model to read localized button labels from
				// nlsCommon; another model type makes this cast throw.
				oracle.iam.consoles.faces.mvc.canonic.Model model = (oracle.iam.consoles.faces.mvc.canonic.Model) getModel();
				RichCommandButton cancelButton = new RichCommandButton();
				cancelButton.setText(model.nlsCommon.getString("text_cancel"));
				
				RichCommandButton submitButton = new RichCommandButton();
				submitButton.setText(model.nlsCommon.getString("text_submit"));
				// The built-in OK and Cancel buttons are hidden because the custom buttons in the
				// button bar stand in for them; updatePopup turns OK back on.
				View.this.richDialog.setCancelVisible(false);
				View.this.richDialog.setOkVisible(false);

				submitButton.setClientComponent(true);
				submitButton.setPartialSubmit(true);
				
				// A click on submit runs the client JavaScript function handleAction, and
				// partialSubmit makes its request a partial page request.
				ClientListenerSet csl = new ClientListenerSet();
				csl.addListener("action", "handleAction");
				submitButton.setClientListeners(csl);
				
				// A new bar layout on each click drops the buttons added by any earlier click.
				RichPanelGroupLayout rpgl = new RichPanelGroupLayout();
				rpgl.setHalign("center");
				rpgl.setLayout("horizontal");
				View.this.richDialog.setButtonBar(rpgl);
				View.this.richDialog.getButtonBar().getChildren().add(submitButton);
				View.this.richDialog.getButtonBar().getChildren().add(cancelButton);
				
				// The progress image starts hidden and has a fixed id and a client component, so a
				// client script can find it by id and show it.
				RichImage ri = new RichImage();
				ri.setClientComponent(true);
				ri.setId("progressBarImage");
				ri.setSource("/images/progress_bar_image.gif");
				ri.setVisible(false);
				View.this.richDialog.getChildren().add(ri);				
				

				// The script is queued and runs in the browser after the response, opening the
				// popup by its client id.
				Faces.addScript("showPopup('popupWindow_1')");
			}
		});

		rcni.setPartialSubmit(true);
		rpl.getChildren().add(rcni);
		rcni = new RichCommandNavigationItem();
		rcni.setText("Modal Popup with multiple sub-tabs");		
		rcni.addActionListener(new ActionListener() {
      @Override
      public void processAction(ActionEvent actionEvent) {
				View.this.richPopup.getChildren().clear();
				// A new dialog is built on each click and replaces whatever the popup held.
				View.this.richPopup.getChildren().add(getWindowWithSubForms());
				
				Faces.addScript("showPopup('popupWindow_1')");
			}
		});
		rpl.getChildren().add(rcni);
		rcni = new RichCommandNavigationItem();
		rcni.setText("Modal Popup with splitters");		
		rpl.getChildren().add(rcni);
		rcni = new RichCommandNavigationItem();
		rcni.setText("Modal Popup with Train");		
		rpl.getChildren().add(rcni);
		
		this.richContent.getChildren().add(rpl);
		// The event is null only when init calls this method; then no navigation item is marked
		// selected.
		if (evt != null)
			updateSelectedItem(evt);
		Trinidad.partialRender(this.richContent);
	}

	/**
	 * Shows the (empty) train tab.
	 */
	protected void showTrainTab(ActionEvent evt) {
		this.currentTab = TRAIN_TAB;
		Log.LOGGER.log(Level.FINEST, "called showTrain....");

		this.richContent.getChildren().clear();
		// evt must not be null here, because updateSelectedItem reads event.getComponent()
		// directly.
		updateSelectedItem(evt);
		Trinidad.partialRender(this.richContent);
	}

	/**
	 * Shows the multi sub-form of the model, with its sub-forms as tabs below a splitter.
	 */
	protected void showSubFormsTab(ActionEvent evt) {
		this.currentTab = SUBFORMS_TAB;

		this.richContent.getChildren().clear();
		updateSelectedItem(evt);
		
		UIRendererFactory urf = UIRendererFactory.getInstance();
		// When getMultiSubForm returns null the root stays empty but is still re-rendered below.
		Form cForm = ((Model)getModel()).getMultiSubForm();
		if (cForm != null)
		{
			// The renderer chosen for the parent form is reused to render every sub-form.
			UIRenderer uir = urf.getRenderer(cForm);
			UIComponent uic = uir.render(cForm);
			RichPanelGroupLayout rpgl_first = null;
			RichPanelGroupLayout rpgl_second = null;
			
			rpgl_first = new RichPanelGroupLayout();
			rpgl_first.setLayout("scroll");
			rpgl_first.getChildren().add(uic);
			
			// Iterating cForm yields its sub-forms, and isEmpty means there are none; the splitter
			// then gets only its first pane.
			if (!cForm.isEmpty())
			{
				RichPanelTabbed rpt = new RichPanelTabbed();
				rpt.setInlineStyle("width:100%");
				for (Form f : cForm)
				{
					UIComponent uc = uir.render(f);
					// Sub-forms that render to null get no tab; for example, three sub-forms with
					// one rendering to null yield two tabs.
					if (uc != null)
					{
						RichShowDetailItem rsdi = new RichShowDetailItem();
						rsdi.setText(f.getName());
						rsdi.getChildren().add(uc);
						rpt.getChildren().add(rsdi);
					}
				}						
				rpgl_second = new RichPanelGroupLayout();
				rpgl_second.setLayout("scroll");
				rpgl_second.getChildren().add(rpt);
			}
			
			RichPanelSplitter rps = new RichPanelSplitter();
			rps.setOrientation("vertical");
			// Absolute position at 100% width and height makes the splitter fill the root panel.
			rps.setInlineStyle("position:absolute;width:100%;height:100%");
			rps.setFirst(rpgl_first);
			if (!cForm.isEmpty())			
				rps.setSecond(rpgl_second);
			this.richContent.getChildren().add(rps);
		}
		Trinidad.partialRender(this.richContent);
	}

	/**
	 * Shows the (empty) help tab.
	 */
	protected void showHelpTab(ActionEvent evt) {
		this.currentTab = HELP_TAB;
		Log.LOGGER.log(Level.FINEST, "called showHelp....");

		this.richContent.getChildren().clear();
		updateSelectedItem(evt);
		Trinidad.partialRender(this.richContent);
	}

	/**
	 * Shows a tab holding an inline frame.
	 */
	protected void showIFrameTab(ActionEvent evt) {
		this.currentTab = IFRAME_TAB;
		Log.LOGGER.log(Level.FINEST, "called showActions....");

		this.richContent.getChildren().clear();
		updateSelectedItem(evt);
		
		// A new frame is created on each call, and the earlier one is dropped with the cleared
		// children.
		this.richInlineFrame = new RichInlineFrame();
		this.richInlineFrame.setSource("http://www.vendor.example");
		this.richInlineFrame.setInlineStyle("width: 100%; height:100%; border: 0px 0px 0px 0px");
		

		this.richContent.getChildren().add(this.richInlineFrame);
		Trinidad.partialRender(this.richContent);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Utilities
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////

	protected void updatePopup() {
		// This must run after the form item's listener gave richDialog a button bar; that bar is
		// emptied so only the built-in OK button stays.
		UIComponent uic = completedMsg();
		
		this.richDialog.getChildren().clear();
		this.richDialog.getButtonBar().getChildren().clear();
		this.richDialog.setOkVisible(true);
		this.richDialog.getChildren().add(uic);
		
		Trinidad.partialRender(this.richDialog);
	}
	
	/**
	 * Walks up from the clicked component to the nearest UIXNavigationHierarchy ancestor; if none
	 * exists, it logs a warning and changes no selection.
	 */
	private void updateSelectedItem(ActionEvent event) {
		UIComponent actionItem = event.getComponent();

		UIComponent parent = actionItem.getParent();
		// The walk starts at the parent, so the clicked item itself is never taken as the
		// hierarchy.
		while (!(parent instanceof UIXNavigationHierarchy)) {
			parent = parent.getParent();

			if (parent == null) {
				Log.LOGGER.log(Level.WARNING, "Unexpected component hierarchy, no UIXNavigationHierarchy found.");
				return;
			}
		}

		List<UIComponent> children = parent.getChildren();
		for (UIComponent child : children) {
			// Each sibling is cast to UIXComponent, and only those whose bean type has a
			// "selected" key change; clicking the second of three items sets it true and the other
			// two false.
			FacesBean childFacesBean = ((UIXComponent) child).getFacesBean();
			FacesBean.Type type = childFacesBean.getType();
			PropertyKey selectedKey = type.findKey("selected");
			if (selectedKey != null) {
				childFacesBean.setProperty(selectedKey, child == actionItem);
			}
		}

		// The hierarchy is added as a partial target so the new selection is redrawn in the
		// partial response.
		RequestContext adfContext = RequestContext.getCurrentInstance();
		adfContext.addPartialTarget(parent);
	}

	private UIComponent completedMsg()
	{
		// This reuses the id of the input form layout that it replaces inside the dialog.
		RichPanelFormLayout rpfl = new RichPanelFormLayout();
		rpfl.setId("dialogFormLayout");
		rpfl.setClientComponent(true);
		// With rows set to 4 on the input form, the fifth field, Address, starts a second column.
		rpfl.setRows(4);
		rpfl.setLabelWidth("33%");
		rpfl.setFieldWidth("67%");
		
		RichOutputText rot = new RichOutputText();
		rot.setValue("Succesfullly submitted...Have fun !!");
		rpfl.getChildren().add(rot);
	
		return rpfl;
	}
	
	private UIComponent getSimpleFormContent()
	{
		RichPanelFormLayout rpfl = new RichPanelFormLayout();
		rpfl.setId("dialogFormLayout");
		rpfl.setClientComponent(true);
		rpfl.setRows(4);
		rpfl.setLabelWidth("33%");
		rpfl.setFieldWidth("67%");
		
		RichInputText rit = new RichInputText();
		rit.setLabel("First Name");
		rit.setColumns(20);
		rpfl.getChildren().add(rit);
		
		rit = new RichInputText();
		rit.setLabel("Middle Name");
		rit.setColumns(20);
		rpfl.getChildren().add(rit);

		rit = new RichInputText();
		rit.setLabel("Last Name");
		rit.setColumns(20);
		rpfl.getChildren().add(rit);

		RichInputDate rid = new RichInputDate();
		rid.setLabel("Date Of Birth");
		rid.setColumns(20);
		rpfl.getChildren().add(rid);

		rit = new RichInputText();
		rit.setLabel("Address");
		rit.setColumns(30);
		// Five rows turn this input into a multi-line text area.
		rit.setRows(5);
		rpfl.getChildren().add(rit);

		
		return rpfl;
	}

	private RichDialog getWindowWithSubForms()
	{
		RichDialog windowA = new RichDialog();
		windowA.setModal(true);
		windowA.setTitle("A Form With Multiple Sub-tabs");
		windowA.setClientComponent(true);
		
		// The forms come from the Model.MULTI_FORMS_RESOURCE XML, and the first result must be a
		// Form or the cast below throws.
		Document doc = Xml.getDocument(Model.MULTI_FORMS_RESOURCE);
		Results results = new Results(doc.getDocumentElement());
		UIRendererFactory rf = UIRendererFactory.getInstance();

    final RichPanelGroupLayout rpgl = new RichPanelGroupLayout();
    rpgl.setLayout("scroll");
    rpgl.setId("popupGroupLayout");
		
		final RichNavigationPane rnp = new RichNavigationPane();
		rnp.setHint("tabs");

		Form form = (Form)results.get(0);
		// The renderer picked for the first form renders every form in the loop.
		UIRenderer renderer = rf.getRenderer(form);
		// The default content is rendered separately from the loop, so it is a different instance
		// from the first tab's content.
		UIComponent defTab = renderer.render(form);
		
		boolean firstChild = true;
		for (Result r : results)
		{
			if (r instanceof Form)
			{
				final Form f = (Form)r;
				// Each form is rendered once up front and captured as final, so a tab click swaps
				// in the prebuilt component without rendering again.
				final UIComponent uic = renderer.render(r);
				RichCommandNavigationItem rcni = new RichCommandNavigationItem();
				rcni.setText(f.getName());
				rcni.setPartialSubmit(true);
				rnp.getChildren().add(rcni);
				// The first item starts selected to match defTab, which is shown initially.
				if (firstChild) {
					rcni.setSelected(true);
          firstChild = false;
        }
				rcni.addActionListener(new ActionListener() {
          @Override
          public void processAction(ActionEvent actionEvent) {
						Object o = actionEvent.getSource();
						if (o instanceof RichCommandNavigationItem)
						{
							RichCommandNavigationItem source = (RichCommandNavigationItem)o;
							// Every sibling is deselected and then the source selected, so exactly
							// one tab stays highlighted.
							for (UIComponent item : rnp.getChildren())
								((RichCommandNavigationItem)item).setSelected(false);
							source.setSelected(true);
              // The layout is rebuilt with the navigation pane first so the tabs stay above the
              // content.
              rpgl.getChildren().clear();
              rpgl.getChildren().add(rnp);
              rpgl.getChildren().add(uic);
              Log.LOGGER.log(Level.FINEST, "Tab updated...." + source.getText());
							Trinidad.partialRender(rpgl);
						}
					}
				});
			}
		}
		
		// The initial layout is the navigation pane above the first form's content.
		rpgl.getChildren().add(rnp);				
		rpgl.getChildren().add(defTab);
		
		windowA.getChildren().add(rpgl);
		return windowA;
	}  

}
