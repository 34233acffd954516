/*
 * Builds the ADF Faces component trees that a console page shows for the model's current forms. A
 * form is shown either inline in the main content region, or in one of a fixed set of popup dialog
 * slots. Most controller render callbacks call produceFormRegion. It switches the page from the
 * custom region back to the content region, then fills the inline region when the model holds no
 * popup forms, or else the top popup slot. Content comes from a renderer looked up per renderable
 * object: the first selected panel's content, or the form's own content when it has no panels.
 * Shared state includes component bindings, visibility flags read through getters, and the popup
 * slots. Pages are refreshed by registering partial targets under the PANEL_PAGE template and by
 * queuing client scripts.
 */
package oracle.iam.consoles.faces.mvc.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.event.ActionListener;

import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichPanelSplitter;
import oracle.adf.view.rich.component.rich.layout.RichPanelStretchLayout;
import oracle.adf.view.rich.event.ClientListenerSet;
import oracle.iam.consoles.common.navigation.ActionItem;
import oracle.iam.consoles.common.navigation.Actionable;
import oracle.iam.consoles.common.navigation.NavigableForm;
import oracle.iam.consoles.common.navigation.NavigablePanel;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.common.render.RendererFactory;
import oracle.iam.consoles.faces.backing.BackingObject;
import oracle.iam.consoles.faces.component.UIDialog;
import oracle.iam.consoles.faces.component.data.UITable;
import oracle.iam.consoles.faces.component.data.UITree;
import oracle.iam.consoles.faces.component.data.UITreeTable;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelHeader;
import oracle.iam.consoles.faces.component.layout.UIPanelSplitter;
import oracle.iam.consoles.faces.component.layout.UIPanelStretchLayout;
import oracle.iam.consoles.faces.component.layout.UIToolbar;
import oracle.iam.consoles.faces.component.navigation.UICommandButton;
import oracle.iam.consoles.faces.component.output.UIPanelCollection;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.MessageNavigationForm;
import oracle.iam.consoles.faces.render.UIRenderer;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.consoles.faces.render.navigation.UIActionable;
import oracle.iam.consoles.faces.utils.MessageUtils;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Trinidad;

/**
 * Every method that reads forms casts getModel() to this package's Model, so the controller must
 * pair this view with that model type or a ClassCastException follows.
 */
public class View extends oracle.iam.consoles.common.mvc.View {
    private static final long serialVersionUID = 3335597582319897L;

    /**
     * Number of popup slots created up front. producePopupFormRegion throws once the model stacks
     * more forms than this: a third popup form gives index 2, which is not below 2, so it fails.
     */
    public static final int MAX_POPUP_LAYER = 2;

    /**
     * Obtained once in the constructor. getRenderer delegates to it, and produceContentRegion also
     * publishes it on the request before rendering.
     */
    private final UIRendererFactory rendererFactory;
    /**
     * One slot per popup layer, where index i owns client id POPUP_FORM_i. The list is not
     * transient, but the component fields inside each slot are.
     */
    private List<PopupForm>         popupForms;

    /**
     * Holds the components of one popup layer. The dialog, content region and button region are
     * transient, so after deserialization they are null until the getters recreate them or the
     * page binds new ones; only clientId, the form and the style settings survive.
     */
    public final class PopupForm implements Serializable {
        private static final long serialVersionUID = 117582319897L;

        private transient RichDialog dialog = null;
        private transient RichPanelStretchLayout contentRegion = null;
        private transient RichPanelGroupLayout buttonRegion = null;
        private String inlineStyle = null;
        private boolean closable = true;
        /**
         * Fixed at construction. show looks this id up on the client, and hide passes it to
         * Faces.removePopup, so both address the same dialog.
         */
        private final String clientId;
        private NavigableForm form;
        

        /**
         * Private, so only View creates slots; index 0 gives POPUP_FORM_0.
         */
        private PopupForm(int index) {
            this.clientId = "POPUP_FORM_" + index;
        }

        void show() {
            // Queues a script that runs on the client after the response, finds the popup by its
            // id and opens it.
            String js = "var popup = AdfPage.PAGE.findComponent('" + clientId + "'); " + "popup.show();";
            Faces.addScript(js);
        }

