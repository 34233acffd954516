/*
 * Builds a confirmation dialog for an actor's operation. Its message comes from the operation's
 * note whose id is "confirm", "cancel" or "close", and for perform and cancel falls back to a
 * localized default naming the operation. It can also list the operation type's targets. Instances
 * come only from the static factories, because the constructor is private.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.Notes;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Targets;

/**
 * ConfirmNavigationForm.java
 *
 * 
 */
public class ConfirmNavigationForm
    extends AbstractActorNavigationForm
{
//    ------------------------------------------------------------- Constants
    private static final long serialVersionUID = 3635111562306147L;

//    ---------------------------------------------------------- Data Members
    private String message;
    /**
     * Stays null unless targets were requested; getTargets hides this from callers.
     */
    private List<Target> targets;


//    ----------------------------------------------------------- Constructor
    public static ConfirmNavigationForm getPerformInstance(
            final Actor cActor,
            boolean isTargetRequired)
    {
        // The note id "confirm" picks the operation note to use as the message.
        final ConfirmNavigationForm form = new ConfirmNavigationForm(cActor,
                                                                     "confirm", //NON-NLS
                                                                     isTargetRequired);
        // Set the default message if none previously set.
        if (form.getMessage()==null) {
            // The fallback fills the operation name into the common bundle's confirm message.
            form.setMessage(
                    Session.getNlsCommon().getString(
                            "message_operation_confirm",//NON-NLS
                            new Object[]{cActor.getOperation().getName()}));
        }

        return form;
    }


    public static ConfirmNavigationForm getCancelInstance(
            final Actor cActor,
            boolean isTargetRequired)
    {
        final ConfirmNavigationForm form = new ConfirmNavigationForm(cActor,
                                                                     "cancel", //NON-NLS
                                                                     isTargetRequired);
        // Set the default message if none previously set.
        if (form.getMessage()==null) {
            // The cancel fallback lower-cases the name, presumably to fit mid-sentence, and
            // requires a non-null operation name.
            form.setMessage(
                    Session.getNlsCommon().getString(
                            "message_operation_confirm_cancel",//NON-NLS
                            new Object[]{cActor.getOperation().getName().toLowerCase()}));
        }

        return form;
    }
    
    public static ConfirmNavigationForm getCloseFormInstance(
            final Actor cActor)
    {
        // No fallback is set, so getMessage returns null when the operation has no "close" note.
        return new ConfirmNavigationForm(cActor,
                                         "close", //NON-NLS
                                         false);
    }

    
    private ConfirmNavigationForm(final Actor cActor,
                                  final String noteId,
                                  final boolean isTargetRequired)
    {
        super(cActor);
        // Marks the form as not inline.
        setInline(false);

        if (isTargetRequired) {
            // Extract the targets.
            final Targets cTargets =
                    cActor.getOperation().getOperationType().getTargets();
            if (cTargets!=null) {
                // Copies the targets into a list sized to their count; a null Targets leaves the
                // field null.
                targets = new ArrayList<Target>(cTargets.size());
                for (final Target cTarget: cTargets) {
                    targets.add(cTarget);
                }
            }
        }

        // Extract the confirm message.
        final Notes cNotes = cActor.getOperation().getNotes();
        // The first note whose id matches wins, and later duplicates are ignored.
        if (cNotes!=null && noteId!=null) {
            for (final Note cNote : cNotes) {
                if (cNote.getId()!=null &&
                    cNote.getId().equals(noteId)) {
                    message = cNote.getText();
                    break;
                }
            }
        }
    }


//----------------------------------------------------------------- Accessors
    public final String getMessage()
    {
        return message;
    }

    /**
     * Private, so outside code cannot change the message once a factory has returned.
     */
    private final void setMessage(final String message)
    {
        this.message = message;
    }

    public final List<Target> getTargets()
    {
        if (targets==null) {
            // Returns Collections.emptyList, which is immutable, where no targets were gathered;
            // callers must not add to it.
            return Collections.emptyList();
        }

        return targets;
    }

}
