/*
 * Drives the canonic model-view cycle for one console screen: each public entry point turns a UI
 * action, client event or dialog answer into a named phase. Each phase runs the Model's before,
 * phase and after steps, then the View's before, render and after steps. Request-scoped messages
 * are copied into the Faces context around several phases, and their presence can stop a phase
 * from running. Inline actor forms move their modified flag onto the actor after perform, reset
 * and intent handling. A cancel on a modified inline form is held back behind a confirmation popup
 * whose listener later replays the cancel.
 */
package oracle.iam.consoles.faces.mvc.canonic;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;

import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.adf.view.rich.component.rich.RichPopup;
import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.iam.consoles.common.mvc.ContextException;
import oracle.iam.consoles.common.navigation.Actionable;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.ActorActionItem;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.NoteException;
import oracle.iam.platform.canonic.base.Notes;
import oracle.iam.platform.canonic.event.IntentEvent;

/** The controller is a controller for the Canonic MVC pattern.
*/
public class Controller
       extends oracle.iam.consoles.faces.mvc.common.Controller {

    /** The versionUID.
    */
    private static final long  serialVersionUID = 8085597332319217l;

    /** Constructs an instance of <code>Controller</code> for the specified <code>Locale</code> and <code>TimeZone</code>.
     *
     * @param      locale         the <code>Locale</code> for which the
     *                            <code>Controller</code> is being instantiated.
     * @param      timeZone       the <code>TimeZone</code> for which the
     *                            <code>Controller</code> is being instantiated.
    */
    public Controller(Locale locale, TimeZone timeZone) {
        super(locale, timeZone);
        // Only an exact Controller instance wires in the canonic Model and View here, so a
        // subclass gets neither and must set its own before any phase runs, or the casts in the
        // phase methods will fail.
        if (getClass().equals(Controller.class)) {
            setModel(new Model(this));
            setView(new View(this));
        }
    }

    /** This method returns the controller name.
     * @return String
     */
    public String getName() {
        return "canonic";
    }

    /**
     * Delegates to the Model; it throws ClassCastException if a subclass installed a model that is
     * not the canonic Model.
     */
    public final void doSetAgency(){
        Model model = (Model)getModel();
        model.setAgency();
    }
    /** This method performs a doPrepare for the selected operation.
     * @param context Map
     */
    public void doSelectOperationNavigation(Map context){
        try{
            // The event name is written into the context before the phase runs, so model and view
            // code reading "event" sees "doPrepare".
            context.put("event", "doPrepare");
            doPrepare(context);
        }catch(ContextException exception){
            // ContextException goes to the single-argument handler, while any other
            // RuntimeException goes through the note-aware override below.
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method shows pending messages and performs the wizard navigation,
     * unless navigating forward while messages are present.
     * @param context Map
     */
    public void doSelectWizardNavigation(Map context){
        try{
            // The direction is read before any messages are posted, so the early return below
            // depends on the request as it arrived.
            boolean isNavForward = isNavigationForward(context);
            // The test is only that getMessages returns a non-null map, so an empty map also
            // counts as "messages present" and blocks forward navigation.
            if (Request.getMessages() instanceof Map) {
                Set<Map.Entry<String,FacesMessage>> entrySet = Request.getMessages().entrySet();
                for (Map.Entry<String,FacesMessage> entry : entrySet) {
                    Faces.addMessage(entry.getKey(), entry.getValue());
                }
                if (isNavForward) {
                    //return if there are messages
                    return;
                }
            }
            // Backward navigation always reaches the superclass even when messages exist; the
            // messages are posted above first.
            super.doSelectWizardNavigation(context);
            // Messages raised during navigation are posted a second time, so they show on the
            // resulting page.
            if (Request.getMessages() instanceof Map) {
                Set<Map.Entry<String,FacesMessage>> entrySet = Request.getMessages().entrySet();
                for (Map.Entry<String,FacesMessage> entry : entrySet) {
                    Faces.addMessage(entry.getKey(), entry.getValue());
                }
            }
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    public void doSelectAction(Map context){
        try{
            // The UI item that fired the action is expected under "source"; a missing item raises
            // NullPointerException, which the RuntimeException handler below turns into a reported
            // error, not a crash.
            Actionable actionable = (Actionable)context.get("source");
            if(actionable == null) {
                throw new NullPointerException("Controller::doSelectAction: Actionable is null in context.");
            }
            // Known action ids are matched in a fixed order, and each match records the event name
            // and returns. An item with a null or unknown id falls through to the intent check.
            if(actionable.getId() != null){
                String id = actionable.getId();
                if(id.equals(ActorActionItem.CANCEL)){
                    context.put("event", "doCancel");
                    // Passing true makes doCancel check for unsaved inline changes and possibly
                    // show the confirmation popup instead of cancelling.
                    doCancel(context, true);
                    return;
                }else if(id.equals(ActorActionItem.RESET)){
                    context.put("event", "doReset");
                    doReset(context);
                    return;
                }else if(id.equals(ActorActionItem.PREV)){
                    context.put("event", "doPrevious");
                    doPrevious(context);
                    return;
                }else if(id.equals(ActorActionItem.NEXT)){
                    context.put("event", "doNext");
                    doNext(context);
                    return;
                }else if(id.equals(ActorActionItem.PERFORM) || id.equals(ActorActionItem.REFRESH) || id.equals(ActorActionItem.SEARCH)){
                    context.put("event", "doPerform");
                    doPerform(context);
                    return;
                }else if(id.equals(ActorActionItem.CONFIRM)){
                    context.put("event", "doConfirm");
                    doConfirm(context);
                    return;
                }else if(id.equals(ActorActionItem.CANCELCONFIRM)){
                    context.put("event", "doCancelConfirm");
                    doCancelConfirm(context);
                    return;
                }
            }
            // Only actor action items can carry an intent; they are handled as intents only when
            // the id did not match a built-in action above.
            if(actionable instanceof ActorActionItem){
                ActorActionItem item = (ActorActionItem)actionable;
                Intent cIntent = item.getIntent();
                if(cIntent != null){
                    context.put("event", "doHandleIntent");
                    IntentEvent event = new IntentEvent(item.getActor(), cIntent);
                    // The event is stored under IntentEvent.class.toString(), which is "class "
                    // followed by the fully qualified name, so any reader must use the same
                    // expression, not the simple class name.
                    context.put(IntentEvent.class.toString(), event);
                    doHandleIntent(context);
                    return;
                }
            }
            // Items that are neither a built-in action nor an intent-bearing actor item are left
            // to the generic controller.
            super.doSelectAction(context);
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method executes the prepare phase.
     * @param context Map
     */
    protected void doPrepare(Map context){
        Model model = null;
        View view = null;
        try{
            model = (Model)getModel();
            // Model steps finish before the view renders, so the view sees the prepared state; an
            // exception in the model skips rendering entirely.
            model.before(context);
            model.prepare(context);
            model.after(context);
            view = (View)getView();
            view.before(context);
            view.renderPrepare(context);
            view.after(context);
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method executes the perform phase.
     * @param context Map
     */
    public void doPerform(Map context){
        Model model = null;
        View view = null;
        try{
            // Any non-null message map, even an empty one, makes the method post the messages and
            // return without touching the model or the view.
            if (Request.getMessages() instanceof Map) {
                Set<Map.Entry<String,FacesMessage>> entrySet = Request.getMessages().entrySet();
                for (Map.Entry<String,FacesMessage> entry : entrySet) {
                    Faces.addMessage(entry.getKey(), entry.getValue());
                }
                //return if there are messages and do not call perform
                return;
            }
            model = (Model)getModel();
            model.before(context);
            model.perform(context);
            model.after(context);
            // After a successful perform, a modified inline actor form hands its modified state to
            // its actor. It sets the actor dirty and clears the form flag, but only when the actor
            // was not already dirty.
            if (model.getSelectedForm() != null && model.getSelectedForm().isModified()) {
                NavigationForm navigation = model.getSelectedForm();
                if (navigation instanceof AbstractActorNavigationForm) {
                    AbstractActorNavigationForm anf = (AbstractActorNavigationForm)navigation;
                    if (anf != null && !anf.getActor().isDirty() && anf.isInline()) {
                        anf.getActor().setDirty(true);
                        model.getSelectedForm().setModified(false);
                    }
                }
            }
            // Rendering happens after the dirty-flag transfer, so the view sees the actor as dirty
            // and the form as unmodified.
            view = (View)getView();
            view.before(context);
            view.renderPerform(context);
            view.after(context);
            // Messages produced by the model or view during perform are posted so they reach the
            // rendered page.
            if (Request.getMessages() instanceof Map) {
                Set<Map.Entry<String,FacesMessage>> entrySet = Request.getMessages().entrySet();
                for (Map.Entry<String,FacesMessage> entry : entrySet) {
                    Faces.addMessage(entry.getKey(), entry.getValue());
                }
            }
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }


    /** This method executes the confirm phase.
     * @param context Map
     */
    protected void doConfirm(Map context){
        Model model = null;
        View view = null;
        try{
            model = (Model)getModel();
            model.before(context);
            // Same model-then-view order as the other phases; confirm has no message gate and no
            // dirty-flag handling.
            model.confirm(context);
            model.after(context);
            view = (View)getView();
            view.before(context);
            view.renderConfirm(context);
            view.after(context);
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method executes the cancel confirm phase.
     * @param context Map
     */
    protected void doCancelConfirm(Map context){
        Model model = null;
        View view = null;
        try{
            model = (Model)getModel();
            model.before(context);
            // Mirrors doConfirm for the cancelled confirmation; exceptions in either half are
            // routed the same way.
            model.cancelConfirm(context);
            model.after(context);
            view = (View)getView();
            view.before(context);
            view.renderCancelConfirm(context);
            view.after(context);
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method executes the cancel phase.
     * @param context Map
     * @param isDirty whether to ask for confirmation first when the inline form is modified
     */
    protected void doCancel(Map context, boolean isDirty) {
        Model model = null;
        View view = null;
        try {
            model = (Model)getModel();
            // The unsaved-changes check runs only on the first cancel request; the dialog listener
            // calls back with false so a confirmed cancel goes straight through.
            if (isDirty) {
                NavigationForm navForm = model.getInlineForm();
                // The popup is shown only when no popup forms are open, since null and empty lists
                // both count as none, and an inline form reports modifications. For example, with
                // one popup form open the cancel proceeds at once.
                if ((model.getPopupForms() == null || model.getPopupForms().size() == 0) && navForm != null && navForm.isModified()) {
                    String js = "var popup = AdfPage.PAGE.findComponent('CANCEL_BUTTON_DIRTY_POPUP'); popup.show();";
                    // The client script opens the popup by its id in the browser, while the
                    // server-side lookup below prepares the listener that will receive the user's
                    // answer.
                    Faces.addScript(js);
                    UIComponent comp = Faces.findComponent("CANCEL_BUTTON_DIRTY_POPUP");
                    if (comp instanceof RichPopup) {
                        // The dialog is taken as the popup's first child. A listener is added only
                        // when none is registered; otherwise the first registered listener is cast
                        // and given the current parent form, so repeated cancels reuse one
                        // listener instead of stacking several.
                        RichDialog dialog = (RichDialog)comp.getChildren().get(0);
                        if (dialog.getDialogListeners() != null && dialog.getDialogListeners().length == 0)
                            dialog.addDialogListener(new CancelDialogListener(Request.getParentNavigationForm()));
                        else
                            ((CancelDialogListener)dialog.getDialogListeners()[0]).navForm = Request.getParentNavigationForm();
                    }
                    // Returning here leaves the model untouched; the cancel continues only if the
                    // user answers yes in the dialog.
                    return;
                }
            }
            model.before(context);
            model.cancel(context);
            model.after(context);
            view = (View)getView();
            view.before(context);
            view.renderCancel(context);
            view.after(context);
        } catch (ContextException exception) {
            doHandleException(exception);
        } catch (RuntimeException cause) {
            doHandleException(context, cause);
        }
    }

    /** This method executes the reset phase.
     * @param context Map
     */
    protected void doReset(Map context){
        Model model = null;
        View view = null;
        try{
            model = (Model)getModel();
            model.before(context);
            model.reset(context);
            model.after(context);
            // Unlike perform and intent handling, reset marks the actor dirty whenever the inline
            // form is modified, even if the actor is already dirty.
            if (model.getSelectedForm() != null && model.getSelectedForm().isModified()) {
                NavigationForm navigation = model.getSelectedForm();
                if (navigation instanceof AbstractActorNavigationForm) {
                    AbstractActorNavigationForm anf = (AbstractActorNavigationForm)navigation;
                    if (anf != null && anf.isInline()) {
                        anf.getActor().setDirty(true);
                        model.getSelectedForm().setModified(false);
                    }
                }
            }
            view = (View)getView();
            view.before(context);
            view.renderReset(context);
            view.after(context);
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method renders the reset phase without resetting the model.
     * @param context Map
     */
    public void doResetFilter(Map context){
        // Runs the model's before and after hooks without any reset step, then renders as a reset,
        // so model data stays as it is while the view is redrawn.
        Model model = null;
        View view = null;
        try{
            model = (Model)getModel();
            model.before(context);
            model.after(context);
            view = (View)getView();
            view.before(context);
            view.renderReset(context);
            view.after(context);
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method executes the previous phase.
     * @param context Map
     */
    protected void doPrevious(Map context){
        Model model = null;
        View view = null;
        try{
            model = (Model)getModel();
            model.before(context);
            model.previous(context);
            model.after(context);
            view = (View)getView();
            view.before(context);
            view.renderPrevious(context);
            view.after(context);
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method executes the next phase.
     * @param context Map
     */
    protected void doNext(Map context){
        Model model = null;
        View view = null;
        try{
            // Like perform, any non-null message map posts the messages and cancels the step to
            // the next page.
            if (Request.getMessages() instanceof Map) {
                Set<Map.Entry<String,FacesMessage>> entrySet = Request.getMessages().entrySet();
                for (Map.Entry<String,FacesMessage> entry : entrySet) {
                    Faces.addMessage(entry.getKey(), entry.getValue());
                }
                //return if there are messages
                return;
            }
            model = (Model)getModel();
            model.before(context);
            model.next(context);
            model.after(context);
            view = (View)getView();
            view.before(context);
            view.renderNext(context);
            view.after(context);
            // Messages raised while moving forward are posted after rendering the next page.
            if (Request.getMessages() instanceof Map) {
                Set<Map.Entry<String,FacesMessage>> entrySet = Request.getMessages().entrySet();
                for (Map.Entry<String,FacesMessage> entry : entrySet) {
                    Faces.addMessage(entry.getKey(), entry.getValue());
                }
            }
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method changes form targets.
     * @param context Map
     */
    public void doSelectInlineTarget(Map context){
        Model model = null;
        View view = null;
        try{
            model = (Model)getModel();
            model.before(context);
            // The model switches the form target first, so the view renders the newly selected
            // inline target.
            model.selectFormTarget(context);
            model.after(context);
            view = (View)getView();
            view.before(context);
            view.renderSelectInlineTarget(context);
            view.after(context);
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /** This method handles an intent.
     * @param context Map
     */
    public void doHandleIntent(Map context){
        Model model = null;
        View view = null;
        try{
            if (Request.getMessages() instanceof Map) {
                Set<Map.Entry<String,FacesMessage>> entrySet = Request.getMessages().entrySet();
                for (Map.Entry<String,FacesMessage> entry : entrySet) {
                    Faces.addMessage(entry.getKey(), entry.getValue());
                }
                //return if there are messages and do not call handleIntent
                return;
            }
            model = (Model)getModel();
            // Intent handling uses the two-argument before hook with true, unlike every other
            // phase here, which calls the one-argument form.
            model.before(context, true);
            model.handleIntent(context);
            model.after(context);
            // The same dirty-flag transfer as in doPerform: only when the actor is not yet dirty
            // is it marked dirty and the form's modified flag cleared.
            if (model.getSelectedForm() != null && model.getSelectedForm().isModified()) {
                NavigationForm navigation = model.getSelectedForm();
                if (navigation instanceof AbstractActorNavigationForm) {
                    AbstractActorNavigationForm anf = (AbstractActorNavigationForm)navigation;
                    if (anf != null && !anf.getActor().isDirty() && anf.isInline()) {
                        anf.getActor().setDirty(true);
                        model.getSelectedForm().setModified(false);
                    }
                }
            }
            view = (View)getView();
            view.before(context);
            view.renderHandleIntent(context);
            view.after(context);
            // Messages produced while handling the intent are posted after rendering.
            if (Request.getMessages() instanceof Map) {
                Set<Map.Entry<String,FacesMessage>> entrySet = Request.getMessages().entrySet();
                for (Map.Entry<String,FacesMessage> entry : entrySet) {
                    Faces.addMessage(entry.getKey(), entry.getValue());
                }
            }
        }catch(ContextException exception){
            doHandleException(exception);
        }catch(RuntimeException cause){
            doHandleException(context,cause);
        }
    }

    /**
     * Client events name their phase in the "eventName" parameter. Without parameters or without
     * that name, the method returns before rendering anything.
     */
    public void doHandleClientEvent(ClientEvent event){
        Map<String,Object> params = event.getParameters();
        String eventName = null;
        if(params != null){
            eventName = (String)params.get("eventName");
        }
        if(eventName == null){
            return;
        }
        NavigationForm parent = ((Model)getModel()).getSelectedForm();
        // When no parent form is set for this request, the selected actor form becomes the parent,
        // and a perform action item for its actor is placed under "source" so later code finds the
        // same source that a button click would supply.
        if(Request.getParentNavigationForm() == null && parent instanceof AbstractActorNavigationForm){
            Request.setParentNavigationForm(parent);
            Request.getContextMap().put("source", ActorActionItem.getPerformInstance(((AbstractActorNavigationForm)parent).getActor()));
        }
        // Only "doPerform" and "doConfirm" run a phase, each with its own context map. Any other
        // name skips both but still falls through to the client-event render below.
        if(eventName.equals("doPerform")){
            Map context = Request.getContextMap("doPerform");
            doPerform(context);
        }else if(eventName.equals("doConfirm")){
            Map context = Request.getContextMap("doConfirm");
            doConfirm(context);
        }
        View view = (View)getView();
        // The view renders with a null context on every path that reaches here, whether or not a
        // phase ran.
        view.renderHandleClientEvent(null);
    }

    /**
     * A NoteException with notes is split into one ContextException per note, mapped by note type,
     * with unknown types treated as information. For example, notes [ERROR "a", WARNING "b"]
     * produce an error exception then a warning exception, handled in that order.
     */
    protected void doHandleException(Map context, RuntimeException cause) {
        if (cause instanceof NoteException){
            NoteException noteException = (NoteException)cause;
            Notes notes = noteException.getNotes();
            if(notes != null){
                for (int i = 0; i < notes.size(); i ++){
                    ContextException exception = null;
                    Note cNote = notes.get(i);
                    switch (cNote.getNoteType()){
                    case ERROR:
                        exception = ContextException.getErrorException(context, null, cNote.getText(), cause);
                        break;
                    case INFORMATION:
                        exception = ContextException.getInfoException(context, null, cNote.getText(), cause);
                        break;
                    case CONFIRMATION:
                        exception = ContextException.getConfirmationException(context, null, cNote.getText(), cause);
                        break;
                    case WARNING:
                        exception = ContextException.getWarningException(context, null, cNote.getText(), cause);
                        break;
                    default:
                        exception = ContextException.getInfoException(context, null, cNote.getText(), cause);
                        break;
                    }
                    // Each note is reported separately; the loop does not stop after the first
                    // error, so every note reaches the handler.
                    doHandleException(exception);
                }
                // Once notes were converted, the superclass handler is skipped so the cause is not
                // reported twice. A NoteException whose notes are null falls through to the
                // superclass.
                return;
            }
        }
        super.doHandleException(context, cause);
    }

    /**
     * As an inner class, each listener keeps a reference to its controller so it can call
     * doCancel; it is serializable so it can be stored with the dialog component. navForm stays
     * package-private because doCancel replaces it when reusing an existing listener.
     */
    class CancelDialogListener implements DialogListener,  Serializable {
        NavigationForm navForm;
        CancelDialogListener(NavigationForm navForm) {
            this.navForm = navForm;
        }

        public void processDialog(DialogEvent dialogEvent) {
            // Only a "yes" answer acts; any other outcome leaves the form and its unsaved changes
            // as they are.
            if (dialogEvent.getOutcome().equals(DialogEvent.Outcome.yes)) {
                Map context = Request.getContextMap("doCancel");
                context.put("event","doCancel");
                // The parent form captured when the popup was shown is restored for this new
                // request before cancelling, because the dialog answer arrives in a later request.
                Request.setParentNavigationForm(navForm);
                // Passing false skips the unsaved-changes check, so the popup is not shown again
                // and the cancel phase runs.
                doCancel(context, false);
            }
        }
    }
}
