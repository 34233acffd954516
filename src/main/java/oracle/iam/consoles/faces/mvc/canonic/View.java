/*
 * Builds the ADF Faces screens for canonic operations: it registers content renderers and chooses
 * what the form region shows after each controller action. When the model holds a confirmation
 * form it fills a reusable popup dialog with the message and targets, and its yes outcome runs the
 * form's first action. When a step needs an entity picked from a list, it puts up a quick-query
 * search whose results table writes the selected entity back into the step's attribute. It keeps a
 * context menu and confirmation dialog between requests, and it gathers table selection and scroll
 * state for the controller.
 */
package oracle.iam.consoles.faces.mvc.canonic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionListener;

import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.component.UICursorRegion;
import oracle.iam.consoles.faces.component.UIDialog;
import oracle.iam.consoles.faces.component.UIFilterRegion;
import oracle.iam.consoles.faces.component.UIMenu;
import oracle.iam.consoles.faces.component.UIQuickQuery;
import oracle.iam.consoles.faces.component.data.UITable;
import oracle.iam.consoles.faces.component.data.UITree;
import oracle.iam.consoles.faces.component.data.UITreeTable;
import oracle.iam.consoles.faces.component.input.UIInputText;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.navigation.UICommandMenuItem;
import oracle.iam.consoles.faces.component.output.UIOutputFormatted;
import oracle.iam.consoles.faces.component.output.UIPanelCollection;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.event.NavigationListener;
import oracle.iam.consoles.faces.navigation.canonic.ConfirmNavigationForm;
import oracle.iam.consoles.faces.render.canonic.CanonicRenderer;
import oracle.iam.consoles.faces.render.canonic.CategoryRenderer;
import oracle.iam.consoles.faces.render.canonic.CursorRenderer;
import oracle.iam.consoles.faces.render.canonic.FormRenderer;
import oracle.iam.consoles.faces.render.navigation.UINavigable;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.UIUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.Notes;
import oracle.iam.platform.canonic.model.Argument;
import oracle.iam.platform.canonic.model.Arguments;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Entry;
import oracle.iam.platform.canonic.model.Filter;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Result;
import oracle.iam.platform.canonic.model.Step;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Targets;
import oracle.iam.platform.canonic.model.Value;
import oracle.iam.platform.canonic.model.Values;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.event.SelectionListener;

/**
 * Canonic view layered on the common view; each render* method answers one controller action and
 * most of them just rebuild the form region.
 */
public class View extends oracle.iam.consoles.faces.mvc.common.View {
    private static final long serialVersionUID = -1550901155622726147L;

    /**
     * Both components are transient, so they are not serialized with the view; after a restore
     * they are null until renderContextMenu or produceConfirmForm creates them again.
     */
    private transient RichMenu contextMenu = null;
    private transient RichDialog confirmDialog = null;

    /**
     * Appends six canonic renderers to the factory's list after whatever the superclass has
     * already registered; the inner renderers need this view instance to reach its model.
     */
    protected View(Controller controller) {
        super(controller);
        getRendererFactory().getAvailableRenderers().add(CategoryRenderer.getInstance());
        getRendererFactory().getAvailableRenderers().add(FormRenderer.getInstance());
        getRendererFactory().getAvailableRenderers().add(new FilterRenderer());
        getRendererFactory().getAvailableRenderers().add(new EntryCursorRenderer());
        getRendererFactory().getAvailableRenderers().add(new ConfirmationRenderer());
        getRendererFactory().getAvailableRenderers().add(new LovRenderer());
    }

    public final RichMenu getContextMenu() {
        return contextMenu;
    }

    public final void setContextMenu(RichMenu contextMenu) {
        this.contextMenu = contextMenu;
    }

    public final RichDialog getConfirmDialog() {
        return confirmDialog;
    }

