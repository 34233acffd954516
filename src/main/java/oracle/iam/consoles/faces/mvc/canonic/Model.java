/*
 * Canonic model that turns navigation events from entity tabs, operation items, wizard panels and
 * action buttons into calls on an Actor obtained from an Agency, and places the resulting
 * navigation forms on the inherited inline and popup form stacks. A request typically passes
 * through before(), which picks the Agent for the selected entity and stores it in Request. An
 * operation item then reaches prepare(), which opens an argument form, writes a URL extension into
 * the context, or goes straight to perform(). perform(), cancel(), reset(), previous() and next()
 * run the Actor and then replace, add or remove forms depending on whether the parent form is
 * inline and on the operation's style settings. The Agency is cached per model and rebuilt when
 * the locale changes, and most action methods catch NoteException and show it as a message form
 * instead of letting it propagate.
 */
package oracle.iam.consoles.faces.mvc.canonic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.iam.consoles.common.navigation.ActionItem;
import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigableForm;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.common.navigation.NavigationPanel;
import oracle.iam.consoles.common.navigation.Navigations;
import oracle.iam.consoles.faces.event.NavigationListener;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.ActorActionItem;
import oracle.iam.consoles.faces.navigation.canonic.ActorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.ConfirmNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.CursorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.EntityNavigationItem;
import oracle.iam.consoles.faces.navigation.canonic.MessageNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.navigation.canonic.SubNavigationPanel;
import oracle.iam.consoles.faces.navigation.canonic.WizardNavigationPanel;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.context.Application;
import oracle.iam.consoles.faces.utils.context.Configuration;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.agentry.Agent;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.NoteException;
import oracle.iam.platform.canonic.base.NoteType;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.canonic.ext.Extension;
import oracle.iam.platform.canonic.ext.UrlExtension;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Result;
import oracle.iam.platform.canonic.model.Step;
import oracle.iam.platform.canonic.model.Steps;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Targets;
import oracle.iam.platform.canonic.utils.LazyPrepareActor;

public class Model extends oracle.iam.consoles.faces.mvc.common.Model {

    private static final long   serialVersionUID = 7556471155622726147L;
    /**
     * Transient and built lazily by getAgency(), so after deserialization it is simply rebuilt on
     * first use instead of restored.
     */
    private transient Agency    cAgency;
    /**
     * Set from toString() at construction, but being transient it is null after deserialization;
     * perform() treats that null as a newly launched window, forces a parent refresh and assigns
     * the value again.
     */
    private transient String    instanceId       = toString();

    protected Model(Controller controller) {
        super(controller);
    }

    /**
     * Cleared to null by before() at the start of each request, so it only holds a value set later
     * in the same request through setLovShortcutForm.
     */
    private NavigationForm lovShortcutForm;

    public final NavigationForm getLovShortcutForm() {
        return lovShortcutForm;
    }

    /**
     * The instanceof test runs before the cast, so any other kind of selected form returns false
     * instead of throwing.
     */
    public final boolean isFilterNavigationForm() {
        if (!(getSelectedForm() instanceof CursorNavigationForm)) {
            return false;
        }
        return ((CursorNavigationForm) getSelectedForm()).isFilterOperation();
    }


    public final boolean isConfirmNavigationForm() {
        return getSelectedForm() instanceof ConfirmNavigationForm;
    }

    /**
     * Returns null unless the selected form is a filter cursor form, so callers must handle null.
     */
    public final NavigableForm getFilterNavigationForm() {
        if (isFilterNavigationForm()) {
            return getSelectedForm();
        }
        return null;
    }

    /**
     * Reads the inline form, not the selected form, so a cursor form that is currently a popup is
     * not seen here and the result is null.
     */
    public final Cursor getFormCursor() {
        if (getInlineForm() instanceof CursorNavigationForm) {
            CursorNavigationForm form = (CursorNavigationForm) getInlineForm();
            return form.getCursor();
        }
        return null;
    }

    /**
     * Returns an empty immutable map when the inline form is not a cursor form, so callers can
     * iterate without a null check.
     */
    public final Map getFormCursorStates() {
        if (getInlineForm() instanceof CursorNavigationForm) {
            CursorNavigationForm form = (CursorNavigationForm) getInlineForm();
            return form.getCursorStates();
        }
        return Collections.emptyMap();
    }

    public final List<Navigable> getFormCursorMenuItems() {
        if (!(getInlineForm() instanceof CursorNavigationForm)) {
            return Collections.emptyList();
        }
        CursorNavigationForm form = (CursorNavigationForm) getInlineForm();
        return form.getCursorNavigables();
    }

    /**
     * Only cursor navigables that have an icon go on the toolbar; a new list is built on each
     * call, so three navigables of which one has an icon give a one-element list.
     */
    public final List<Navigable> getFormCursorToolbarItems() {
        if (!(getInlineForm() instanceof CursorNavigationForm)) {
            return Collections.emptyList();
        }
        CursorNavigationForm form = (CursorNavigationForm) getInlineForm();
        List<Navigable> navigables = new ArrayList<Navigable>();
        for (Navigable navigable : form.getCursorNavigables()) {
            if (navigable.getIcon() != null) {
                navigables.add(navigable);
            }
        }
        return navigables;
    }