        void hide() {
            Faces.removePopup(clientId);
        }

        void partialRender() {
            // getDialog creates a UIDialog when none is bound, so this always has a component to
            // add as a partial target.
            Trinidad.partialRender(this.getDialog());
        }

        void produce(NavigableForm form) {
            // The form is stored before both produce steps because they read this field rather
            // than a parameter. Content is built before buttons.
            this.form = form;
            produceContentRegion();
            produceButtonRegion();
        }

        private void produceContentRegion() {
            // With no form, the previous content is left in place untouched.
            if (form == null) {
                return;
            }
            if (contentRegion == null) {
                contentRegion = new UIPanelStretchLayout();
            }
            // Both the region's children and the old center's children are cleared, so nothing
            // from the previous form remains when a new one is shown in the same slot.
            contentRegion.getChildren().clear();
            if(contentRegion .getCenter()!=null){
                contentRegion.getCenter().getChildren().clear();
            }
                UIComponent comp = null;
                UIRenderer renderer;
                Object renderable = null;
                if (form != null) {
                    // The first selected panel wins. If the form has panels but none is selected,
                    // renderable stays null and the outcome depends on what the factory returns
                    // for null.
                    if (!form.getChildren().isEmpty()) {
                        List<NavigablePanel> panels = form.getChildren();
                        for (NavigablePanel panel : panels) {
                            if (panel.isSelected()) {
                                renderable = panel.getContent();
                                break;
                            }
                        }
                    } else {
                        renderable = form.getContent();
                    }
                }
                renderer = getRenderer(renderable);
                if (renderer != null) {
                    comp = renderer.render(renderable);
                }
                // A missing renderer or a null render result leaves a spacer in the center, so the
                // dialog still has a body.
                if (comp == null) {
                    contentRegion.setCenter(new UISpacer());
                } else {

                    UIPanelGroupLayout layout = new UIPanelGroupLayout();
                    // Wrapping the content in a scrolling group layout lets long content scroll
                    // inside the dialog.
                    layout.setLayout("scroll"); 
                    layout.getChildren().add(comp);
                    contentRegion.setCenter(layout);
                    // Only actor forms with rendered content change the style. Inline style and
                    // closability come from the operation type of the actor's operation; other
                    // forms keep whatever values the slot already had (by default null style and
                    // closable true).
                    if (form instanceof AbstractActorNavigationForm) {
                        AbstractActorNavigationForm absForm=(AbstractActorNavigationForm)form;
                   
                        String inlineStyle=StyleUtils.getInlineStyleForPopup(absForm.getActor().getOperation().getOperationType());
                        this.setInlineStyle(inlineStyle);
                    
                        boolean isClosable=StyleUtils.getClosableForPopup(absForm.getActor().getOperation().getOperationType());
                        this.setClosable(isClosable);                 
                    }
                }
            
        }

        /**
         * Rebuilt from the form's actionables on every produce call. The region is cleared first,
         * so buttons from earlier forms do not accumulate.
         */
        private void produceButtonRegion() {
            if (form == null) {
                return;
            }
            if (buttonRegion == null) {
                buttonRegion = new UIPanelGroupLayout();
            }
            buttonRegion.getChildren().clear();
            if (form == null) {
                return;
            }

            List<ActionItem> actionables = form.getActionables();
            int size = actionables.size();
            // One command button per actionable, in list order.
            for (int i = 0; i < size; i++) {
                Actionable actionable = actionables.get(i);
                UICommandButton button = UIActionable.getUICommandButton(actionable);
                // Any non-null progressPerform hint attaches a client action listener, provided
                // the actionable has an id. Id "confirm" gets showConfirmProgressPopup and every
                // other id gets showProgressPopup; a null id gets no listener.
                if (actionable.getHints().get("progressPerform") != null) {
                    if (actionable.getId() != null) {
                        ClientListenerSet clientListeners = new ClientListenerSet();
                        if (actionable.getId().equals("confirm")) {
                            clientListeners.addListener("action", "showConfirmProgressPopup");                            
                        } else {
                            clientListeners.addListener("action", "showProgressPopup");
                        }
                        button.setClientListeners(clientListeners);
                    }
                }
                // The handler is cast to ActionListener, so a handler of any other type throws
                // ClassCastException while the buttons are built.
                button.addActionListener((ActionListener) actionable.getActionHandler());
                buttonRegion.getChildren().add(button);
            }

        }

