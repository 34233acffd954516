/*
 * Lays out the main form for an actor's operation. Several steps give a wizard with one panel per
 * step. A single step shows its lone argument directly, or gives one sub-panel per argument.
 * Buttons come from the operation's intents when it has any, otherwise from a default set chosen
 * by the actor's capabilities and the wizard mode.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import oracle.iam.consoles.common.navigation.ActionItem;
import oracle.iam.consoles.common.navigation.NavigationPanel;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.model.Argument;
import oracle.iam.platform.canonic.model.Arguments;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.Step;
import oracle.iam.platform.canonic.model.Steps;

/**
 * ActorNavigationForm.java
 *
 * 
 */
public final class ActorNavigationForm
        extends AbstractActorNavigationForm
{
    //    ------------------------------------------------------------- Constants
    private static final long serialVersionUID = 66356471562306147L;


    //    ----------------------------------------------------------- Constructor
    public ActorNavigationForm(final Actor cActor)
    {
        // The superclass accepts a null actor, but this constructor reads the operation right
        // after, so a non-null actor is required here.
        super(cActor);

        // Get the operation instance.
        final Operation cOperation = cActor.getOperation();

        // Add the form arguments and navigation panels as appropriate.
        final Steps cSteps = cOperation.getSteps();
        SubNavigationPanel subPanel = null;
        // With no steps the form has neither panels nor content and only the action items below
        // are added.
        if (cSteps != null && !cSteps.isEmpty()) {
            // Set wizard mode if there is more than one step in the sequence.
            setWizardMode(cSteps.size() > 1);
            // Create the corresponding navigation panels.
            if (isWizardMode()) {
                // Each step panel is disabled when the actor cannot take it, marked visited when
                // already taken, and selected when it is the actor's current step. getStep must
                // therefore be non-null in wizard mode.
                for (final Step cStep : cSteps) {
                    // Add navigation panel for each step.
                    final NavigationPanel panel =
                            new WizardNavigationPanel(cStep);
                    panel.setDisabled(!cActor.canTake(cStep));
                    panel.setVisited(cActor.isTaken(cStep));
                    panel.setSelected(cActor.getStep().equals(cStep));
                    getChildren().add(panel);
                }
            } else {
                // Add a sub navigation panel for each argument.
                final Step cStep = cSteps.get(0);
                final Arguments arguments = cStep.getArguments();
                if (arguments != null && !arguments.isEmpty()) {
                    // A lone argument becomes the content directly, with no sub-panel around it.
                    if (arguments.size() == 1) {
                        setContent(arguments.get(0));
                    } else {
                        // Only Form arguments can report a prior selection. For three arguments
                        // with no selected form, the first sub-panel is selected, so the form
                        // never opens with nothing shown.
                        boolean isSelected = false;
                        for (final Argument cArgument : arguments) {
                            getChildren().add(new SubNavigationPanel(cArgument));
                            if (cArgument instanceof Form) {
                                final Form cForm = (Form) cArgument;
                                if (cForm.isSelected()) {
                                    isSelected = true;
                                }
                            }
                        }
                        // Select first form if no form is already selected.
                        if (!isSelected) {
                            getChildren().get(0).setSelected(true);
                        }
                    }
                }
            }
        }

        // Add the actionable items.
        if (cOperation.getActions() != null &&
                !cOperation.getActions().isEmpty()) {
            // Add the intents as appropriate.
            for (final Action cAction : cOperation.getActions()) {
                // Actions that are not intents get no item. Any explicit action list, even one
                // with no intents, replaces the default buttons.
                if ((cAction instanceof Intent)) {
                    getActionables().add(
                            ActorActionItem.getInstance(cActor,
                                    (Intent) cAction));
                }
            }
        } else if (StyleUtils.isShowDefaultActions(cOperation)) {
            // Defaults only appear when StyleUtils allows them; cancel and reset are left out
            // entirely when the actor cannot do them.
            if (cActor.canCancel()) {
                getActionables().add(ActorActionItem.getCancelInstance(cActor));
            }
            if (cActor.canReset()) {
                getActionables().add(ActorActionItem.getResetInstance(cActor));
            }
            if (isWizardMode()) {
                // Previous and next are always added in wizard mode; their factories disable them
                // from canPrevious and canNext.
                getActionables().add(ActorActionItem.getPrevInstance(cActor));
                getActionables().add(ActorActionItem.getNextInstance(cActor));
            }
            // In wizard mode perform is added even when canPerform is false, and then shows
            // disabled. For example, a three-step operation that cannot yet be performed shows a
            // greyed perform button.
            if (isWizardMode() || cActor.canPerform()) {
                final ActionItem item =
                        ActorActionItem.getPerformInstance(cActor);
                getActionables().add(item);
            }
        }
    }

}