    /**
     * Runs at the start of a request: it selects an entity tab named in the context, stores the
     * Agent for the acting entity in Request, clears the confirm and LOV shortcut forms, and
     * configures an untranslated agent passed in the context.
     */
    @Override
    public void before(Map context) {
        super.before(context);

        // E_TYPE holds an entity type id; only EntityNavigationItem entries are compared, and the
        // loop stops at the first match, so a later item with the same id is never selected.
        String et = (String) context.get("E_TYPE");
        if(et != null) {
            List<NavigationItem> navItems = getApplicationNavigations();
            for (NavigationItem navItem : navItems) {
                if (navItem instanceof EntityNavigationItem) {
                    EntityNavigationItem item = (EntityNavigationItem) navItem;
                    __.LOGGER.log(Level.FINEST, "E_TYPE = " + et);
                    String id = item.getEntityType().getId();
                    if (id.equals(et)) {
                        Navigations.setSelected(getApplicationNavigations(), item);
                        break;
                    }
                }
            }

        }

        //todo: when adding entities inline from an entity tab, preserve selected tab or
        //get entity from the new form that's created since the request map now has the source object
        Navigable navigable;
        // The context source wins over the selected application navigation only when it is an
        // EntityNavigationItem; any other source falls back to the currently selected tab.
        Object navItem = context.get("source");
        if (navItem != null && navItem instanceof EntityNavigationItem) {
            navigable = (NavigationItem)context.get("source");
        }
        else {
            navigable = Navigations.getSelected(getApplicationNavigations());
        }

        // Request's agent is set only in the two branches below; when neither applies, whatever
        // agent Request already holds is left as is.
        Agent cAgent = null;
        if (navigable instanceof EntityNavigationItem) {
            //select entity whether on entity tab button or navigation form button click
            EntityNavigationItem item = (EntityNavigationItem) navigable;
            // The selected entity's agent is taken first and then overridden by a more specific
            // one from the source; for example, with entity A's tab selected and an
            // OperationNavigationItem for an operation of entity B as source, the agent ends up as
            // B's.
            Agency cAgency = getAgency();
            cAgent = cAgency.getAgent(item.getEntityType());

            Object itemSource = context.get("source");
            //handles nested navigation starting from an entity
            if (itemSource instanceof EntityNavigationItem) {
                item = (EntityNavigationItem) itemSource;
                cAgent = cAgency.getAgent(item.getEntityType());
            }
            else if (itemSource instanceof AbstractActorNavigationForm) {
                AbstractActorNavigationForm actorForm = (AbstractActorNavigationForm) itemSource;
                cAgent = actorForm.getActor().getAgent();
            }
            else if (itemSource instanceof OperationNavigationItem) {
                OperationNavigationItem oItem = (OperationNavigationItem) itemSource;
                cAgent = cAgency.getAgent(oItem.getOperationType().getEntityType());
            }
            else if (itemSource instanceof ActorActionItem) {
                ActorActionItem actionItem = (ActorActionItem) itemSource;
                cAgent = actionItem.getActor().getAgent();
            }
            Request.setAgent(cAgent);
            __.LOGGER.log(Level.FINEST, "Set AGENT: " + Request.getAgent());
        }
        else if (getSelectedForm() instanceof AbstractActorNavigationForm
                        && !((AbstractActorNavigationForm) getSelectedForm()).isInline()) {
            // With no entity navigation, a popup actor form supplies the agent from its own actor;
            // an inline actor form leaves Request unchanged.
            AbstractActorNavigationForm actorForm =
                (AbstractActorNavigationForm) getSelectedForm();
            cAgent = actorForm.getActor().getAgent();
            Request.setAgent(cAgent);
        }
        // Both are reset on every request so that a confirm dialog or LOV shortcut form shows only
        // for the action that sets it again later in this request.
        setConfirmForm(null);
        setLovShortcutForm(null);

        // The agent is looked up under the string form of Agent.class, which is the same key style
        // used for IntentEvent in handleIntent.
        Agent agent = (Agent) context.get(Agent.class.toString());
        //account for nested tab and method operation navigation and entity profiles
        Object item = context.get("source");
        // Only a source that is not an entity tab may trigger configuration here, and configure()
        // runs at most while isTranslated() is false, so an already translated agent is left
        // alone.
        __.LOGGER.log(Level.FINEST, "\ncontext.AGENT = " + agent);

        //only top level panel selector launched from an entity tab should fetch new bundles
        if (agent != null && !(item instanceof EntityNavigationItem)) {
            __.LOGGER.log(Level.FINEST, "TRANSLATED = " + agent.isTranslated());
            if (!agent.isTranslated()) {
                agent.configure();
            }
        }
    }

    @Override
    protected void selectApplicationNavigation(Map context, boolean isDirty) {
        // After the superclass selects the application navigation, the agent of the selected
        // entity is configured if it is not yet translated.
        super.selectApplicationNavigation(context, isDirty);

        //TODO - only do agent config when entity was clicked, could be operation
        //configure agent based on entity profile metadata
        Long start = (new Date()).getTime();
        Navigable selected = Navigations.getSelected(getApplicationNavigations());
        if (selected instanceof EntityNavigationItem) {
            EntityNavigationItem item = (EntityNavigationItem) selected;
            Agency cAgency = getAgency();
            Agent cAgent = cAgency.getAgent(item.getEntityType());
            __.LOGGER.log(Level.FINEST, "TRANSLATED = " + cAgent.isTranslated());
            if (!cAgent.isTranslated()) {
                cAgent.configure();
            }
        }
        // The elapsed milliseconds are divided by 1000.00 to log seconds; for example 1500 ms is
        // logged as 1.5.
        Long end = (new Date()).getTime();
        __.LOGGER.log(Level.FINEST, "FETCH and CONFIGURE agent: TIME = " + ((end - start) / 1000.00));
    }

    @Override
    public void selectWizardNavigation(Map context) {
        // The context source must be a WizardNavigationPanel; a step the actor cannot take throws
        // IllegalStateException before any form changes.
        Actor cActor = Request.getParentActor();
        WizardNavigationPanel panel =
            (WizardNavigationPanel) context.get("source");
        Step cStep = panel.getStep();
        if (!cActor.canTake(cStep))
            throw new IllegalStateException("Can't take step: " + cStep);
        // The finally block runs after a failed take as well, so the form is rebuilt from the
        // actor's state in both cases, and a message form set in the catch is kept alongside the
        // rebuilt form.
        try {
            cActor.take(cStep);
        } catch (NoteException exception) {
            MessageNavigationForm form =
                new MessageNavigationForm(cActor, exception);
            setMessageForm(form);
            return;
        } finally {
            NavigationForm parentForm = Request.getParentNavigationForm();
            NavigationForm newForm = produceNavigationForm(cActor);
            // The rebuilt form keeps the parent's placement rather than the operation's popup
            // style, so a wizard stays where it was opened.
            if (parentForm.isInline()) {
                newForm.setInline(true);
                replaceInlineForm(newForm);
            } else {
                newForm.setInline(false);
                // For a popup parent the top of the popup stack is overwritten in place; with an
                // empty popup list the index would be -1 and set() would throw
                // IndexOutOfBoundsException.
                getPopupForms().set(getPopupForms().size() - 1, newForm);
            }
        }
    }