        public RichDialog getDialog() {
            // Created lazily, so a slot works even when the page has not bound a dialog.
            if (dialog == null) {
                dialog = new UIDialog();
            }
            return dialog;
        }

        public void setDialog(RichDialog dialog) {
            this.dialog = dialog;
        }

        public RichPanelStretchLayout getContentRegion() {
            // When unbound, the region is created and then filled from the stored form. A region
            // bound through the setter is returned as is until produce runs.
            if (contentRegion == null) {
                contentRegion = new UIPanelStretchLayout();
                produceContentRegion();
            }
            return contentRegion;
        }

        public void setContentRegion(RichPanelStretchLayout contentRegion) {
            this.contentRegion = contentRegion;
        }

        public RichPanelGroupLayout getButtonRegion() {
            // Same lazy pattern as the content region: create the region, then fill it with
            // buttons from the stored form.
            if (buttonRegion == null) {
                buttonRegion = new UIPanelGroupLayout();
                produceButtonRegion();
            }
            return buttonRegion;
        }

        public void setButtonRegion(RichPanelGroupLayout buttonRegion) {
            this.buttonRegion = buttonRegion;
        }

        /**
         * Set by produceContentRegion for actor forms; null until then.
         */
        public String getInlineStyle() {
            return inlineStyle;
        }

        public void setInlineStyle(String inlineStyle) {
            this.inlineStyle = inlineStyle;
        }

        public void setClosable(boolean closable) {
            this.closable = closable;
        }

        public boolean isClosable() {
            // Defaults to true; changed only by produceContentRegion for actor forms, or through
            // the setter.
            return closable;
        }
    }


    protected View(Controller controller) {
        super(controller);
        rendererFactory = UIRendererFactory.getInstance();
        // Every slot is filled here, so get(index) in producePopupFormRegion and get(0) in after
        // always find a slot.
        popupForms = new ArrayList<PopupForm>(MAX_POPUP_LAYER);
        //Create popup forms
        for (int i = 0; i < MAX_POPUP_LAYER; i++) {
            popupForms.add(new PopupForm(i));
        }

    }

    /**
     * Rebuilds the same slots if the list is null. Returns the live list, not a copy.
     */
    public final List<PopupForm> getPopupForms() {
        if (popupForms == null) {
            popupForms = new ArrayList<PopupForm>(MAX_POPUP_LAYER);
            //Create popup forms
            for (int i = 0; i < MAX_POPUP_LAYER; i++) {
                popupForms.add(new PopupForm(i));
            }
        }
        return popupForms;
    }

    /**
     * Component bindings, null after deserialization until the page binds them again.
     * hideFormRegion, showContentRegion, hideCustomRegion and produceCustomRegion dereference the
     * splitter whenever a region is bound, so it must be bound along with them.
     */
    private transient RichPanelSplitter  contentPanelSplitter  = null;
    private transient RichPanelStretchLayout contentRegion = null;
    private transient RichPanelStretchLayout customRegion   = null;
    /**
     * The four flags are switched together: all false in hideFormRegion and all true in
     * showContentRegion. The setters let the page change each one alone.
     */
    private boolean toolbarVisible     = true;
    private boolean closeButtonVisible = true;
    private boolean primaryNavVisible  = true ;
    private boolean secondaryNavVisible= true ;

    /**
     * Lazily creates the region and fills it with partialRendered true, so the first access also
     * marks the region for partial rendering.
     */
    public final RichPanelStretchLayout getContentRegion() {
        if (contentRegion == null) {
            contentRegion = new UIPanelStretchLayout();
            this.produceContentRegion(true);
        }
        return contentRegion;
    }

    public final void setContentRegion(RichPanelStretchLayout contentRegion) {
        this.contentRegion = contentRegion;
    }