    public final void setConfirmDialog(RichDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    /**
     * When the context carries a destination, this opens it in the browser instead of redrawing
     * the form and then returns early; otherwise it falls through to the normal form region.
     */
    protected void renderPrepare(Map context) {
        if (context.get("destination") != null) {
            // Only the exact Boolean.TRUE selects the parent window; a string "true" or any other
            // value takes the popup branch.
            if (context.get("parentWindow") != null && context.get("parentWindow").equals(Boolean.TRUE)) {
                Faces.addScript("showNewLocationOnParentWindow('" + escapeScript(context.get("destination")) + "');");
            } else {
                // Every value is passed through escapeScript before it goes inside a single-quoted
                // JavaScript literal; a missing windowName or features key becomes the text "null"
                // through String.valueOf.
                Faces.addScript("showNewPopup('" + escapeScript(context.get("destination")) + "', '" + escapeScript(context.get("windowName")) + "', '" + escapeScript(context.get("features")) + "');");
            }
            return;
        }
        produceFormRegion(true);
    }

    private static String escapeScript(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Control characters, both quote kinds, backslash, the HTML-significant characters and
            // the two Unicode line separators are escaped, because each could end the literal, end
            // the script block or break the line.
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
                || c == '\u2028' || c == '\u2029') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Escapes the five HTML-special characters so target names are shown as text in the formatted
     * output, for example <b>&"x' becomes &lt;b&gt;&amp;&quot;x&#39;.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    protected void renderUrlPrepare(Map context) {
        renderPrepare(context);
    }

    protected void renderPerform(Map context) {
        produceFormRegion(true);
    }

    protected void renderConfirm(Map context) {
        produceFormRegion(true);
    }

    protected void renderCancelConfirm(Map context) {
        produceFormRegion(true);
    }

    protected void renderCancel(Map context) {
        produceFormRegion(true);
    }

    protected void renderReset(Map context) {
        produceFormRegion(true);
    }

    protected void renderPrevious(Map context) {
        produceFormRegion(true);
    }

    protected void renderNext(Map context) {
        produceFormRegion(true);
    }

    /**
     * Rebuilds the inline context menu from the model's current form cursor menu items, creating
     * the menu the first time and reusing it afterwards.
     */
    protected void renderContextMenu(boolean partialRender) {
        if (contextMenu == null) {
            contextMenu = new UIMenu();
        }
        // Clearing first stops items from an earlier selection from piling up next to the new
        // ones.
        contextMenu.getChildren().clear();

        Model model = (Model) getModel();
        NavigationForm form = model.getInlineForm();
        List<Navigable> navigables = model.getFormCursorMenuItems();
        int size = navigables.size();
        for (int i = 0; i < size; i++) {
            Navigable navigable = navigables.get(i);
            UICommandMenuItem item = UINavigable.getUICommandMenuItem((NavigationItem)navigable);
            // Each item is bound to the same inline form and its own navigable, so selecting it
            // fires operation navigation for that entry.
            item.addActionListener(new NavigationListener(NavigationListener.Type.OPERATION_NAVIGATION, form, navigable));
            contextMenu.getChildren().add(item);
        }
        if (partialRender) {
            Trinidad.partialRender(contextMenu);
        }
    }

    /**
     * After the user picks a row, refreshes the operation menu, toolbar and context menu of the
     * cursor region so they match the new selection.
     */
    protected void renderSelectInlineTarget(Map context) {
        Model model = (Model) getModel();

        // The cursor region sits either directly in the center or as the second part of a filter
        // region; any other center layout leaves the menus untouched.
        if (getContentRegion().getCenter() instanceof UICursorRegion) {
            UICursorRegion region = (UICursorRegion) getContentRegion().getCenter();
            region.produceOperationMenu(true, model);
            region.produceOperationToolbar(true, model);
            renderContextMenu(false);
        } else if (getContentRegion().getCenter() instanceof UIFilterRegion) {
            UIFilterRegion filterRegion = (UIFilterRegion) getContentRegion().getCenter();
            if (filterRegion.getSecond() instanceof UICursorRegion) {
                UICursorRegion cursorRegion = (UICursorRegion) filterRegion.getSecond();
                cursorRegion.produceOperationMenu(true, model);
                cursorRegion.produceOperationToolbar(true, model);

                renderContextMenu(false);
            }
        }
    }

    protected void renderHandleIntent(Map context) {
        produceFormRegion(true);
    }