    @Override
    protected boolean isNavigationForward(Map context) {
        // Direction comes from positions in the operation's Steps: with the current panel at index
        // 1 and the chosen panel at index 3 the result is true, while the same or an earlier index
        // gives false.
        Actor cActor = Request.getParentActor();
        WizardNavigationPanel panel =
            (WizardNavigationPanel) context.get("source");
        Step cNewStep = panel.getStep();
        NavigationForm form = Request.getParentNavigationForm();
        // Only a form in wizard mode has step panels to compare, so any other parent form is
        // rejected here.
        if (!form.isWizardMode())
            throw new IllegalStateException("Navigation form is not a wizard!");
        WizardNavigationPanel currentPanel =
            (WizardNavigationPanel) Navigations.getSelected(form.getChildren());
        Step currentStep = currentPanel.getStep();
        Steps steps = cActor.getOperation().getSteps();
        int indexOfNewStep = steps.indexOf(cNewStep);
        int indexOfCurrentStep = steps.indexOf(currentStep);
        if (indexOfNewStep > indexOfCurrentStep)
            return true;
        else
            return false;
    }

    @Override
    protected void urlOperationPrepare(Map context) {
        // Selects the entity tab that owns the operation before preparing it, so the operation's
        // form opens under the right tab.
        Object source = context.get("source");
        if (source instanceof OperationNavigationItem) {
            String eTypeId =
                ((OperationNavigationItem) source).getOperationType().getEntityType().getId();
            // The lookup runs against the superclass's navigation list by entity type id.
            NavigationItem navigation =
                (NavigationItem) Navigations.getNavigable(super.getApplicationNavigations(),
                                                          eTypeId);
            if (navigation != null) {
                Navigations.setSelected(getApplicationNavigations(), navigation);
            }
            else {
                // If the entity is not found, the admin model's top-level navigations are searched
                // instead; any other model type throws IllegalStateException.
                if (this instanceof oracle.iam.consoles.faces.mvc.admin.Model) {
                    oracle.iam.consoles.faces.mvc.admin.Model adminModel =
                        (oracle.iam.consoles.faces.mvc.admin.Model) this;
                    navigation = (NavigationItem) Navigations.getNavigable(adminModel.getTopApplicationNavigations(),
                                                                  eTypeId);
                    Navigations.setSelected(adminModel.getTopApplicationNavigations(),
                                            navigation);
                } else {
                    throw new IllegalStateException("Not sure what to do");
                }
            }
        }
        // prepare() runs for every source, including one that is not an OperationNavigationItem.
        prepare(context);
    }

    protected void prepare(Map context) {
        // Reads the source as an OperationNavigationItem and has three outcomes: a FILTER form
        // with an optional first search, a URL extension handed to the view through the context,
        // or a prepared actor that either needs an argument form or is performed at once.
        Actor parent = Request.getParentActor();
        OperationNavigationItem item =
            (OperationNavigationItem) context.get("source");
        OperationType cOperationType = item.getOperationType();
        // The item's targets are converted to an array once, for logging, URL building and actor
        // preparation.
        Target[] cTargets = CanonicUtils.toArray(item.getTargets());
        __.LOGGER.log(Level.FINEST, "Model::prepare: navigable: " + item);
        __.LOGGER.log(Level.FINEST,
                      "Number selected targets: " + cTargets.length);
        // FILTER operations are prepared without targets; a search runs at load only when the
        // style says so, with the cursor moved to index 0, and otherwise a null cursor is passed,
        // so the filter form opens empty.
        if (cOperationType.getId().equals("FILTER")) {
            Actor cActor =
                CanonicUtils.prepareOperation(getAgency(), cOperationType,
                                              parent, null);
            CanonicUtils.prepareFilterActor(cActor);
            Cursor<Result> cCursor = null;
            if (StyleUtils.isDoSearchOnLoad(cOperationType)) {
                cCursor = cActor.perform();
                cCursor.setIndex(0);
            }
            NavigationForm form = produceNavigationForm(cActor, cCursor);
            // The filter form always goes on the inline stack, whatever the operation's popup
            // style.
            addInlineForm(form);
            return;
        } else {
            for (Target cTarget : cTargets) {
                __.LOGGER.log(Level.FINEST, "Selected target:" + cTarget);
            }
            // Extensible operations never prepare an actor; only a UrlExtension writes
            // destination, windowName, features and parentWindow into the context for the view,
            // and any other extension type returns with nothing done.
            if (cOperationType.isExtensible()) {
                Extension ext = cOperationType.getExtension();
                if (ext instanceof UrlExtension) {
                    String url = ((UrlExtension) ext).getUrl(cTargets);
                    context.put("destination", url);
                    __.LOGGER.log(Level.FINEST,
                                  "windowName: " + item.getId());
                    context.put("windowName", item.getId());
                    String features =
                        StyleUtils.getWindowFeatures(cOperationType);
                    context.put("features", features);
                    boolean parentWindow =
                        StyleUtils.isParentWindow(cOperationType);
                    context.put("parentWindow", parentWindow);
                }
                return;
            }
            // auxParams is optional extra input from the request and is passed through to the
            // actor preparation.
            Map<String, String> auxParams = (Map) context.get("auxParams");
            Actor cActor =
                CanonicUtils.prepareOperation(getAgency(), cOperationType,
                                              parent, cTargets, auxParams);
            Step step = cActor.getStep();
            // A current step with at least one argument needs an input form; a null step or one
            // without arguments is performed directly.
            if (step != null && step.getArguments() != null &&
                !step.getArguments().isEmpty()) {
                NavigationForm parentForm =
                        Request.getParentNavigationForm();
                NavigationForm newForm = produceNavigationForm(cActor);
                // A popup parent forces the new form to be a popup even if the operation's style
                // would make it inline.
                if (parentForm != null && !parentForm.isInline())
                    newForm.setInline(false);
                // An LOV shortcut operation always goes on the popup stack with the actor as
                // content, bypassing the inline and tab checks below.
                if (CanonicUtils.isLovShortcutOperation(cActor)) {
                    newForm.setContent(cActor);//CURRENTLY ONLY SETTING CONTENT FOR LOV
                    newForm.setInline(false);
                    getPopupForms().add(newForm);
                }
                  else if (newForm.isInline() && StyleUtils.isShowTab(cActor.getOperation().getOperationType())) {
                    // An inline operation styled as a tab is always added as a new form and never
                    // replaces the parent.
                    addInlineForm(newForm);
                } else if (newForm.isInline()) {
                    // A chained call with a known parent replaces the current inline form;
                    // otherwise the new form is stacked on top.
                    if (parentForm != null && context.get("chained") != null)
                        replaceInlineForm(newForm);
                    else
                        addInlineForm(newForm);
                } else
                    addPopupForm(newForm);
                return;
            } else {
                // Swapping the source for a perform action item makes perform()'s getActor()
                // return this new actor, and origsource keeps the operation item so perform() can
                // read its tab style.
                ActorActionItem action =
                    ActorActionItem.getPerformInstance(cActor);
                context.put("source", action);
                context.put("origsource", item);
                perform(context);
            }
        }
    }