    /**
     * Runs before each event. It requires a non-null context carrying an "event" entry, and sets
     * the "parent" entry to null for every event.
     */
    public void before(Map context) {
        if (context == null) {
            throw new NullPointerException("View::before: context is null.");
        }
        if (context.get("event") == null) {
            throw new IllegalArgumentException("View::before: event is undefined.");
        }
        __.LOGGER.log(Level.FINEST, "View::before " + context.get("event"));
        context.put("parent", null);
    }

    /**
     * Runs after each event with the same context checks. When the model has no popup forms, slot
     * 0 is hidden; the higher slots are hidden by producePopupFormRegion whenever a lower layer is
     * produced.
     */
    public void after(Map context) {
        if (context == null) {
            throw new NullPointerException("View::after: context is null.");
        }
        if (context.get("event") == null) {
            throw new IllegalArgumentException("View::after: event is undefined.");
        }
        Model model = (Model)this.getModel();
        if (model.getPopupForms().isEmpty()) {
            popupForms.get(0).hide();
        }
        // Messages are produced only when the model holds a message form, which is the
        // precondition of produceMessageDialog.
        if (model.getMessageForm() != null) {
            produceMessageDialog(true);
        }
        __.LOGGER.log(Level.FINEST, "View::after " + context.get("event"));
    }

    @Override
    public void init(Map context) {
        // Passing false means the inline path adds no CENTER_FORM or navigation targets.
        // hideCustomRegion and showContentRegion still register their own targets.
        this.produceFormRegion(false);
        return;
    }

    /**
     * GlobalNavigationTree Selection
     */
    protected void renderSelectGlobalNavigation(Map context) {
        // Only the global navigation region is refreshed; no form is rebuilt.
        Trinidad.addPartialTarget("PANEL_PAGE:GLOBAL_NAVIGATION_REGION");
    }

    /**
     * ApplicationTree Selection
     */
    protected void renderSelectApplicationNavigation(Map context) {
        // Refreshes the application search region, the navigation region and its _SL companion,
        // without rebuilding the form.
        Trinidad.addPartialTarget("PANEL_PAGE:APPLICATION_SEARCH_REGION");
        Trinidad.addPartialTarget("PANEL_PAGE:APPLICATION_NAVIGATION_REGION");
        Trinidad.addPartialTarget("PANEL_PAGE:APPLICATION_NAVIGATION_REGION_SL");
    }

    /**
     * Welcome Navigation Selection
     */
    protected void renderSelectWelcomeNavigation(Map context) {
        // Refreshes primary navigation and the main box only; the form region is left as it is.
        Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");        
        Trinidad.addPartialTarget("PANEL_PAGE:MAIN_BOX_REGION");
    }

    /**
     * Operation Tree Selection
     */
    protected void renderSelectOperationNavigation(Map context) {
        // The operation, primary, secondary, wizard, action and remove callbacks all rebuild the
        // whole form region with partial rendering, so the inline-or-popup choice is made again
        // after each of them.
        this.produceFormRegion(true);
    }

    /**
     * Primary Navigation Selection
     */
    protected void renderSelectPrimaryNavigation(Map context) {
        this.produceFormRegion(true);
    }

    /**
     * Secondary Navigation Selection
     */
    protected void renderSelectSecondaryNavigation(Map context) {
        this.produceFormRegion(true);
    }

    /**
     * Wizard Navigation Selection
     */
    protected void renderSelectWizardNavigation(Map context) {
        this.produceFormRegion(true);
    }

    /**
     * Operation Action
     */
    protected void renderSelectAction(Map context) {
        this.produceFormRegion(true);
    }

    protected void renderRemoveSelectedForm(Map context) {
        this.produceFormRegion(true);
    }

    protected void renderRemoveSelectedPopupForm(Map context) {
        this.produceFormRegion(true);
    }

    protected void renderUrlPrepare(Map context) {
        // With a destination, a client script opens a new browser window and the form region is
        // not rebuilt. Values are concatenated into single-quoted script arguments, so a missing
        // windowName or features appears as the text null.
        if (context.get("destination") != null) {
            Faces.addScript("showNewPopup('" + context.get("destination") + "', '" + context.get("windowName") + "', '" + context.get("features") +
                            "');");
        } else {
            //If not NewPopup
            this.produceFormRegion(true);
        }
    }



