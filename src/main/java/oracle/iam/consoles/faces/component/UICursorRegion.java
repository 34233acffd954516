/*
 * Builds a panel collection that shows the model's form cursor as a table, tree table or tree. It
 * restores that component's saved selection, disclosure and first row from the model, and fills
 * the panel's menu and toolbar with the cursor's operations. The constructor renders the cursor,
 * applies the saved state and then calls both produce methods. Those methods can be called again
 * later to rebuild the menu and toolbar and refresh them by partial rendering. Row selection
 * reaches the canonic controller through a listener that keeps the controller as its saved state.
 */
package oracle.iam.consoles.faces.component;

import java.util.List;
import java.util.Map;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.component.data.UITable;
import oracle.iam.consoles.faces.component.data.UITree;
import oracle.iam.consoles.faces.component.data.UITreeTable;
import oracle.iam.consoles.faces.component.layout.UIToolbar;
import oracle.iam.consoles.faces.component.navigation.UICommandMenuItem;
import oracle.iam.consoles.faces.component.navigation.UICommandToolbarButton;
import oracle.iam.consoles.faces.component.output.UIPanelCollection;
import oracle.iam.consoles.faces.event.NavigationListener;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.mvc.canonic.Model;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.render.canonic.CursorRenderer;
import oracle.iam.consoles.faces.render.navigation.UINavigable;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.agentry.Agent;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.model.OperationType;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * <code>UICursorRegion</code> is similar to the <code>UIPanelCollection</code> 
 * component. It renders the form cursor of the model and fills its menu
 * and toolbar with the operations of the cursor.
 * 
 */
public class UICursorRegion extends UIPanelCollection {

    /**
     * No-argument constructor; it builds an empty region with no cursor content, menu or toolbar.
     */
    public UICursorRegion() {
        super();
    }

    /**
     * Needs a model whose controller is the canonic Controller, or the cast fails.
     */
    public UICursorRegion(Model model) {
        super();
        Cursor cCursor = model.getFormCursor();
        Controller controller = (Controller) model.getController();
        CursorRenderer renderer = CursorRenderer.getInstance();
        UIComponent comp = renderer.render(cCursor);
        // The renderer may return null; the region then has no child but still gets its menu and
        // toolbar.
        if (comp != null) {
            getChildren().add(comp);
        }
        setInlineStyle("width:100%");

        // Saved UI state of the cursor component, keyed by selectedRowKeys, disclosedRowKeys and
        // first. A missing or wrongly typed entry is skipped, because instanceof is false for null
        // and for other types.
        Map collectionState = model.getFormCursorStates();
        // Set table ui states from model
        RowKeySet selectedRowKeys = null;
        RowKeySet disclosedRowKeys = null;
        // -1 means no first row was saved, so the component keeps its own first row.
        int first = -1;
        if (collectionState != null) {
            if (collectionState.get("selectedRowKeys") instanceof RowKeySet) {
                selectedRowKeys =
                        (RowKeySet) collectionState.get("selectedRowKeys");
            }
            if (collectionState.get("disclosedRowKeys") instanceof RowKeySet) {
                disclosedRowKeys =
                        (RowKeySet) collectionState.get("disclosedRowKeys");
            }
            if (collectionState.get("first") instanceof Integer) {
                first = (Integer) collectionState.get("first");
            }
        }
        // Each branch sets selected-row display, a selection listener bound to the controller and
        // the shared context menu id. Only the tree table restores disclosed keys, and the tree
        // restores neither disclosed keys nor the first row.
        if (comp instanceof UITable) {
            UITable table = (UITable) comp;
            table.setDisplayRow("selected"); // default row selection mode
            table.addSelectionListener(new CursorRegionSelectionListener(controller));
            table.setContextMenuId("CONTEXT_MENU_POPUP");
            //Restore Selected Row Keys
            if (selectedRowKeys != null) {
                table.setSelectedRowKeys(selectedRowKeys);
            }

            if (first >= 0) {
                table.setFirst(first);
            }
        } else if (comp instanceof UITreeTable) {
            UITreeTable treeTable = (UITreeTable) comp;
            treeTable.setDisplayRow("selected"); // default row selection mode
            treeTable.addSelectionListener(new CursorRegionSelectionListener(controller));
            treeTable.setContextMenuId("CONTEXT_MENU_POPUP");
            //Restore Selected and Disclosed Row Keys
            if (selectedRowKeys != null) {
                treeTable.setSelectedRowKeys(selectedRowKeys);
            }
            if (disclosedRowKeys != null) {
                treeTable.setDisclosedRowKeys(disclosedRowKeys);
            }
            if (first >= 0) {
                treeTable.setFirst(first);
            }
        } else if (comp instanceof UITree) {
            UITree tree = (UITree) comp;
            tree.setDisplayRow("selected"); // default row selection mode
            tree.addSelectionListener(new CursorRegionSelectionListener(controller));
            tree.setContextMenuId("CONTEXT_MENU_POPUP");
            //Restore Selected row Keys
            if (selectedRowKeys != null) {
                tree.setSelectedRowKeys(selectedRowKeys);
            }


        }
        // Passes false because the new component is rendered in full with the page, so no partial
        // refresh is needed.
        produceOperationMenu(false, model);
        produceOperationToolbar(false, model);
    }