    protected void confirm(Map context) {
        // Clearing the confirmed flag before perform() lets perform() run the actor; without it
        // perform() would just show the confirmation form again.
        Actor cActor = getActor(context);
        cActor.getOperation().setConfirmed(false);
        perform(context);
    }

    protected void cancelConfirm(Map context) {
        // Clearing the cancel-confirmed flag first lets cancel() go on to cancel the actor instead
        // of asking again.
        Actor cActor = getActor(context);
        cActor.getOperation().setCancelConfirmed(false);
        cancel(context);
    }


    protected void perform(Map context) {
        // Runs the actor (or asks for confirmation first) and then chooses among a message form, a
        // refreshed filter form, a result form that is added or replaces the parent, and closing
        // the parent form.
        Actor cActor = getActor(context);
        Operation cOperation = cActor.getOperation();
        Cursor<Result> cCursor = null;
        // Precondition: the actor must be able to perform; otherwise IllegalStateException is
        // thrown before any form changes.
        if (!cActor.canPerform()) {
            throw new IllegalStateException("Model::perform(): actor cannot perform.");
        }

        // A confirmed operation is not run now; a confirmation form gets a confirm action whose
        // handler targets the context's parent form, and confirm() later clears the flag and calls
        // back in here.
        if (cOperation.isConfirmed()) {
            ConfirmNavigationForm form =
                ConfirmNavigationForm.getPerformInstance(cActor, true);
            NavigationForm parent =
                (NavigationForm) context.get("parent");
            ActionItem item = ActorActionItem.getConfirmInstance(cActor);
            item.setActionHandler(new NavigationListener(NavigationListener.Type.ACTION_SELECTION,
                                                         parent, item));
            form.getActionables().add(item);
            setConfirmForm(form);
            return;
        } else {
            try {
                // The intent from the context is applied only when calledFromIntent is TRUE; a
                // missing flag counts as false, and ridIntent() after perform() drops it again.
                Boolean calledFromIntent = (Boolean) context.get("calledFromIntent");
                // get intent from map
                if (calledFromIntent != null && calledFromIntent) {
                    Intent intent = (Intent) context.get("intent");
                    cActor.setIntent(intent);
                }
                cCursor = cActor.perform();
                cActor.ridIntent();

                boolean parentRefreshNeeded = cActor.isParentRefreshNeeded();
                // window based application should always have some parent. So, if instanceId is null,
                // a new window has been launched. We can safely pass parentRefreshNeeded = true;
                if (instanceId == null) {
                    // The model reassigns instanceId, so only the first perform after
                    // deserialization forces the parent refresh this way.
                    parentRefreshNeeded = true;
                    instanceId = this.toString();
                }
                // check if the current actor represents some child operation of the parent actor. If it
                // is the case, we do have to refresh entity form for parent actor. As of now, we are checking that
                // parent=true and operation is not search.
                Actor parentActor = cActor.getParent();
                // The parent actor's form is refreshed only if the parent's operation is not
                // SEARCH; it is rebuilt from a new perform() of the parent actor and replaces the
                // first selected inline form, and the loop stops there.
                if (parentActor != null && parentRefreshNeeded &&
                    !parentActor.getOperation().getOperationType().getId().equals("SEARCH")) {
                    for (NavigationForm nf : getInlineForms()) {
                        if (nf.isSelected()) {
                            NavigationForm newForm = produceNavigationForm(parentActor, parentActor.perform());
                            replaceInlineForm(newForm);
                            break;
                        }
                    }
                }
            } catch (NoteException exception) {
                // A failed perform shows the exception in a message form and returns without
                // touching the form stacks.
                MessageNavigationForm form =
                    new MessageNavigationForm(cActor, exception);
                setMessageForm(form);
                return;
            }
        }

        // A cursor with notes is shown as a message whose content is the first note's text, and
        // the whole note list is passed to the form.
        if (cCursor != null && cCursor.getNotes() != null) {
            __.LOGGER.log(Level.FINEST,
                          "cursor size () " + cCursor.size());
            __.LOGGER.log(Level.FINEST,
                          "Have notes : " + cCursor.getNotes());
            Note cNote = cCursor.getNotes().get(0);
            MessageNavigationForm form =
                new MessageNavigationForm(cActor, cCursor.getNotes());
            form.setContent(cNote.getText());
            setMessageForm(form);

            NavigationForm parentForm =
                Request.getParentNavigationForm();
            // Only a CONFIRMATION note may close the parent form: it closes when the parent form's
            // actor is this actor, or when the parent is tab-styled and the performed operation
            // allows the tab to close after perform; otherwise it stays.
            if (parentForm != null &&
                cNote.getNoteType() == NoteType.CONFIRMATION) {
                // The default of true also covers a parent form that is not an actor form, which
                // is always closed on confirmation.
                boolean canRemoveForm = true;
                if (parentForm instanceof AbstractActorNavigationForm) {
                    AbstractActorNavigationForm abstractParentForm =
                        (AbstractActorNavigationForm) parentForm;
                    Actor actor = abstractParentForm.getActor();
                    if (actor == cActor) {
                        canRemoveForm = true;
                    } else if (StyleUtils.isShowTab(actor.getOperation().getOperationType())) {
                        if (StyleUtils.canTabCloseAfterPerform(cActor.getOperation().getOperationType())) {
                            canRemoveForm = true;
                        }
                        else {
                            canRemoveForm = false;
                        }
                    } else {
                        canRemoveForm = false;
                    }
                }
                if (canRemoveForm) {
                    if (parentForm.isInline())
                        removeInlineForm();
                    else
                        removePopupForm();
                }
                else {
                    //if parent form is shown as a tab and may be closed after perform, remove the form
                    if (parentForm instanceof AbstractActorNavigationForm) {
                        AbstractActorNavigationForm abstractParentForm = (AbstractActorNavigationForm) parentForm;
                        Actor actor = abstractParentForm.getActor();
                        if (StyleUtils.isShowTab(actor.getOperation().getOperationType())) {
                            if (StyleUtils.canTabCloseAfterPerform(cActor.getOperation().getOperationType())) {
                                if (parentForm.isInline()) {
                                    removeInlineForm();
                                } else {
                                    removePopupForm();
                                }
                            }
                        }
                    }
                }
            }
            // Returning here means no result form is opened when notes were produced.
            return;
        }
        OperationType cOperationType = cOperation.getOperationType();
        String id = cOperationType.getId();
        // Re-running FILTER from a selected filter form rebuilds the cursor form in place with the
        // form's actor and the new cursor, keeping its inline or popup placement.
        if (cCursor != null &&
            getSelectedForm() instanceof CursorNavigationForm &&
            ((CursorNavigationForm) getSelectedForm()).isFilterOperation() &&
            id != null && id.equals("FILTER")) {
            CursorNavigationForm form =
                (CursorNavigationForm) getSelectedForm();
            NavigationForm newForm =
                produceNavigationForm(form.getActor(), cCursor);
            if (form.isInline())
                replaceInlineForm(newForm);
            else
                replacePopupForm(newForm);
            return;
        }
        NavigationForm parentForm = Request.getParentNavigationForm();
        __.LOGGER.log(Level.FINEST, "Parent form: " + parentForm);
        // An ActorActionItem source means a button on the parent form triggered this perform,
        // which favours replacing that form with the results.
        boolean actorActionable =
            context.get("source") instanceof ActorActionItem;
        //If source is parent navigable, navigation form will be replaced; else a new navigation form
        //form will be pushed into stack, except where inlineLookup is needed.
        if (cCursor != null && cCursor.size() > 0) {
            // A non-empty cursor produces a result form; a popup parent forces it to be a popup
            // too.
            NavigationForm newForm = produceNavigationForm(cActor, cCursor);
            if  (parentForm != null && !parentForm.isInline())
                newForm.setInline(false);
            OperationType cOpType = cActor.getOperation().getOperationType();
            // When the call came through prepare(), the original operation item's type decides the
            // tab style instead of the actor's own operation type.
            if (context.get("origsource") instanceof OperationNavigationItem) {
                OperationNavigationItem item = (OperationNavigationItem)context.get("origsource");
                cOpType = item.getOperationType();
            }
            // Inline tab-styled results are always added as a new form.
            if (newForm.isInline() && StyleUtils.isShowTab(cOpType)) {
                addInlineForm(newForm);
            } else if (newForm.isInline()) {

                // Replace when a parent exists and either an action button fired without
                // inlineLookup or the call is chained; for example, Perform on an inline form
                // replaces it with the results, while an inlineLookup keeps the form below and
                // stacks the results.
                if (parentForm != null &&
                    ((actorActionable &&
                      context.get("inlineLookup") == null) ||
                     context.get("chained") != null))
                    replaceInlineForm(newForm);
                else
                    addInlineForm(newForm);
            } else {
                // Popup results follow the same replace-or-add rule on the popup stack.
                if (parentForm != null &&
                    ((actorActionable &&
                      context.get("inlineLookup") == null) ||
                     context.get("chained") != null))
                    replacePopupForm(newForm);
                else
                    addPopupForm(newForm);
            }
        } else if (parentForm != null) {
        	// An empty or null cursor closes the parent form, unless the parent is an actor form
        	// for a different actor.
        	boolean canRemoveForm = true;
        	if (parentForm instanceof AbstractActorNavigationForm) {
                AbstractActorNavigationForm abstractParentForm =
                    (AbstractActorNavigationForm) parentForm;
                Actor actor = abstractParentForm.getActor();
                if (actor == cActor) {
                    canRemoveForm = true;
                } 
                else {
                    canRemoveForm = false;
                }
        	}
            if (canRemoveForm) {
                if (parentForm.isInline()) {
                    removeInlineForm();
                } else {
                    removePopupForm();
                }
            }
        }
    }