    /**
     * Custom Page Navigation Handling
     */
    protected void renderCustomPagePrepare(Map context) {
        // The source is optional. When present it must be a NavigationItem, whose destination
        // becomes the current console's custom view id; any other type throws before any region is
        // hidden.
        if (context.get("source") != null) {
            Object sourceObject = context.get("source");
            if (sourceObject instanceof NavigationItem) {
                NavigationItem navItem = (NavigationItem)sourceObject;
                BackingObject console = Request.getCurrentConsole();
                console.setCustomViewId(navItem.getDestination());
            } else {
                throw new IllegalStateException("source not NavigationItem");
            }
        }
        // The form region is hidden before the custom region is shown, so the splitter ends up
        // positioned from the start.
        this.hideFormRegion();
        this.produceCustomRegion();
    }




    /**
     * Pairs with the showProgressPopup and showConfirmProgressPopup client listeners that are
     * attached to buttons whose actionables carry a progressPerform hint.
     */
    public void renderHandleClientEvent(Map context) {
        // reset progress on every client event.
        Faces.addScript("hideProgressPopup();");
    }

    protected void produceFormRegion(boolean partialRendered) {
        // The custom region is hidden and the content region shown first, so the form appears even
        // after a custom page was displayed.
        this.hideCustomRegion();
        this.showContentRegion();
        Model model = (Model)this.getModel();
        // The selected form is published on the request as the parent navigation form before any
        // rendering runs.
        Request.setParentNavigationForm(model.getSelectedForm());
        __.LOGGER.log(Level.FINEST, "number of popups : " + model.getPopupForms().size());
        // An empty popup list means inline rendering; otherwise the top popup slot is produced and
        // the inline region is left as it was.
        if (model.getPopupForms().isEmpty()) {
            this.produceInlineFormRegion(partialRendered);
            return;
        } else {
            this.producePopupFormRegion(partialRendered);
        }

    }

    protected void hideFormRegion() {
        // The splitter is repositioned only when the content region is bound and visible.
        if(contentRegion!=null && contentRegion.isVisible()){
            contentPanelSplitter.setPositionedFromEnd(false);
            Trinidad.addPartialTarget("PANEL_PAGE:CONTENT_REGION");
        }
        // All four flags drop together. The targets below refresh the page regions that read them.
        toolbarVisible = false;
        closeButtonVisible = false;
        primaryNavVisible = false;
        secondaryNavVisible = false;
        Trinidad.addPartialTarget("PANEL_PAGE:MAIN_BOX_REGION");
        Trinidad.addPartialTarget("PANEL_PAGE:CLOSE_TAB_REGION");       
        Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
        Trinidad.addPartialTarget("PANEL_PAGE:SECONDARY_NAVIGATION_REGION");  
        
    }

    protected void showContentRegion() {
        // Mirror of hideFormRegion: the splitter is repositioned from the end only when the bound
        // content region is hidden.
        if(contentRegion!=null && !contentRegion.isVisible()){
            contentPanelSplitter.setPositionedFromEnd(true);
            Trinidad.addPartialTarget("PANEL_PAGE:CONTENT_SPLITTER");
        }
        toolbarVisible = true;
        closeButtonVisible = true;
        primaryNavVisible = true;
        secondaryNavVisible = true;
        Trinidad.addPartialTarget("PANEL_PAGE:CONTENT_REGION");
        Trinidad.addPartialTarget("PANEL_PAGE:CLOSE_TAB_REGION"); 

    }

    protected void hideCustomRegion(){
        // The custom region's visible flag is left as it is; only the splitter position changes
        // and the custom region is refreshed.
        if(customRegion!=null && customRegion.isVisible()){
            contentPanelSplitter.setPositionedFromEnd(true);
            Trinidad.addPartialTarget("PANEL_PAGE:CONTENT_SPLITTER");
        }
        Trinidad.addPartialTarget("PANEL_PAGE:CUSTOM_REGION");
    }

