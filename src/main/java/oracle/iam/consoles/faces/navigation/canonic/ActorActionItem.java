/*
 * Builds the action buttons of an actor's form, either from an operation's own intents or as
 * built-in cancel, cancel-confirm, reset, previous, next, perform, confirm, refresh and search
 * actions. Each factory sets the id, localized text and description, and a disabled state taken
 * from the actor's matching can-check. Cancel-style actions are made immediate, and perform-style
 * actions get a progress hint when the operation type asks for one. As a JSF StateHolder, only the
 * action handler is carried across requests.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import java.util.EventListener;

import javax.faces.component.StateHolder;
import javax.faces.context.FacesContext;

import oracle.iam.consoles.common.navigation.ActionItem;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.base.Intent;

/**
 * ActorActionItem.java
 * The class represents an action item of an actor.
 *
 * 
 */
public final class ActorActionItem extends ActionItem
    implements StateHolder
{
//    ------------------------------------------------------------- Constants
    private static final long serialVersionUID = 11356499562596100L;
    /**
     * These ids become the component ids of the built-in items and are also matched against intent
     * ids in getInstance, so an intent named "cancel" behaves like the built-in cancel.
     */
    public static final String CANCEL = "cancel";//NON-NLS
    public static final String RESET = "reset";//NON-NLS
    public static final String PREV = "previous";//NON-NLS
    public static final String NEXT = "next";//NON-NLS
    public static final String PERFORM = "perform";//NON-NLS
    public static final String CONFIRM = "confirm";//NON-NLS
    public static final String REFRESH = "refresh";//NON-NLS
    public static final String SEARCH = "search";//NON-NLS
    public static final String CANCELCONFIRM = "cancelConfirm";//NON-NLS

//    ---------------------------------------------------------- Data Members
    private final Actor cActor;
    /**
     * Null for every built-in item; only getInstance stores an intent.
     */
    private final Intent cIntent;


//	----------------------------------------------------------- Constructor
    private ActorActionItem(final Actor cActor)
    {
        // The built-in factories use this form, so getIntent returns null for their items.
        this(cActor, null);
    }

    private ActorActionItem(final Actor cActor, final Intent cIntent)
    {
        super();
        this.cActor = cActor;
        this.cIntent = cIntent;
    }


//----------------------------------------------------------------- Accessors
    public Actor getActor()
    {
        return cActor;
    }

    public Intent getIntent()
    {
        return cIntent;
    }


//----------------------------------------------------------------- Factories
    public static ActorActionItem getInstance(
            final Actor cActor,
            final Intent cIntent)
    {
        // The intent must not be null, as its id, name and flags are read right away.
        final ActorActionItem component = new ActorActionItem(cActor, cIntent);
        // Visibility, rendering and enablement all come from the intent rather than from the
        // actor's can-checks used by the built-in factories.
        component.setId(cIntent.getId());
        component.setText(cIntent.getName());
        component.setShortDesc(cIntent.getDescription());
        component.setDisabled(!cIntent.isEnabled());
        component.setVisible(cIntent.isVisible());
        component.setRendered(cIntent.isRenderable());
        final String id = cIntent.getId();
        // In JSF an immediate command runs its action during Apply Request Values and skips
        // validation, so cancel, cancel-confirm and reset work even when the form holds invalid
        // input.
        if (id!=null &&
                (id.equals(CANCEL) ||
                        id.equals(CANCELCONFIRM) ||
                        id.equals(RESET))) {
            component.setImmediate(true);
        }
        // The progress hint needs two things: an id among refresh, perform and search, and an
        // operation type that StyleUtils marks for progress. For example, an intent "perform" on
        // such a type gets the hint, while "next" never does.
        if (id!=null &&
                (id.equals(REFRESH) ||
                        id.equals(PERFORM) ||
                        id.equals(SEARCH)) &&
                StyleUtils.isProgressPerform(
                        cActor.getOperation().getOperationType())) {
            // Only the key's presence matters; the value is left empty.
            component.getHints().put("progressPerform", "");//NON-NLS
        }

        return component;
    }

    public static ActorActionItem getCancelInstance(final Actor cActor)
    {
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.CANCEL);
        // Labels come from the session's common NLS bundle, so the text follows the user's locale.
        component.setText(Session.getNlsCommon().getString("text_cancel"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_cancel"));
        component.setDisabled(!cActor.canCancel());
        // Immediate for the same reason as intent-driven cancel: leaving must not be blocked by
        // validation.
        component.setImmediate(true);

        return component;
    }
    
    /**
     * Gets the cancel-confirm action item for the given actor.
     * @param cActor : Actor on which the cancel confirm action is performed
     * @return the cancel-confirm action item
     */
    public static ActorActionItem getCancelConfirmInstance(final Actor cActor)
    {
        // Shares the cancel text and canCancel check but keeps its own id, so the form can tell a
        // confirmed cancel from a plain one.
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.CANCELCONFIRM);
        component.setText(Session.getNlsCommon().getString("text_cancel"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_cancel"));
        component.setDisabled(!cActor.canCancel());
        component.setImmediate(true);

        return component;
    }


    public static ActorActionItem getResetInstance(final Actor cActor)
    {
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.RESET);
        component.setText(Session.getNlsCommon().getString("text_reset"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_reset"));
        component.setDisabled(!cActor.canReset());
        // Immediate so that reset throws away invalid input instead of first failing validation on
        // it.
        component.setImmediate(true);

        return component;
    }


    public static ActorActionItem getPrevInstance(final Actor cActor)
    {
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.PREV);
        component.setText(Session.getNlsCommon().getString("text_previous"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_previous"));
        // Not immediate, unlike cancel, so moving back still validates the current step.
        component.setDisabled(!cActor.canPrevious());

        return component;
    }

    public static ActorActionItem getNextInstance(final Actor cActor)
    {
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.NEXT);
        component.setText(Session.getNlsCommon().getString("text_next"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_next"));
        component.setDisabled(!cActor.canNext());

        return component;
    }


    public static ActorActionItem getPerformInstance(final Actor cActor)
    {
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.PERFORM);
        component.setText(Session.getNlsCommon().getString("text_perform"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_perform"));
        // Enabled by canPerform; the progress hint follows the same operation-type rule as in
        // getInstance.
        component.setDisabled(!cActor.canPerform());
        if (StyleUtils.isProgressPerform(
                cActor.getOperation().getOperationType())) {
            component.getHints().put("progressPerform", "");//NON-NLS
        }

        return component;
    }
    
    public static ActorActionItem getConfirmInstance(final Actor cActor)
    {
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.CONFIRM);
        component.setText(Session.getNlsCommon().getString("text_confirm"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_confirm"));
        // Shares canPerform with perform but never gets the progress hint.
        component.setDisabled(!cActor.canPerform());
        

        return component;
    }

    public static ActorActionItem getRefreshInstance(final Actor cActor)
    {
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.REFRESH);
        component.setText(Session.getNlsCommon().getString("text_refresh"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_refresh"));
        // Refresh is gated by canPerform too, since it reruns the operation.
        component.setDisabled(!cActor.canPerform());
        if (StyleUtils.isProgressPerform(
                cActor.getOperation().getOperationType())) {
            component.getHints().put("progressPerform", "");//NON-NLS
        }

        return component;
    }


    public static ActorActionItem getSearchInstance(final Actor cActor)
    {
        final ActorActionItem component = new ActorActionItem(cActor);
        component.setId(ActorActionItem.SEARCH);
        // Uses the searchOperation keys, not a plain search label.
        component.setText(Session.getNlsCommon().getString("text_searchOperation"));
        component.setShortDesc(
                Session.getNlsCommon().getString("description_searchOperation"));
        component.setDisabled(!cActor.canPerform());
        if (StyleUtils.isProgressPerform(
                cActor.getOperation().getOperationType())) {
            component.getHints().put("progressPerform", "");//NON-NLS
        }


        return component;
    }

  //----------------------------------------------------------------- StateHolder
    public boolean isTransient() {
        // Fixed at false so that JSF always calls saveState for this item.
        return false;
    }

    /**
     * Expects the one-element array built by saveState and restores only the action handler; all
     * other properties come from the factory that built the item.
     */
    public void restoreState(final FacesContext context, final Object objState) {
        final Object[] values = (Object[]) objState;
        setActionHandler((EventListener) values[0]);
    }

    public Object saveState(final FacesContext context) {
        final Object[] values = new Object[1];
        // Only the action handler is kept; the actor and intent fields are not part of the saved
        // state.
        values[0] = getActionHandler();
        return values;
    }

    /**
     * The argument is ignored, so isTransient stays false.
     */
    public void setTransient(final boolean boolTransient) {
    }

}