    /**
     * Chooses the form content in a fixed order: a pending confirmation form wins over a LOV
     * shortcut form, and only when neither is set does the superclass draw the normal form.
     */
    protected void produceFormRegion(boolean partialRender) {
        Model model = (Model) getModel();
        if (model.getConfirmForm() != null) {
            produceConfirmForm(partialRender);
        } else if (model.getLovShortcutForm() != null) {
            produceLovShortcutForm(partialRender);
        } else {
            __.LOGGER.log(Level.FINEST, "produce form .......................... " );
            super.produceFormRegion(partialRender);
        }
    }

    /**
     * Fills the single confirmation dialog with the model's confirmation message and targets, then
     * asks the browser to show it; the model's confirm form must be non-null here.
     */
    protected void produceConfirmForm(boolean partialRender) {

        if (confirmDialog == null) {
            confirmDialog = new UIDialog();
        }

        // The dialog is reused, so old content and every old dialog listener are removed first;
        // otherwise each confirmation would stack another listener and run earlier actions again
        // on yes.
        confirmDialog.getChildren().clear();

        DialogListener[] listeners = confirmDialog.getDialogListeners();
        if (listeners != null) {
            for (DialogListener listener : listeners) {
                confirmDialog.removeDialogListener(listener);
            }
        }

        Model model = (Model) getModel();
        ConfirmNavigationForm confirmForm = model.getConfirmForm();

        // A listener is attached only when the form has at least one actionable, so a confirmation
        // without actions just closes on any outcome.
        if (!confirmForm.getActionables().isEmpty()) {
            confirmDialog.addDialogListener(new ConfirmFormDialogListener(confirmForm));
        }

        UIPanelGroupLayout layout = new UIPanelGroupLayout();
        layout.setLayout("scroll");
        layout.getChildren().add(new UISpacer("0", "4"));
        confirmDialog.getChildren().add(layout);

        // Markup is bold message, a blank line, then one line per target; the message is added as
        // it is, while each target name is HTML-escaped.
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(UIOutputFormatted.HTML_BOLD_OPEN);
        strBuffer.append(confirmForm.getMessage());
        strBuffer.append(UIOutputFormatted.HTML_BOLD_CLOSE);
        if (!confirmForm.getTargets().isEmpty()) {
            strBuffer.append(UIOutputFormatted.HTML_BREAK_OPEN);
            strBuffer.append(UIOutputFormatted.HTML_BREAK_CLOSE);
            for (Target cTarget : confirmForm.getTargets()) {
                String targetName = null;
                // Entities are shown by their display name from CanonicUtils; any other target
                // falls back to its id.
                if (cTarget instanceof Entity) {
                    Entity cEntity = (Entity) cTarget;
                    targetName = CanonicUtils.getEntityName(cEntity);
                } else {
                    targetName = cTarget.getId();
                }
                strBuffer.append(UIOutputFormatted.HTML_BREAK_OPEN);
                strBuffer.append(escapeHtml(targetName));
                strBuffer.append(UIOutputFormatted.HTML_BREAK_CLOSE);
            }
        }
        UIOutputFormatted formatted = new UIOutputFormatted(strBuffer.toString());
        layout.getChildren().add(formatted);

        // Looks up the client-side popup by the id CONFIRM_POPUP and opens it once the response
        // arrives.
        String js = "var popup = AdfPage.PAGE.findComponent('CONFIRM_POPUP'); popup.show();";
        Faces.addScript(js);

    }

    protected void produceLovShortcutForm(boolean partialRender) {

    }

    /**
     * Renders the body of a confirmation step for an actor whose operation must be confirmed; the
     * text is the same bold-message-then-targets layout that produceConfirmForm builds.
     */
    private class ConfirmationRenderer implements CanonicRenderer {
        public boolean canRender(Object renderable) {
            if (renderable instanceof Actor) {
                Actor cActor = (Actor) renderable;
                return cActor.getOperation().isConfirmed();
            }
            return false;
        }