    /**
     * Does nothing until the page binds a custom region. Once bound, the region is made visible,
     * the splitter is positioned from the start and the navigation and custom regions are
     * refreshed.
     */
    protected void produceCustomRegion(){
        if(customRegion!=null){
            customRegion.setVisible(true);
            contentPanelSplitter.setPositionedFromEnd(false);
            Trinidad.addPartialTarget("PANEL_PAGE:CONTENT_SPLITTER");
            Trinidad.partialRender(customRegion);
            Trinidad.addPartialTarget("PANEL_PAGE:APPLICATION_NAVIGATION_REGION");
            Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
            Trinidad.addPartialTarget("PANEL_PAGE:SECONDARY_NAVIGATION_REGION");            
            Trinidad.addPartialTarget("PANEL_PAGE:CUSTOM_REGION");
        }        
    }

    /**
     * Requires the model to hold a message form. Each message maps by type to an error, info or
     * warning FacesMessage, and unknown types map to info. A single confirmation switches to
     * opening MESSAGE_POPUP on the client instead. For example, [ERROR, WARNING] adds two page
     * messages, while [ERROR, CONFIRMATION] adds none and shows the popup.
     */
    protected void produceMessageDialog(boolean partialRendered) {
        Model model = (Model)this.getModel();
        MessageNavigationForm messageForm = model.getMessageForm();
        FacesMessage message = null;
        List<MessageNavigationForm.Messages> msgs = messageForm.getMessages();
        boolean isConfirmation = false;
        int i;
        List<FacesMessage> facesmsgs = new ArrayList<FacesMessage>();

        for (i = 0; i < msgs.size(); i++) {
            MessageNavigationForm.Messages msg = msgs.get(i);
            switch (msg.getType()) {
            case ERROR:
                message = MessageUtils.getErrorMessage(msg.getMessage());
                break;
            case INFORMATION:
                message = MessageUtils.getInfoMessage(msg.getMessage());
                break;
            case WARNING:
                message = MessageUtils.getWarningMessage(msg.getMessage());
                break;
            case CONFIRMATION:
                isConfirmation = true;
                break;
            default:
                message = MessageUtils.getInfoMessage(msg.getMessage());
                break;
            }
            facesmsgs.add(message);
        }
        if (isConfirmation) {
            String js = "var popup = AdfPage.PAGE.findComponent('MESSAGE_POPUP'); " + "popup.show();";
            Faces.addScript(js);
        } else {
            for (int j = 0; j < facesmsgs.size(); j++) {
                // A null client id queues each message as a global message rather than one tied to
                // a component.
                Faces.addMessage(null, facesmsgs.get(j));
            }
        }
    }

    protected void produceInlineFormRegion(boolean partialRendered) {
        // Content must be produced first, because produceActionButtonRegion looks for its header
        // in the content region's center.
        this.produceContentRegion(partialRendered);
        this.produceActionButtonRegion(partialRendered);
        if (partialRendered) {

            Trinidad.addPartialTarget("PANEL_PAGE:CENTER_FORM");
            Trinidad.addPartialTarget("PANEL_PAGE:PRIMARY_NAVIGATION_REGION");
            Trinidad.addPartialTarget("PANEL_PAGE:MAIN_BOX_REGION");

        }

    }