    protected void cancel(Map context) {
        // The parent actor from Request is used here, not the context source, so cancelConfirm()'s
        // source has no effect on which actor is cancelled.
        Actor cActor = Request.getParentActor();
        Operation cOperation = cActor.getOperation();
        // A cancel-confirmed operation first shows a confirmation form whose action targets the
        // selected form; cancelConfirm() clears the flag and comes back here.
        if (cOperation.isCancelConfirmed()) {
            ConfirmNavigationForm form =
                ConfirmNavigationForm.getCancelInstance(cActor, false);
            ActionItem item =
                ActorActionItem.getCancelConfirmInstance(cActor);
            item.setActionHandler(new NavigationListener(NavigationListener.Type.ACTION_SELECTION,
                                                         getSelectedForm(),
                                                         item));
            form.getActionables().add(item);
            setConfirmForm(form);
            return;
        } else if (!cActor.canCancel())
            throw new IllegalStateException("Operation cannot be cancelled.");
        // The finally block closes the parent form even after a NoteException, leaving only the
        // message form; when canCancel() fails, the exception is thrown before the try, so no form
        // is closed.
        try {
            cActor.cancel();
        } catch (NoteException exception) {
            MessageNavigationForm form =
                new MessageNavigationForm(cActor, exception);
            setMessageForm(form);
            return;
        } finally {
            NavigationForm parentForm =
                Request.getParentNavigationForm();
            if (parentForm.isInline())
                removeInlineForm();
            else
                removePopupForm();
        }
    }

