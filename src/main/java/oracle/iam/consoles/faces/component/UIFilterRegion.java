/*
 * Lays out a filter screen as a vertical splitter: the filter's query form in a scrolling panel on
 * top and, when the model has a form cursor, the cursor region below. The filter's renderable and
 * visible intents become a Show choice on the cursor region's secondary toolbar. Choosing an
 * intent either performs it or hands it to the controller as an intent event. Running the query
 * adds a script call that shows a progress popup.
 */
package oracle.iam.consoles.faces.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.event.ValueChangeListener;

import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.iam.consoles.faces.component.input.UISelectItem;
import oracle.iam.consoles.faces.component.input.UISelectOneChoice;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIPanelSplitter;
import oracle.iam.consoles.faces.component.layout.UIToolbar;
import oracle.iam.consoles.faces.component.output.UIPanelCollection;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.mvc.canonic.Model;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.render.canonic.FilterRenderer;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.base.IntentType;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.canonic.model.Filter;

/**
 * <code>UIFilterRegion</code> is used to handle and display
 * filters. Its implementation uses <code>UIQuery</code> building
 * blocks.
 *
 */
public class UIFilterRegion extends UIPanelSplitter {
    public UIFilterRegion() {
        super();
    }

    /**
     * Needs a model whose selected form is an AbstractActorNavigationForm holding a Filter, and
     * the renderer must return a UIQuery for that filter, or the casts fail.
     */
    public UIFilterRegion(Model model) {
        super();
        setInlineStyle("width:100%");
        setSplitterPosition(200);
        setOrientation("vertical");
        AbstractActorNavigationForm parent =
            ( AbstractActorNavigationForm)model.getSelectedForm();
        Filter cFilter = (Filter)(parent.getContent());
             UIQuery query = (UIQuery)FilterRenderer.getInstance().render(cFilter);
        query.addQueryListener(new FilterRegionQueryListener());
        UIPanelGroupLayout queryLayout = new UIPanelGroupLayout();
        queryLayout.setLayout("scroll");
        queryLayout.getChildren().add(query);
        setFirst(queryLayout);
        // Without a form cursor, only the query pane is set.
        if (model.getFormCursor() != null) {
            UIPanelCollection uCollection = new UICursorRegion(model);
            // Keeps only intents that are both renderable and visible; other actions are skipped.
            List<Intent> cIntents = new ArrayList<Intent>();
            Actions cActions = cFilter.getActions();
            if (cActions != null) {
                for (Action cAction : cActions) {
                    if (cAction instanceof Intent) {
                        Intent cIntent = (Intent)cAction;
                        if (cIntent.isRenderable() && cIntent.isVisible()) {
                            cIntents.add(cIntent);
                        }
                    }
                }
            
                // The toolbar and choice are built only when at least one intent qualifies.
                if (!cIntents.isEmpty()) {
                    Request.getParentNavigationForm();            
                    UIToolbar toolbar = new UIToolbar();
                    uCollection.setSecondaryToolbar(toolbar);
                    UISelectOneChoice choice = new UISelectOneChoice();
                    // Auto-submit posts each change at once, so the value change listener runs as
                    // soon as the user picks an option.
                    choice.setAutoSubmit(true);
                    // The filter travels as a component attribute because the listener saves only
                    // the controller.
                    choice.getAttributes().put("Filter", cFilter);
                    Controller controller = (Controller)model.getController();
                    choice.addValueChangeListener(new FilterRegionValueChangeListener(controller));
                    boolean atleastOneSelectItemVisible = false;
                    for (Intent cIntent : cIntents) {
                        if (cIntent.isRenderable() && cIntent.isVisible()) {
                            UISelectItem selectItem = new UISelectItem();
                            selectItem.setLabel(cIntent.getName());
                            selectItem.setShortDesc(cIntent.getDescription());
                            selectItem.setValue(cIntent);
                            // Intents that are not enabled are listed but cannot be picked.
                            selectItem.setDisabled(!cIntent.isEnabled());
                            // The intent flagged as selected becomes the current value, and its
                            // flag is then cleared, so it is preselected only in this build. If
                            // several are flagged, the last one wins.
                            if (cIntent.isIntentSelected()) {
                                choice.setValue(cIntent);
                            }
                            cIntent.setIntentSelected(false);
                            choice.getChildren().add(selectItem);                            
                            atleastOneSelectItemVisible = true;
                        }
                    }
                    // Adds the labelled choice only when at least one item was added to it.
                    if (atleastOneSelectItemVisible) {
                        String choiceLabel = model.nlsCommon.getString("text_show");
                        choice.setLabel(choiceLabel);
                        toolbar.getChildren().add(choice);     
                    }
                }
            }
            // The cursor region goes in the second pane whether or not any intents exist.
            setSecond(uCollection);
        }
    }

    /**
     * Stateful listener that keeps the canonic controller across requests through saveState and
     * restoreState; the no-argument constructor serves state restoration.
     */
    public static class FilterRegionValueChangeListener implements ValueChangeListener, StateHolder {
        private Controller controller;
        
        public FilterRegionValueChangeListener() {
        }
        
        public FilterRegionValueChangeListener(Controller controller) {
            this.controller = controller;
        }
    
        public void processValueChange(ValueChangeEvent valueChangeEvent) {
            Intent cIntent = (Intent)valueChangeEvent.getNewValue();
            UISelectOneChoice choice = 
                (UISelectOneChoice)valueChangeEvent.getComponent();
            Filter cFilter = (Filter)choice.getAttributes().get("Filter");
            // A null new value, for example when the choice is cleared, does nothing.
            if (cIntent != null) {        
                // PERFORM intents run directly, with the context marked as coming from an intent.
                // Any other intent type is wrapped with the filter in an IntentEvent stored on the
                // request, and the controller then handles it with the parent navigation form.
                if (IntentType.PERFORM.equals(cIntent.getIntentType())) {            
                    Map context = Request.getContextMap("doPerform");
                    context.put("calledFromIntent", Boolean.TRUE);
                    context.put("intent", cIntent);
                    controller.doPerform(context);            
                } else {
                    Map context = Request.getContextMap("doHandleIntent");
                    context.put("parent", Request.getParentNavigationForm());
                    IntentEvent cEvent = 
                        new IntentEvent(cFilter, cIntent);
                    Request.setIntentEvent(cEvent);
                    controller.doHandleIntent(context);            
                }
            }
        }
    
        public boolean isTransient() {
            return false;
        }
    
        public void restoreState(FacesContext facesContext, Object stateObj) {
            Object[] values = (Object[]) stateObj;
            controller = (Controller)values[0];
        }
    
        /**
         * One-element array holding the controller, read back at index 0 by restoreState.
         */
        public Object saveState(FacesContext facesContext) {
            Object[] values = new Object[1];
            values[0] = controller;
            return values;
        }
    
        public void setTransient(boolean newTransientValue) {
        }
    }

    /**
     * Holds no state, so it needs no StateHolder methods.
     */
    public static class FilterRegionQueryListener implements QueryListener {
        public FilterRegionQueryListener() {
            super();
        }
    
        public void processQuery(QueryEvent queryEvent) {
            // Only queues the client script that shows the progress popup; it does not change the
            // query event.
            Faces.addScript("showProgressPopup();");
    
        }
    }
}