    protected void produceContentRegion(boolean partialRendered) {
        if (contentRegion == null) {
            contentRegion = new UIPanelStretchLayout();
        }
        // The center is reset to a spacer first, so a form with nothing to render shows an empty
        // area instead of the previous content.
        contentRegion.setCenter(new UISpacer());

        UIComponent comp = null;
        UIRenderer renderer;
        Object renderable = null;
        Model model = (Model)this.getModel();
        NavigableForm form = model.getInlineForm();

        // The same panel selection rule as PopupForm, applied to the model's inline form.
        if (form != null) {
            if (!form.getChildren().isEmpty()) {
                List<NavigablePanel> panels = form.getChildren();
                for (NavigablePanel panel : panels) {
                    if (panel.isSelected()) {
                        renderable = panel.getContent();
                        break;
                    }
                }
            } else {
                renderable = form.getContent();
            }
        }
        renderer = getRenderer(renderable);
        String templateId = Faces.getTemplateId(contentRegion);
        // Falls back to PANEL_PAGE when the region yields no template id. Template id, resources
        // and renderer factory are put on the request before render is called, so the renderer
        // runs with them in place.
        if (templateId == null || templateId.isEmpty()) {
            templateId = "PANEL_PAGE";
        }
        Request.setTemplateId(templateId);
        Request.setResources(model.nlsCommon);
        Request.setRendererFactory(rendererFactory);
        __.LOGGER.log(Level.FINEST, "Content Region Template Id:" + templateId);
        if (renderer != null) {
            comp = renderer.render(renderable);
            if (comp != null) {
                // Tables, trees, collections and layout containers go straight into the center.
                // Any other component is wrapped in a scrolling group layout.
                if (comp instanceof UITable || comp instanceof UITreeTable || comp instanceof UITree || comp instanceof UIPanelCollection ||
                    comp instanceof UIPanelSplitter || comp instanceof UIPanelStretchLayout || comp instanceof UIPanelGroupLayout) {
                    contentRegion.setCenter(comp);
                } else {
                    UIPanelGroupLayout layout = new UIPanelGroupLayout();
                    layout.setLayout("scroll"); 
                    layout.getChildren().add(comp);
                    contentRegion.setCenter(layout);
                }
            }
        }
        if (partialRendered) {

            Trinidad.partialRender(contentRegion);
        }
    }

    /**
     * Looks for a panel header in the content center: a group layout, or the first pane of a
     * splitter when that pane is a group layout, whose first child is a header, or a header placed
     * directly as the center. With no header found, no buttons are placed.
     */
    protected void produceActionButtonRegion(boolean partialRendered) {
        UIPanelGroupLayout layout = null;
        UIComponent content = this.getContentRegion().getCenter();
        if (content instanceof UIPanelGroupLayout) {
            layout = (UIPanelGroupLayout)content;
        } else if (content instanceof UIPanelSplitter) {
            UIPanelSplitter splitter = (UIPanelSplitter)content;
            if (splitter.getFirst() instanceof UIPanelGroupLayout) {
                layout = (UIPanelGroupLayout)splitter.getFirst();
            }
        }

        UIPanelHeader header = null;
        if (layout == null && content instanceof UIPanelHeader) {
            header = (UIPanelHeader)content;
        }
        if ((layout != null) && (layout.getChildCount() > 0) && (layout.getChildren().get(0) instanceof UIPanelHeader)) {
            header = (UIPanelHeader)layout.getChildren().get(0);

        }

        if (header == null) {
            return;
        }
        // This reset runs before the form check, so it also happens when the current form has no
        // actions.
        if (header.getToolbar() instanceof UIToolbar) {
            header.setToolbar(new UISpacer());
            header.getChildren().remove(header.getChildCount() - 1);
        }
        Model model = (Model)this.getModel();
        NavigableForm form = model.getInlineForm();
        if (form == null || form.getActionables().isEmpty()) {
            return;
        }
        List<ActionItem> actionables = form.getActionables();
        int numActions = actionables.size();
        List<UICommandButton> topButtons = new ArrayList<UICommandButton>(numActions);
        List<UICommandButton> bottomButtons = new ArrayList<UICommandButton>(numActions);
        for (int i = 0; i < numActions; i++) {
            Actionable actionable = actionables.get(i);
            UICommandButton topButton = UIActionable.getUICommandButton(actionable);
            UICommandButton bottomButton = UIActionable.getUICommandButton(actionable);
            // Same progress hint rule as the popup buttons. Each button gets its own
            // ClientListenerSet instance.
            if (actionable.getHints().get("progressPerform") != null) {
                if (actionable.getId() != null) {
                    ClientListenerSet topClientListners = new ClientListenerSet();
                    ClientListenerSet bottomClientListners = new ClientListenerSet();
                    if (actionable.getId().equals("confirm")) {
                        topClientListners.addListener("action", "showConfirmProgressPopup");
                        bottomClientListners.addListener("action", "showConfirmProgressPopup");
                    } else {
                        topClientListners.addListener("action", "showProgressPopup");
                        bottomClientListners.addListener("action", "showProgressPopup");
                    }
                    topButton.setClientListeners(topClientListners);
                    bottomButton.setClientListeners(bottomClientListners);
                }
            }
            topButton.addActionListener((ActionListener)actionable.getActionHandler());
            bottomButton.addActionListener((ActionListener)actionable.getActionHandler());
            topButtons.add(topButton);
            bottomButtons.add(bottomButton);
        }
        // Only actor forms receive buttons. The top buttons go into a horizontal layout aligned to
        // the end and vertically centered, with 2px spacers between them, inserted as the header's
        // first child.
        if (form instanceof AbstractActorNavigationForm) {
            AbstractActorNavigationForm actorForm = (AbstractActorNavigationForm)form;
            UIPanelGroupLayout topButtonLayout = new UIPanelGroupLayout();
            topButtonLayout.setLayout("horizontal");
            topButtonLayout.setHalign("end");
            topButtonLayout.setValign("middle");
            topButtonLayout.setSeparator(new UISpacer("2px", "0"));
            topButtonLayout.getChildren().addAll(topButtons);
            header.getChildren().add(0, topButtonLayout);

        }
        return;
    }