    protected void reset(Map context) {
        // Resets the actor and replaces the parent form with a fresh actor form in place; the
        // finally block rebuilds the form even when a NoteException set a message form.
        Actor cActor = Request.getParentActor();
        if (!cActor.canReset())
            throw new IllegalStateException("Operation cannot be reset.");
        try {
            cActor.reset();
        } catch (NoteException exception) {
            MessageNavigationForm form =
                new MessageNavigationForm(cActor, exception);
            setMessageForm(form);
            return;
        } finally {
            NavigationForm parentForm = Request.getParentNavigationForm();
            NavigationForm newForm = produceNavigationForm(cActor);
            if (parentForm.isInline())
                replaceInlineForm(newForm);
            else
                replacePopupForm(newForm);
        }
    }

    protected void resetFilter(Map context) {
        // The actor is not called at all; the parent is replaced with a plain actor form without a
        // cursor, which drops the current filter results.
        Actor cActor = Request.getParentActor();

        NavigationForm parentForm = Request.getParentNavigationForm();
        NavigationForm newForm = produceNavigationForm(cActor);
        if (parentForm.isInline())
            replaceInlineForm(newForm);
        else
            replacePopupForm(newForm);
    }

    protected void previous(Map context) {
        // Moves the actor one step back and rebuilds the parent form in place; the finally block
        // means a failed move still redraws the form next to the message.
        Actor cActor = Request.getParentActor();
        if (!cActor.canPrevious())
            throw new IllegalStateException("Operation cannot be set previous.");
        try {
            cActor.previous();
        } catch (NoteException exception) {
            MessageNavigationForm form =
                new MessageNavigationForm(cActor, exception);
            setMessageForm(form);
            return;
        } finally {
            NavigationForm parentForm = Request.getParentNavigationForm();
            NavigationForm newForm = produceNavigationForm(cActor);
            if (parentForm.isInline())
                replaceInlineForm(newForm);
            else
                replacePopupForm(newForm);
        }
    }

    protected void next(Map context) {
        // Moves the actor one step forward with the same rebuild-in-place and message handling as
        // previous().
        Actor cActor = Request.getParentActor();
        if (!cActor.canNext())
            throw new IllegalStateException("Operation cannot be set next.");
        try {
            cActor.next();
        } catch (NoteException exception) {
            MessageNavigationForm form =
                new MessageNavigationForm(cActor, exception);
            setMessageForm(form);
            return;
        } finally {
            NavigationForm parentForm = Request.getParentNavigationForm();
            NavigationForm newForm = produceNavigationForm(cActor);
            if (parentForm.isInline())
                replaceInlineForm(newForm);
            else
                replacePopupForm(newForm);
        }
    }

    protected void selectFormTarget(Map context) {
        // Syncs the selected cursor form with the rows chosen in the view and then enables or
        // disables its operation items for the new selection.
        __.LOGGER.log(Level.FINEST, "setting inline state..........");
        if (getSelectedForm() instanceof CursorNavigationForm) {
            CursorNavigationForm form =
                (CursorNavigationForm) getSelectedForm();
            form.getTargets().clear();
            View view = (View) getView();
            // The view's collection data is copied into the form's cursor states so that the
            // selection survives the next render.
            Map<String, Object> map = view.getCollectionContextData();
            form.getCursorStates().clear();
            form.getCursorStates().putAll(map);
            form.getTargets().clear();
            // Targets are rebuilt from the Entity stored under the Entity.class key in each
            // selected row map; rows that are not maps or have no entity are skipped.
            if (map.get("selectedRowData") instanceof List) {
                List rows = (List) map.get("selectedRowData");
                int size = rows.size();
                for (int i = 0; i < size; i++)
                    if (rows.get(i) instanceof Map) {
                        Entity entity =
                            (Entity) ((Map) rows.get(i)).get(Entity.class);
                        if(entity != null)
                            form.getTargets().add(entity);
                    }
            }
            Target[] cTargets =
                CanonicUtils.toArray(form.getTargets());
            List<Navigable> navigables = form.getCursorNavigables();
            for (Navigable navigable : navigables) {
                if (navigable instanceof OperationNavigationItem) {
                    OperationNavigationItem item =
                        (OperationNavigationItem) navigable;
                    OperationType cOperationType = item.getOperationType();
                    // Each operation item is enabled only if its type accepts the current target
                    // array; for example, with two rows selected, an operation whose isTargeted
                    // returns false for that pair becomes disabled.
                    item.setDisabled(!cOperationType.isTargeted(cTargets));
                }
            }
        }
    }

    protected void handleIntent(Map context) {
        // The event is looked up under the string form of IntentEvent.class; only a selected actor
        // form receives it, and for any other form type nothing happens.
        IntentEvent cEvent = (IntentEvent) context.get(IntentEvent.class.toString());
        if (getSelectedForm() instanceof AbstractActorNavigationForm) {
            AbstractActorNavigationForm form =
                (AbstractActorNavigationForm) getSelectedForm();
            Actor cActor = form.getActor();
            //avoid overriding agent that was set in before() method.
            Agent cAgent = Request.getAgent();
            // An agent already set by before() is kept; the actor's agent is used only when
            // Request holds none.
            if (cAgent == null) {
                Request.setAgent(cActor.getAgent());
            }
            @SuppressWarnings("unchecked")
            Map<String, String> params = (Map) context.get("auxParams");
            // Parameters are set before the event is delivered so that the actor can use them
            // while handling it.
            if (params != null) {
                cActor.setParameters(params);
            }
            cActor.receiveEvent(cEvent);

            // Actions and actionables are paired by position, and each actionable takes its
            // visibility and disabled state from the action at the same index only when the ids
            // there match.
            if ((cActor.getOperation().getActions() != null) && (form.getActionables() != null)) {
                for (int i = 0; i < cActor.getOperation().getActions().size(); i++) {
                    if (cActor.getOperation().getActions().get(i).getId().equals(form.getActionables().get(i).getId())) {
                        form.getActionables().get(i).setVisible(cActor.getOperation().getActions().get(i).isVisible());
                        form.getActionables().get(i).setDisabled(!cActor.getOperation().getActions().get(i).isEnabled());

                    }
                }
            }
        }
    }