    /**
     * Fills the operations menu with the menu items of the form cursor.
     */
    public void produceOperationMenu(boolean partialRender, Model model) {

        // Creates the menu on first use; later calls reuse it.
        if (getMenus() == null) {
            setMenus(new UIMenu());
        }

        NavigationForm form = model.getInlineForm();
        UIMenu menu = (UIMenu) getMenus();
        // Clearing first makes each call rebuild the menu instead of appending duplicates to the
        // items of an earlier call.
        menu.getChildren().clear();

        List<? extends Navigable> navigables =
            model.getFormCursorMenuItems();
        for (int i = 0, size = navigables.size(); i < size; i++) {
            Navigable navigable = navigables.get(i);
            boolean buttonOnly = false;
            // For operation items, the agent is set in the request from the operation's entity
            // type when none is there yet. Items styled as button only are left out of the menu.
            if (navigable instanceof OperationNavigationItem) {
                OperationType cOperationType =
                    ((OperationNavigationItem)navigable).getOperationType();
                Agent cAgent = Request.getAgent();
                if (cAgent == null) {
                    model.setAgentInRequest(cOperationType.getEntityType());
                }
                buttonOnly =
                        StyleUtils.isShowAsButtonOnly(cOperationType);
            }
            if (!buttonOnly) {
                // Each item must be a NavigationItem. Its listener performs operation navigation
                // against the model's inline form.
                UICommandMenuItem item =
                        UINavigable.getUICommandMenuItem((NavigationItem )navigable);
                item.addActionListener(new NavigationListener(NavigationListener.Type.OPERATION_NAVIGATION,
                                                              form,
                                                              navigable));
                menu.getChildren().add(item);
            }
        }
        // An empty menu, for example when every operation is button only, is shown disabled with
        // the no-operations text.
        if (menu.getChildren().isEmpty()) {
            menu.setDisabled(true);
            menu.setText(model.nlsCommon.getString("text_noOperations"));
        } else {
            menu.setDisabled(false);
            menu.setText(model.nlsCommon.getString("text_operations"));
        }

        // Partial rendering refreshes only the menu when the method updates a region already on
        // the page.
        if (partialRender) {
            Trinidad.partialRender(menu);
        }
    }


    /**
     * Fills the toolbar with buttons for the toolbar items of the form cursor.
     */
    public void produceOperationToolbar(boolean partialRender,
                                        Model model) {
        // The toolbar is likewise created once and cleared on each call, so calling again replaces
        // its buttons.
        if (getToolbar() == null) {
            setToolbar(new UIToolbar());
        }   
        UIToolbar toolbar = (UIToolbar) getToolbar();
        toolbar.getChildren().clear();
        NavigationForm form = model.getInlineForm();
        List<? extends Navigable> navigables =
            model.getFormCursorToolbarItems();
        for (int i = 0, size = navigables.size(); i < size; i++) {
            Navigable navigable = navigables.get(i);
            // Unlike the menu, no item is skipped here. Every toolbar navigable must be a
            // NavigationItem, and its text is copied onto the button.
            UICommandToolbarButton button =
                    UINavigable.getUICommandToolbarButton((NavigationItem)navigable);
            button.setText(((NavigationItem)navigable).getText());
            button.addActionListener(new NavigationListener(NavigationListener.Type.OPERATION_NAVIGATION,
                                                            form,
                                                            navigable));
            toolbar.getChildren().add(button);
        }

        if (partialRender) {
            Trinidad.partialRender(toolbar);
        }
    }


    /**
     * Selection listener kept with the component's state. JSF saves it with saveState and, on
     * restore, builds it with the public no-argument constructor before calling restoreState.
     */
    public static class CursorRegionSelectionListener implements SelectionListener, 
                                                                 StateHolder {
        private Controller controller;
        
        public CursorRegionSelectionListener() {
        }
        
        public CursorRegionSelectionListener(Controller controller) {
            this.controller = controller;
        }

        @Override
        public void processSelection(SelectionEvent selectionEvent) {
            // Ignores the event's content and lets the controller work out the new selection from
            // the request context.
            Map context = Request.getContextMap("doSelectInlineTarget");
            controller.doSelectInlineTarget(context);
        }

        /**
         * Always false, so the controller is saved with the view.
         */
        @Override
        public boolean isTransient() {
            return false;
        }
    
        public void restoreState(FacesContext context, Object stateObj) {
            Object[] values = (Object[]) stateObj;
            controller = (Controller)values[0];
        }
    
        /**
         * State is a one-element array holding the controller; restoreState reads index 0, so both
         * methods must keep the same layout.
         */
        public Object saveState(FacesContext facesContext) {
            Object[] values = new Object[1];
            values[0] = controller;
            return values;
        }
    
        /**
         * Ignores the request, so the listener never becomes transient.
         */
        public void setTransient(boolean newTransientValue) {
            return;
        }
    }
}