    /**
     * The last model form is the top of the stack, so index = size - 1. With two forms, slot
     * POPUP_FORM_1 is produced and shown and the loop hides nothing; with one form, slot 0 is
     * shown and slot 1 hidden. Called only when the list is not empty, so index is at least 0.
     */
    protected void producePopupFormRegion(boolean partialRendered) {
        Model model = (Model)this.getModel();
        int index = model.getPopupForms().size() - 1;
        if (index >= MAX_POPUP_LAYER) {
            throw new IllegalStateException("Number of popups " + (index + 1) + " exceeds popup limit " + MAX_POPUP_LAYER);
        }
        NavigableForm form = model.getPopupForms().get(index);
        // The slot keeps the model form, so its lazy getters can rebuild components from it later.
        popupForms.get(index).produce(form);
        if (partialRendered) {
            popupForms.get(index).partialRender();
        }
        popupForms.get(index).show();
        //Hide popup forms above the current one
        for (int nextPopupLevel = index + 1; nextPopupLevel < MAX_POPUP_LAYER; nextPopupLevel++) {
            popupForms.get(nextPopupLevel).hide();
        }
    }


    protected final RendererFactory getRendererFactory() {
        return rendererFactory;
    }

    /**
     * May return null, for example for a null renderable; every caller in this class checks for
     * that before rendering.
     */
    protected final UIRenderer getRenderer(Object renderable) {
        return rendererFactory.getRenderer(renderable);
    }

    /**
     * Binding setter; until a region is set, produceCustomRegion does nothing and hideCustomRegion
     * only adds its partial target.
     */
    public void setCustomRegion(RichPanelStretchLayout customRegion) {
        this.customRegion = customRegion;
    }

    public RichPanelStretchLayout getCustomRegion() {
        return customRegion;
    }

    public void setToolbarVisible(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    public void setCloseButtonVisible(boolean closeButtonVisible) {
        this.closeButtonVisible = closeButtonVisible;
    }

    public boolean isCloseButtonVisible() {
        return closeButtonVisible;
    }

    public void setPrimaryNavVisible(boolean primaryNavVisible) {
        this.primaryNavVisible = primaryNavVisible;
    }

    public boolean isPrimaryNavVisible() {
        return primaryNavVisible;
    }

    public void setSecondaryNavVisible(boolean secondaryNavVisible) {
        this.secondaryNavVisible = secondaryNavVisible;
    }

    public boolean isSecondaryNavVisible() {
        return secondaryNavVisible;
    }

    /**
     * Binding for the splitter that hideFormRegion, showContentRegion, hideCustomRegion and
     * produceCustomRegion reposition.
     */
    public void setContentPanelSplitter(RichPanelSplitter contentPanelSplitter) {
        this.contentPanelSplitter = contentPanelSplitter;
    }

    public RichPanelSplitter getContentPanelSplitter() {
        return contentPanelSplitter;
    }
}