        /**
         * The text is the first note whose id is confirm, or else the localized
         * message_operation_confirm with the operation name filled in; a non-Actor gives null.
         */
        public UIComponent render(Object renderable) {
            if (renderable instanceof Actor) {
                Actor cActor = (Actor) renderable;
                Notes cNotes = cActor.getOperation().getNotes();
                Note cConfirmNote = null;
                __.LOGGER.log(Level.FINEST, "notes.......... >>>>>>>>>>> J {" + cNotes );
                // the note with id "confirm" carries the confirmation text
                if (cNotes != null) {
                    Iterator iterator = cNotes.iterator();
                    while (iterator.hasNext()) {
                        Note cNote = (Note) iterator.next();
                        __.LOGGER.log(Level.FINEST, "notes.......... >>>>>>>>>>" + cNote);
                        if (cNote.getId() != null && cNote.getId().equals("confirm")) {
                            cConfirmNote = cNote;
                            break;
                        }
                    }
                }

                StringBuilder strBuffer = new StringBuilder();
                strBuffer.append(UIOutputFormatted.HTML_BOLD_OPEN);
                if (cConfirmNote != null) {
                    strBuffer.append(cConfirmNote.getText());
                } else {
                    String message = ((Model) getModel()).nlsCommon.getString("message_operation_confirm",
                                                                              new Object[] { cActor.getOperation().getName() });
                    strBuffer.append(message);
                }
                strBuffer.append(UIOutputFormatted.HTML_BOLD_CLOSE);

                // Targets come from the operation type, not from a confirm form; a null target
                // list still leaves the blank line after the message.
                Targets cTargets = cActor.getOperation().getOperationType().getTargets();
                strBuffer.append(UIOutputFormatted.HTML_BREAK_OPEN);
                strBuffer.append(UIOutputFormatted.HTML_BREAK_CLOSE);
                if (cTargets != null) {
                    for (Target cTarget : cTargets) {
                        String targetName = null;
                        if (cTarget instanceof Entity) {
                            Entity cEntity = (Entity) cTarget;
                            targetName = CanonicUtils.getEntityName(cEntity);
                        } else {
                            targetName = cTarget.getId();
                        }
                        strBuffer.append(UIOutputFormatted.HTML_BREAK_OPEN);
                        strBuffer.append(escapeHtml(targetName));
                        strBuffer.append(UIOutputFormatted.HTML_BREAK_CLOSE);
                    }
                }

                UIPanelGroupLayout content = new UIPanelGroupLayout();
                content.setLayout("scroll");
                content.getChildren().add(new UISpacer("0", "4"));

                UIOutputFormatted formatted = new UIOutputFormatted(strBuffer.toString());
                content.getChildren().add(formatted);
                return content;
            }
            return null;
        }
    }

    /**
     * Any Filter is rendered as a filter region built on the shared model, so the region reads its
     * own criteria and results from the model.
     */
    public class FilterRenderer implements CanonicRenderer {
        private static final long serialVersionUID = -6155513154580294833L;

        public boolean canRender(Object renderable) {
            return renderable instanceof Filter;
        }

        public UIComponent render(Object renderable) {
            Model model = (Model) getModel();
            return new UIFilterRegion(model);
        }

    }

    /**
     * Handles actors whose operation CanonicUtils reports as a LOV shortcut, showing an entity
     * search in place of the normal step form.
     */
    private class LovRenderer implements CanonicRenderer {

        public boolean canRender(Object renderable) {
            if (renderable instanceof Actor && CanonicUtils.isLovShortcutOperation((Actor) renderable)) {
                return true;
            }
            return false;
        }

        public UIComponent render(Object renderable) {
            Actor cActor = (Actor) renderable;
            // The first step argument is taken to be the attribute that receives the picked
            // entity.
            Attribute cAttribute = (Attribute) cActor.getStep().getArguments().get(0);
            return new UIEntitySelector(cAttribute);
        }
    }

	/**
	 * Runs the confirm form's action when the dialog closes with yes; it implements StateHolder so
	 * the form is saved and restored with the dialog between requests.
	 */
	public static class ConfirmFormDialogListener implements DialogListener, StateHolder {

		private ConfirmNavigationForm confirmForm;

		/**
		 * No-argument constructor used when JSF rebuilds the listener, after which restoreState
		 * fills in the form.
		 */
		public ConfirmFormDialogListener() {
		}

		public ConfirmFormDialogListener(ConfirmNavigationForm confirmForm) {
			this.confirmForm = confirmForm;
		}

		/**
		 * Only a yes outcome acts, and only the first actionable's handler is run, with a null
		 * event.
		 */
		public void processDialog(DialogEvent event) {
			if (event.getOutcome().equals(DialogEvent.Outcome.yes)) {
				ActionListener handler = (ActionListener) confirmForm.getActionables().get(0).getActionHandler();
				handler.processAction(null);
			}
		}