    protected Configuration produceConfiguration() {
        // Settings are read from the application configuration named canonicConfiguration.
        return Application.getConfiguration("canonicConfiguration");
    }

    protected final String getAgencyResource() {
        // Returns null when there is no configuration or it has no agentry resource.
        if (getConfiguration() != null && getConfiguration().getAgentryResource() != null)
            return getConfiguration().getAgentryResource();
        return null;
    }

    private void produceAgency() {
        cAgency = CanonicUtils.getAgency(getAgencyResource(), getLocale(), getTimeZone(),"", "", null);
    }

    /**
     * Built lazily and rebuilt whenever the cached agency's locale differs from the model's
     * current locale, so a locale switch yields a new Agency on the next call.
     */
    protected final Agency getAgency() {
        if (cAgency == null || (cAgency != null && !cAgency.getLocale().equals(getLocale()))) {
            produceAgency();
        }
        return cAgency;
    }

    final void setAgency() {
        __.LOGGER.log(Level.FINEST, "Set agency.....");
        // Publishes the agency together with its resource, locale and time zone through
        // Agency.set; produceApplicationNavigations calls this before it reads the entity and
        // operation types.
        Agency.set(getAgency(), getAgencyResource(), getLocale(),
                   getTimeZone());
    }
        
    public final void setAgentInRequest(EntityType entityType) {
        Agent cAgent =null;
        // Puts the Agent for the given entity type into Request, replacing any agent already
        // stored there.
        Agency cAgency = getAgency();
        cAgent = cAgency.getAgent(entityType);
        Request.setAgent(cAgent);
    }

    protected final Actor getActor(Map context) {
        Actor cActor = null;
        // An ActorActionItem source supplies the actor; otherwise the selected form must be an
        // actor form, and any other form type makes the cast throw ClassCastException.
        if (context.get("source") instanceof ActorActionItem) {
            ActorActionItem source =
                (ActorActionItem) context.get("source");
            cActor = source.getActor();
        } else {
            AbstractActorNavigationForm form =
                (AbstractActorNavigationForm) getSelectedForm();
            cActor = form.getActor();
        }
        return cActor;
    }

    @Override
    protected void produceApplicationNavigations() {
        __.LOGGER.log(Level.FINEST, "NOW Entering produceApplicationNavigations() in iam/iam-product/consoles/faces/src/main/oracle/iam/consoles/faces/mvc/canonic/Model.java");
        setAgency();
        getApplicationNavigations().clear();
        // setAgency() above runs first so that these lists are read with the model's current
        // agency, locale and time zone.
        List<EntityType> cEntityTypes = CanonicUtils.getEntityTypes();
        List<OperationType> cOperationTypes = CanonicUtils.getOperationTypes();
        Map<String, EntityNavigationItem> entityItems = new HashMap<String, EntityNavigationItem>();
        // Entity items are also indexed by type id so operations can find their parent item
        // without scanning the list.
        for (EntityType cEntityType : cEntityTypes) {
            EntityNavigationItem item =
                new EntityNavigationItem(cEntityType);
            item.setActionHandler(new NavigationListener(NavigationListener.Type.APPLICATION_NAVIGATION,
                                                         null, item));
            getApplicationNavigations().add(item);
            entityItems.put(cEntityType.getId(), item);
        }
        for (OperationType cOperationType : cOperationTypes) {
            EntityType cEntityType = cOperationType.getEntityType();
            EntityNavigationItem entityItem =
                entityItems.get(cEntityType.getId());
            // Operations whose entity type has no entity item are dropped and never shown.
            if (entityItem == null) {
                continue;
            }
            OperationNavigationItem item =
                new OperationNavigationItem(cOperationType);
            item.setActionHandler(new NavigationListener(NavigationListener.Type.OPERATION_NAVIGATION,
                                                         null, item));
            entityItem.getChildren().add(item);
        }

        List<NavigationItem> navItems = getApplicationNavigations();
        // Only the first rendered item is selected; if none is rendered, nothing is selected.
        if(navItems.size() > 0) {
            for(NavigationItem navItem : navItems) {
                if(navItem.isRendered()) {
                    Navigations.setSelected(getApplicationNavigations(), navItem);
                    break;
                }
            }
        }
        
        //mark entities whose operations are all extensible, so they render as such
        for (NavigationItem item : getApplicationNavigations()) {
            // An entity gets the extensible hint only when it has at least one operation and each
            // of them is extensible; for example, three extensible operations mark it, while one
            // non-extensible operation leaves it unmarked.
            boolean extensible = true;
            for (Object child : item.getChildren()) {
                OperationNavigationItem opItem = (OperationNavigationItem)child;
                if (!opItem.getOperationType().isExtensible()) {
                    extensible = false;
                    break;
                }
            }
            if (!item.getChildren().isEmpty() && extensible) {
                item.getHints().put("extensible", "true");
            }
        }
        __.LOGGER.log(Level.FINEST, "NOW Exiting produceApplicationNavigations() in iam/iam-product/consoles/faces/src/main/oracle/iam/consoles/faces/mvc/canonic/Model.java");
    }

    protected final OperationType getOperationType(String id) {
        // Returns null when the id does not resolve to an OperationNavigationItem.
        Navigable navigable = getOperationNavigation(id);
        if (navigable instanceof OperationNavigationItem) {
            OperationNavigationItem item =
                (OperationNavigationItem) navigable;
            return item.getOperationType();
        }
        return null;
    }

    protected final NavigationForm produceNavigationForm(Actor cActor) {
        // Forms without a cursor are ActorNavigationForm instances, wired through
        // prepareActorNavigationForm.
        ActorNavigationForm form = new ActorNavigationForm(cActor);
        prepareActorNavigationForm(form);
        return form;
    }

