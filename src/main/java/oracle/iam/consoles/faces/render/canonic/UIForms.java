/*
 * Renders sibling sub-forms as tabs in a tabbed pane nested inside two stretch layouts, with one
 * tab for each form that is both renderable and visible. Each tab's body is a scroll layout of
 * notes, header, elements and footer built by createFormLayout. When the parent form's style class
 * contains "Lazy", only the tab to be shown first gets a body up front. A disclosure listener on
 * each tab fills in a missing body on expansion, or, for lazy parents, raises a hidden intent
 * through the canonic controller, and it moves the selected flag among the siblings. The listener
 * keeps its form across requests through StateHolder.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelStretchLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelTabbed;
import oracle.iam.consoles.faces.component.layout.UIShowDetailItem;
import oracle.iam.consoles.faces.component.output.UIOutputFormatted;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.utils.UIUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.canonic.model.Form;

import org.apache.myfaces.trinidad.event.DisclosureEvent;
import org.apache.myfaces.trinidad.event.DisclosureListener;

final 
class UIForms {
    private
    UIForms() {
        super();
    }
    
    /**
     * Expects each form's parent to be set, as UIForm does; the first form's parent alone decides
     * lazy mode.
     */
    static
    UIComponent produceUIComponent(final List<Form> cForms) {
        UIPanelStretchLayout layout = new UIPanelStretchLayout();
        layout.setTopHeight("26px");
        
        UIPanelStretchLayout topLayout = new UIPanelStretchLayout();
        // The nesting tabbed pane, then inner layout, then outer layout is relied on by the
        // listener, which climbs two parents from the tabbed pane to reach the outer layout.
        layout.setCenter(topLayout);
        
        UIPanelTabbed navigationPane = new UIPanelTabbed();
        navigationPane.setInlineStyle("width:100%");
        topLayout.setCenter(navigationPane);
        // When no sibling is selected, form 0 becomes the default open tab further down; hidden
        // forms count in this check too.
        boolean nestedFormIsSelected = isNestedTabSelected(cForms);
        boolean canFormDataLazyLoaded = false;
        if (cForms != null && cForms.size() > 0) {
            Form form = cForms.get(0).getParent();
            if (form.getStyleClass() != null && form.getStyleClass().contains("Lazy")) {
                canFormDataLazyLoaded = true;
            }
        }
         
        int size = cForms.size();
        for(int i = 0; i < size; i++) {
            Form cForm = cForms.get(i);
            
            // Skipped forms get no tab, but they still use up their index, so if form 0 is skipped
            // the i == 0 default branch never runs.
            if(!cForm.isRenderable() || !cForm.isVisible())
                continue;
            UIPanelGroupLayout formLayout = null;
            
            // In lazy mode only the default first tab or a selected form gets a body now, and the
            // others stay null until the listener handles them. Example: with three forms and the
            // second selected, only the second form is built.
            if (canFormDataLazyLoaded) {
                if (i == 0 && !nestedFormIsSelected) {                    
                    formLayout = createFormLayout(cForm, layout.getId());
                } else if (cForm.isSelected()) {
                    formLayout = createFormLayout(cForm, layout.getId());
                }
            } else {
                formLayout = createFormLayout(cForm, layout.getId());
            }

            UIShowDetailItem item = new UIShowDetailItem();
            item.setText(cForm.getName());
            item.setShortDesc(cForm.getDescription());
            item.setDisclosed(false);
            if (cForm.isSelected()) {
                item.setDisclosed(true);
                item.getChildren().add(formLayout);
            }
            // Every tab, open or not, gets a listener bound to its own form.
            item.addDisclosureListener(new  UIFormsActionListener(cForm));
            // Making form 0 the default discloses its tab, replaces any children with its body and
            // marks it selected, so the listener and later renders see it as the current tab.
            if(i == 0 && !nestedFormIsSelected) {
                item.setDisclosed(true);
                item.getChildren().clear();
                item.getChildren().add(formLayout);
                cForm.setSelected(true);
            }
            navigationPane.getChildren().add(item);
        } 
    
        return layout;
    }
    
    /**
     * The layout id given here is used only to compute the client id that the notes are tied to.
     */
    public static UIPanelGroupLayout createFormLayout(final Form cForm, String layoutId) {
        UIPanelGroupLayout formLayout = new UIPanelGroupLayout();
        formLayout.setLayout("scroll");

        if (cForm.getNotes() != null) {
            String clientId = Faces.getClientId(layoutId);
            formLayout.getChildren().addAll(UINotes.produceUIComponents(cForm.getNotes(), clientId));
        }
        if (cForm.getHeader() != null) {
            UIOutputFormatted output = new UIOutputFormatted();
            output.setStyleUsage("inContextBranding");
            output.setValue(cForm.getHeader());
            formLayout.getChildren().add(output);
            formLayout.getChildren().add(new UISpacer(null, "8"));
        }
        formLayout.getChildren().addAll(UIElements.produceComponents(cForm, cForm.getElements()));
        if (cForm.getFooter() != null) {
            formLayout.getChildren().add(new UISpacer(null, "8"));
            UIOutputFormatted output = new UIOutputFormatted();
            output.setStyleUsage("inContextBranding");
            output.setValue(cForm.getFooter());
            formLayout.getChildren().add(output);
        }
        return formLayout;
    }
    /**
     * Returns true as soon as any form in the list is selected, whether or not it is visible.
     */
    private static boolean isNestedTabSelected(final List<Form> cForms) {
        for (Form f:cForms) {
            if (f.isSelected()) {
              return true;  
            }
        }
        
        return false;
    }
    
    public static class UIFormsActionListener 
    implements DisclosureListener, Serializable, StateHolder
    {
        private Form cNestedForm;
        
        /**
         * The public no-arg constructor lets JSF re-create the listener while restoring state, and
         * restoreState then supplies the form.
         */
        public UIFormsActionListener() {
            super();
        }
        public UIFormsActionListener(final Form cNestedForm) {
            super();
            this.cNestedForm = cNestedForm;
        }

        public void
        processDisclosure(
            DisclosureEvent disclosureEvent
        ) {
            // Collapse events are ignored; only expansion does any work.
            if (!disclosureEvent.isExpanded())
                return;
            UIShowDetailItem item = (UIShowDetailItem)disclosureEvent.getComponent();            
            // The tab's existing body is its first UIPanelGroupLayout child; null means it has not
            // been built yet.
            UIPanelGroupLayout formLayout =
                    (UIPanelGroupLayout) UIUtils.findFirstChildOfClass(item, UIPanelGroupLayout.class);            
                    
            UIPanelStretchLayout iLayout = null;
            if (item.getParent() instanceof UIPanelTabbed) {
                UIPanelTabbed navigationPane = (UIPanelTabbed) item.getParent();                    
                    // Climbing two levels up reaches the outer stretch layout from
                    // produceUIComponent, which is then used for the notes client id and for the
                    // partial render.
                    iLayout = (UIPanelStretchLayout) navigationPane.getParent().getParent();
                if (iLayout == null) {
                    throw new RuntimeException("UIForms: UIFormsActionListener : processAction > Error: incorrect Layout");
                }
                // In lazy mode the body is not built here. Instead, a hidden intent with the
                // nested form's id becomes the form's only intent and the request's intent event,
                // the canonic controller handles it, and the method returns without changing which
                // tab is disclosed.
                if (formLayout == null && cNestedForm.getParent().getStyleClass() != null &&
                    cNestedForm.getParent().getStyleClass().contains("Lazy")) {
                    //create spoof intent event for changing simple tab selection. 
                    Controller controller = (Controller)Session.getController();
                    Map context = Request.getContextMap("doHandleIntent");
                    Intent cIntent = new Intent();
                    cIntent.setId(cNestedForm.getId());
                    cIntent.setVisible(false);
                    cIntent.setRenderable(false);
                    cNestedForm.setIntents(new Intent[]{cIntent});
                    IntentEvent cEvent = new IntentEvent(cNestedForm,cIntent);
                    Request.setIntentEvent(cEvent);
                    controller.doHandleIntent(context);
                    return;
                }
                // Outside lazy mode a missing body is built now and attached to the tab.
                if (formLayout == null) {
                    formLayout= createFormLayout(cNestedForm, iLayout.getId());
                    item.getChildren().add(formLayout);
                }
                                
                // Every tab is closed before this one is opened, so only one stays disclosed; this
                // relies on every child of the pane being a UIShowDetailItem.
                for (UIComponent comp : navigationPane.getChildren()) {
                    ((UIShowDetailItem)comp).setDisclosed(false);
                }
                item.setDisclosed(true);
                Form parentForm =  cNestedForm.getParent();
                // The selected flag is cleared on all siblings by iterating the parent, so
                // afterwards only this nested form is selected.
                for (Form cChildForm: parentForm) {
                    cChildForm.setSelected(false);
                }
                cNestedForm.setSelected(true);
                // Re-rendering the outer layout refreshes the tabs and their bodies in a
                // partial-page update.
                Trinidad.partialRender(iLayout);
            }
            else
                throw new IllegalStateException("item.getParent() not instanceof UINavigationPane");            
        } // processDisclosure
        
        @Override
        public boolean 
        isTransient() {
            // Returning false makes JSF save this listener's state with the view, and setTransient
            // cannot change that.
            return false;
        }

        @Override
        public void 
        restoreState(FacesContext context, Object stateObj) {
            // Expects the one-element array built by saveState, with the form at index 0.
            Object[] values = (Object[]) stateObj;
            
            cNestedForm = (Form) values[0];
        }

        @Override
        public Object saveState(FacesContext context) {
            Object[] values = new Object[1];

            values[0] = cNestedForm;

            return values;
        }

        @Override
        public void setTransient(boolean transientValue) {
        }
    } // UIFormsActionListener
} // UIForms
