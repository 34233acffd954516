/*
 * Shows the results of an actor's operation held in a cursor. A FILTER operation type takes its
 * first argument as the filter form. Otherwise the form adds intent or refresh buttons, then looks
 * at the first result. Entries make the whole cursor the content, a single form becomes the
 * content, and several forms get one sub-panel each. The entryCursor and filterOperation flags
 * record which case was taken.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.iam.consoles.common.navigation.ActionItem;
import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.Navigations;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.model.Arguments;
import oracle.iam.platform.canonic.model.Entry;
import oracle.iam.platform.canonic.model.Filter;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Operation;
import oracle.iam.platform.canonic.model.Result;
import oracle.iam.platform.canonic.model.Step;
import oracle.iam.platform.canonic.model.Steps;
import oracle.iam.platform.canonic.model.Target;

/**
 * CursorNavigationForm.java
 *
 * 
 */
public final class CursorNavigationForm
    extends AbstractActorNavigationForm
{
//  ------------------------------------------------------------- Constants
    private static final long serialVersionUID = 16356000562306147L;


//  ---------------------------------------------------------- Data Members
    private final Cursor<Result> cCursor;
    /**
     * Starts empty; this class never adds to it, so it is filled through the getter.
     */
    private final List<Target> cTargets;
    /**
     * Starts empty and is only reachable through getCursorNavigables.
     */
    private final List<Navigable> cursorNavigables;

    /**
     * Transient, so it comes back null after serialization; getCursorStates recreates it when
     * needed.
     */
    private transient Map<String, Object> cursorStates;

    private final boolean filterOperation;
    private final boolean entryCursor;


//  ----------------------------------------------------------- Constructor
    public CursorNavigationForm(final Actor cActor,
                                final Cursor<Result> cCursor)
    {
        super(cActor);
        this.cCursor = cCursor;
        this.cTargets = new ArrayList<Target>();
        cursorNavigables = new ArrayList<Navigable>();
        cursorStates = new HashMap<String, Object>();
        
        // A null actor yields a null type id and so a non-filter form.
        filterOperation = (getOperationTypeId()!=null  && getOperationTypeId().equals("FILTER"));

        if (filterOperation) {
            // Add the form arguments and navigation panels as appropriate.
            final Steps cSteps = cActor.getOperation().getSteps();
            if (cSteps != null && !cSteps.isEmpty()) {
                final Step cStep = cSteps.get(0);
                final Arguments arguments = cStep.getArguments();
                if (arguments != null && !arguments.isEmpty()) {
                    // Only the first argument is checked. Anything but a Filter there throws
                    // IllegalArgumentException before any content is set.
                    if (!(arguments.get(0) instanceof Filter)) {
                        throw new IllegalArgumentException("Filter argument expected: " + arguments.get(0));
                    }
                    setContent(arguments.get(0));
                }
            }
            // A filter form always counts as an entry cursor, whether or not a filter argument was
            // found.
            entryCursor = true;
        } else {
            // Add the actionable items.
            if (cActor != null) {
                final Operation cOperation = cActor.getOperation();
                // As in ActorNavigationForm, any explicit action list replaces the default button.
                if (cOperation.getActions() != null &&
                        !cOperation.getActions().isEmpty()) {
                    // Add the intents as appropriate.
                    for (final Action cAction : cOperation.getActions()) {
                        if (cAction instanceof Intent) {
                            getActionables().add(
                                    ActorActionItem.getInstance(cActor,
                                                                (Intent) cAction));
                        }
                    }
                } else if (cActor.canPerform()) {
                    final ActionItem item =
                            ActorActionItem.getRefreshInstance(cActor);
                    getActionables().add(item);
                }
            }

            // A missing or empty cursor is treated as entries and leaves the content unset.
            if (cCursor == null || cCursor.size()==0) {
                // No results: treat as an entry cursor.
                entryCursor = true;
            } else {
                // Moves to the first result, whose type decides the layout for the whole cursor.
                cCursor.setIndex(0);
                if (cCursor.get() instanceof Entry) {
                    entryCursor = true;
                    // Set the cursor as content if the cursor contains
                    // entries.
                    setContent(cCursor);
                } else {
                    entryCursor = false;
                    // Exactly one Form result is shown directly, with no sub-panel.
                    if (cCursor.size() == 1 && cCursor.get() instanceof Form) {
                        // If the cursor contains only a form, then select the
                        // form.
                        setContent(cCursor.get());
                    } else {
                        // Otherwise fetch all the forms from the cursor and add
                        // corresponding navigation panels.
                        for (int index=0; cCursor.isAvailable(); cCursor
                                .setIndex(++index)) {
                            final Result cResult = cCursor.get();
                            getChildren().add(new SubNavigationPanel(
                                    (Form) cResult));
                        }
                        // Selects the first sub-panel so one form is open at start.
                        Navigations.setSelected(getChildren(), 0);
                    }
                }
            }
        }
    }


//------------------------------------------------------------------ Methods
    /**
     * @return the cCursor
     */
    public Cursor getCursor()
    {
        return cCursor;
    }

    /**
     * @return the cTargets
     */
    public List<Target> getTargets()
    {
        return cTargets;
    }

    /**
     * @return the cursor states, created on first use
     */
    public Map<String, Object> getCursorStates()
    {
        // Lazily recreates the map that serialization drops; within one instance the same map is
        // returned each time.
        if (cursorStates==null) {
            cursorStates = new HashMap<String, Object>();
        }

        return cursorStates;
    }


    /**
     * @return the cursor navigables
     */
    public List<Navigable> getCursorNavigables()
    {
        return cursorNavigables;
    }


    /**
     * @return whether the operation is a filter operation
     */
    public boolean isFilterOperation()
    {
        return filterOperation;
    }

    /**
     * @return whether the cursor holds entries
     */
    public boolean isEntryCursor()
    {
        return entryCursor;
    }

}