    protected final NavigationForm produceNavigationForm(Actor cActor,
                                                         Cursor<Result> cCursor) {
        // Result forms are CursorNavigationForm instances, wired with the cursor menu as well.
        CursorNavigationForm form =
            new CursorNavigationForm(cActor, cCursor);
        prepareCursorNavigationForm(form);
        return form;
    }

    protected final void setLovShortcutForm(NavigationForm lovShortcutForm) {
        this.lovShortcutForm = lovShortcutForm;
    }

    private void prepareActorNavigationForm(AbstractActorNavigationForm form) {
        // A form without an actor gets no handlers and keeps its default placement.
        if (form.getActor() == null) return;
        Actor cActor = form.getActor();
        // Placement follows the operation style: inline unless the operation type is marked as
        // popup; callers may still override it afterwards.
        form.setInline(!StyleUtils.isPopup(cActor.getOperation().getOperationType()));
        form.setActionHandler(new NavigationListener(NavigationListener.Type.PRIMARY_NAVIGATION,
                                                     null, form));
        // Only actions that are OperationTypes become chained operation items, each carrying the
        // targets of the actor's own operation type.
        for (Action cAction : cActor.getActions()) {
            if (cAction instanceof OperationType) {
                OperationType cOperationType = (OperationType)cAction;
                Targets cTargets = cActor.getOperation().getOperationType().getTargets();
                OperationNavigationItem item =
                    new OperationNavigationItem(cOperationType,
                                                cTargets);
                item.setActionHandler(NavigationListener.getChainedOperationHandler(form,
                                                item));
                form.getNavigables().add(item);
            }
        }
        // Panels of a wizard-mode form get wizard handlers that step the actor through
        // selectWizardNavigation; otherwise they get secondary navigation handlers.
        for (NavigationPanel panel : form.getChildren()) {
            if (form.isWizardMode())
                panel.setActionHandler(new NavigationListener(NavigationListener.Type.WIZARD_NAVIGATION,
                                                              form, panel));
            else
                panel.setActionHandler(new NavigationListener(NavigationListener.Type.SECONDARY_NAVIGATION,
                                                              form, panel));
        }
        // Each actionable is given a handler bound to this form, so the form acts as parent when
        // the action fires.
        for (ActionItem actionable : form.getActionables()) {
            actionable.setActionHandler(new NavigationListener(NavigationListener.Type.ACTION_SELECTION,
                                                               form,
                                                               actionable));
        }
    }

    private void prepareCursorNavigationForm(CursorNavigationForm form) {
        prepareActorNavigationForm(form);
        // Only entry cursors get a rebuilt cursor menu; other cursor forms keep their navigables
        // as created.
        if (!form.isEntryCursor())
            return;
        form.getCursorNavigables().clear();
        String id = form.getEntityTypeId();
        List<Navigable> navigables = getOperationNavigations(id);
        for (Navigable navigable : navigables) {
            if (navigable instanceof OperationNavigationItem) {
                String operationId = navigable.getId();
                // Listing operations (SEARCH, FILTER, SELECT, SHOWUP, BROWSE) are left out of the
                // cursor menu, as are items with a null id.
                if (operationId != null &&
                    !(operationId.equals("SEARCH") || 
                    operationId.equals("FILTER") || 
                    operationId.equals("SELECT") || 
                    operationId.equals("SHOWUP") ||
                    operationId.equals("BROWSE"))) {
                    OperationNavigationItem operNav = 
                        (OperationNavigationItem) navigable;
                    OperationType cOperationType = operNav.getOperationType();
                    // Operations that cannot take targets are skipped, since the menu acts on the
                    // selected rows.
                    if (!cOperationType.isTargetable())
                        continue;
                    OperationNavigationItem item = 
                        new OperationNavigationItem(cOperationType,
                                                    form.getTargets());
                    __.LOGGER.log(Level.FINEST,
                                  "adding " + item);
                    Target[] cTargets =
                        CanonicUtils.toArray(form.getTargets());
                    // Each item starts enabled or disabled according to the form's current
                    // targets; selectFormTarget updates this when the row selection changes.
                    item.setDisabled(!cOperationType.isTargeted(cTargets));
                    form.getCursorNavigables().add(item);
                }
            }
        }
    }

    /**
     * On selection of a sub navigation panel, prepares the actor for that panel
     * when the actor prepares its panels lazily.
     */
    @Override
    protected void selectSecondaryNavigation(Map context) {
        super.selectSecondaryNavigation(context);
        // The incoming context is replaced by the map Request returns for doPrepare, so source and
        // actor are read from that map rather than from the parameter.
        context = Request.getContextMap("doPrepare");
        Object source = context.get("source");
        __.LOGGER.log(Level.INFO, "Canonic Model - selectSecondaryNavigation - source = " + source);
        if (source instanceof SubNavigationPanel) {
            SubNavigationPanel subNavigationPanel = (SubNavigationPanel) source;
            
            String subNavPanelId = subNavigationPanel.getId();
            __.LOGGER.log(Level.INFO, "Canonic Model - selectSecondaryNavigation - subPanel Id  = " + subNavPanelId);
            Actor actor = getActor(context);
            // Set the SubNavigationPanel Id here just in case it is required to set again ...
            if(actor instanceof LazyPrepareActor) {
                // The panel id is set on the lazy actor before prepare() so that this call sees
                // the chosen panel; actors that are not LazyPrepareActor are left untouched.
                __.LOGGER.log(Level.INFO, "Canonic Model - selectSecondaryNavigation - Panel [" + subNavPanelId + "] not yet prepared. Preparing now ...");
                      
                      ((LazyPrepareActor)actor).setLazyComponentId(subNavPanelId);
                      actor.prepare();
                      
            }


        } 
        
    }
    
    /** 
     * This method is used to launch help for the given help topic.
     */
    public void displayContextHelp(String helpTopicId) {
            // Queues a client script calling launchHelpUrl with the URL that Faces.getHelpUrl
            // builds for the topic, passing null as its second argument.
            Faces.addScript("UIPlatform.launchHelpUrl('" +
                            Faces.getHelpUrl(helpTopicId, null) + "');");
    }

}