		/**
		 * Returning false makes JSF keep this listener and its form in the saved view state.
		 */
		public boolean isTransient() {
			return false;
		}

		/**
		 * Reads back the one-element array that saveState writes; both must keep the form in slot
		 * 0.
		 */
		public void restoreState(FacesContext context, Object stateObj) {
			Object[] values = (Object[]) stateObj;
			this.confirmForm = (ConfirmNavigationForm) values[0];
		}

		public Object saveState(FacesContext context) {
			Object values[] = new Object[1];
			values[0] = this.confirmForm;
			return values;
		}

		public void setTransient(boolean newTransientValue) {
		}

	}

    /**
     * Panel that lets the user search entities of one type and pick one; the choice is written
     * into the first value of the attribute it was built for.
     */
    public static class UIEntitySelector extends UIPanelGroupLayout {
        private Attribute cAttribute;
        private EntityType cEntityType;

        /**
         * Public no-argument constructor for JSF to rebuild the component before restoreState sets
         * its fields.
         */
        public UIEntitySelector() {
        }

        private UIEntitySelector(Attribute cAttribute) {
            this.cAttribute = cAttribute;
            // The entity type is taken from the first option of the attribute, which must hold an
            // Entity.
            this.cEntityType = ((Entity) cAttribute.getOptions().get(0).get()).getEntityType();
            // Guarantees that the attribute has a first value, so setAttributeValue can always
            // write into index 0.
            if (cAttribute.getValues().isEmpty()) {
                cAttribute.getValues().add(new Value());
            }

            // Child 0 is this input row, and child 0 of the query is the input text; search relies
            // on both positions to find the search text.
            UIPanelGroupLayout inputRow = new UIPanelGroupLayout();
            inputRow.setLayout("horizontal");
            inputRow.setHalign("center");
            getChildren().add(inputRow);

            Model model = (Model) Session.getController().getModel();
            UIQuickQuery query = new UIQuickQuery();
            query.setLabel(model.nlsCommon.getString("text_searchOperation"));
            query.setSearchDesc(model.nlsCommon.getString("description_searchOperation"));
            query.setShortDesc(model.nlsCommon.getString("description_searchOperation"));
            query.setLayout("horizontal");
            inputRow.getChildren().add(query);
            UIInputText inputText = new UIInputText();
            inputText.setShortDesc(model.nlsCommon.getString("description_searchInput"));
            inputText.setSimple(true);
            query.getChildren().add(inputText);

            // Submitting the quick query calls EntitySelectorQueryListener, which runs search on
            // this component.
            query.addQueryListener(new EntitySelectorQueryListener());
        }

        /**
         * State is a three-slot array: superclass state, attribute, entity type, in the same order
         * that saveState writes.
         */
        public void restoreState(FacesContext context, Object stateObj) {
            Object[] values = (Object[]) stateObj;
            super.restoreState(context, values[0]);
            this.cAttribute = (Attribute) values[1];
            this.cEntityType = (EntityType) values[2];
        }

        public Object saveState(FacesContext context) {
            Object[] values = new Object[3];
            values[0] = super.saveState(context);
            values[1] = this.cAttribute;
            values[2] = this.cEntityType;
            return values;
        }

        /**
         * Runs a SELECT on the stored entity type using the typed text, and puts the result, if
         * any, under the input row as a single-selection table, tree table or tree.
         */
        public void search() {
            // Keeps only the input row, so each search drops the spacer and results of the
            // previous one.
            UIComponent inputRow = getChildren().get(0);
            getChildren().clear();
            getChildren().add(inputRow);

            Agency cAgency = Agency.get();
            // A canonic Agency must be in scope when this runs; without one an
            // IllegalStateException is thrown before any results are built.
            if (cAgency == null) {
                throw new IllegalStateException("Canonic 'agency' not in scope");
            } else {
                // The operation type is built for the entity type with id SELECT, and the actor is
                // prepared before its step arguments are read.
                OperationType selectType = new OperationType(this.cEntityType);
                selectType.setId("SELECT");
                Actor cActor = cAgency.getActor(selectType);
                cActor.prepare();

                Step cStep = cActor.getStep();
                Arguments cArgs = cStep.getArguments();
                Argument cArg = cArgs.get(0);
                Attribute cAttribute = (Attribute) cArg;
                Values cValues = cAttribute.getValues();
                // The first argument's first value carries the search text, so one is created if
                // the list is empty.
                if (cValues.isEmpty()) {
                    cValues.add(new Value());
                }
                Value cValue = cValues.get(0);
                String value = null;
                // If the expected query or input component is not found, the value set is null.
                UIComponent uiComponentQuickQuery = inputRow.getChildren().get(0);
                if (uiComponentQuickQuery instanceof UIQuickQuery) {
                    UIQuickQuery quickQuery = (UIQuickQuery) uiComponentQuickQuery;
                    UIComponent uiCompInputText = quickQuery.getChildren().get(0);
                    if (uiCompInputText instanceof UIInputText) {
                        UIInputText uiInputText = (UIInputText) uiCompInputText;
                        value = (String) uiInputText.getValue();
                    }
                }
                cValue.set(value);

                // A null cursor leaves the selector with just its input row; otherwise the cursor
                // renderer decides which collection component to use.
                Cursor<Result> cCursor = cActor.perform();
                if (cCursor != null) {
                    CursorRenderer renderer = CursorRenderer.getInstance();
                    UIComponent comp = renderer.render(cCursor);
                    // Each collection type gets single row selection and its own listener that
                    // writes the chosen entity back into this selector.
                    if (comp instanceof UITable) {
                        UITable table = (UITable) comp;
                        table.setRowSelection("single");
                        table.addSelectionListener(new EntitySelectorTableSelectionListener());
                    } else if (comp instanceof UITreeTable) {
                        UITreeTable treeTable = (UITreeTable) comp;
                        treeTable.setRowSelection("single");
                        treeTable.addSelectionListener(new EntitySelectorTreeTableSelectionListener());
                    } else if (comp instanceof UITree) {
                        UITree tree = (UITree) comp;
                        tree.setRowSelection("single");
                        tree.addSelectionListener(new EntitySelectorTreeSelectionListener());
                    }
                    getChildren().add(new UISpacer("0px", "5px"));
                    getChildren().add(comp);
                }
            }
        }

        /**
         * Writes the entity, or null when nothing is selected, into the first value of the
         * attribute that the constructor made sure exists.
         */
        private void setAttributeValue(Entity cEntity) {
            this.cAttribute.getValues().get(0).set(cEntity);
        }
    }

    /**
     * Claims any Cursor whose first element is an Entry and shows it as a cursor region built on
     * the model.
     */
    private class EntryCursorRenderer implements CanonicRenderer {
        public boolean canRender(Object renderable) {
            if (renderable instanceof Cursor) {
                Cursor cCursor = (Cursor) renderable;
                // Checking moves the cursor to index 0 as a side effect, so after canRender the
                // cursor points at its first element.
                cCursor.setIndex(0);
                return cCursor.get() instanceof Entry;
            }
            return false;
        }

        public UIComponent render(Object renderable) {
            Model model = (Model) getModel();
            return new UICursorRegion(model);
        }
    }

    /**
     * Runs the search on the nearest enclosing entity selector, then redraws the enclosing
     * UIDialog when the selector sits directly in one, or else only the selector.
     */
    public static class EntitySelectorQueryListener implements QueryListener {
        public void processQuery(QueryEvent queryEvent) {
            UIEntitySelector entitySelector =
                (UIEntitySelector) UIUtils.findFirstParentOfClass(queryEvent.getComponent(), UIEntitySelector.class);
            entitySelector.search();

            if (entitySelector.getParent() instanceof oracle.iam.consoles.faces.component.UIDialog) {
                Trinidad.partialRender(entitySelector.getParent());
            } else {
                Trinidad.partialRender(entitySelector);
            }
        }
    }

    /**
     * Copies the selected table row's entity into the enclosing selector; an empty selection
     * clears the value to null.
     */
    public static class EntitySelectorTableSelectionListener implements SelectionListener {
        public void processSelection(SelectionEvent selectionEvent) {
            UITable table = (UITable) selectionEvent.getComponent();
            UIEntitySelector entitySelector = (UIEntitySelector)UIUtils.findFirstParentOfClass(selectionEvent.getComponent(),
                                                                                              UIEntitySelector.class);
            List rows = table.getSelectedRowData();
            if (rows.isEmpty()) {
                entitySelector.setAttributeValue((Entity) null);
            } else {
                // Each row is a map whose Entity.class key holds the row's entity; only the first
                // selected row is used.
                Map map = (Map) rows.get(0);
                entitySelector.setAttributeValue((Entity)map.get(Entity.class));
            }
        }
    }

    /**
     * Same as the table listener, for a tree table: no selection sets null, otherwise the first
     * row's entity is used.
     */
    public static class EntitySelectorTreeTableSelectionListener implements SelectionListener {
        public void processSelection(SelectionEvent selectionEvent) {
            UITreeTable treeTable = (UITreeTable) selectionEvent.getComponent();
            UIEntitySelector entitySelector = (UIEntitySelector)UIUtils.findFirstParentOfClass(selectionEvent.getComponent(), UIEntitySelector.class);
            List rows = treeTable.getSelectedRowData();
            if (rows.isEmpty()) {
                entitySelector.setAttributeValue((Entity) null);
            } else {
                Map map = (Map) rows.get(0);
                entitySelector.setAttributeValue((Entity)map.get(Entity.class));
            }
        }
    }

    /**
     * Same as the table listener, for a tree: no selection sets null, otherwise the first row's
     * entity is used.
     */
    public static class EntitySelectorTreeSelectionListener implements SelectionListener {
        public void processSelection(SelectionEvent selectionEvent) {
            UITree tree = (UITree) selectionEvent.getComponent();
            UIEntitySelector entitySelector = (UIEntitySelector)UIUtils.findFirstParentOfClass(selectionEvent.getComponent(),  UIEntitySelector.class);
            List rows = tree.getSelectedRowData();
            if (rows.isEmpty()) {
                entitySelector.setAttributeValue((Entity) null);
            } else {
                Map map = (Map) rows.get(0);
                entitySelector.setAttributeValue((Entity)map.get(Entity.class));
            }
        }
    }

    /**
     * Collects selection, disclosure and first-row state from the collection shown in the content
     * region, so the controller can keep the same rows selected and scrolled; it returns an empty
     * map when there is no region or collection.
     */
    protected Map<String, Object> getCollectionContextData() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (getContentRegion() != null) {
            UIPanelCollection collection = null;
            if (getContentRegion().getCenter() instanceof UIPanelCollection) {
                collection = (UIPanelCollection) getContentRegion().getCenter();
            } else if (getContentRegion().getCenter() instanceof UIFilterRegion) {
                UIFilterRegion region = (UIFilterRegion) getContentRegion().getCenter();
                // In a filter region the collection is the second part, which is cast to
                // UIPanelCollection here.
                collection = (UIPanelCollection) region.getSecond();
            }
            if (collection == null) {
                return map;
            }

            // Only the first child is examined; tables give no disclosedRowKeys, while tree tables
            // and trees do.
            if (collection.getChildCount() > 0) {
                UIComponent child = collection.getChildren().get(0);
                __.LOGGER.log(Level.FINEST, "Collection child: " + child);
                if (child instanceof UITable) {
                    UITable table = (UITable) child;
                    map.put("selectedRowData", table.getSelectedRowData());
                    map.put("selectedRowKeys", table.getSelectedRowKeys());
                    map.put("first", table.getFirst());
                } else if (child instanceof UITreeTable) {
                    UITreeTable treeTable = (UITreeTable) child;
                    map.put("selectedRowData", treeTable.getSelectedRowData());
                    map.put("selectedRowKeys", treeTable.getSelectedRowKeys());
                    map.put("disclosedRowKeys", treeTable.getDisclosedRowKeys());
                    map.put("first", treeTable.getFirst());
                } else if (child instanceof UITree) {
                    UITree tree = (UITree) child;
                    map.put("selectedRowData", tree.getSelectedRowData());
                    map.put("selectedRowKeys", tree.getSelectedRowKeys());
                    map.put("disclosedRowKeys", tree.getDisclosedRowKeys());
                    map.put("first", tree.getFirst());
                }
            }
        }
        return map;
    }

}
