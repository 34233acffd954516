/*
 * Turns a UI action into a call on the session's controller, picking the controller method from
 * the navigation type fixed at construction. Each listener holds the navigation form, the clicked
 * actionable and, optionally, that actionable's parent. On every action it copies them into a
 * request context map named after the type, then dispatches. The welcome-operation type makes two
 * calls in order: it selects the application item first and then the operation item. The
 * constructors chain down to the five-argument one, which keeps all state in final fields.
 */
package oracle.iam.consoles.faces.event;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.iam.consoles.common.navigation.Actionable;
import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.faces.mvc.common.Controller;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;

/******************************************************************************************************
  NavigationListener allows  Actionables to communicate with current {@link BackingObject} 
  Application Console . It encapsulates ADF Faces and consumes a  {@link Controller} as
  a task force to interact with {@link Actionable}s
 
 ******************************************************************************************************/
public final class NavigationListener implements ActionListener, Serializable {

    @SuppressWarnings("compatibility:-7253290938251660045")
    private static final long serialVersionUID = 9552666830201134L;
    
    /**
     * Every constant has its own case in processAction, and the constant's name is also the key of
     * the request context map used for it.
     */
    public static enum Type {
        GLOBAL_NAVIGATION(),
        APPLICATION_NAVIGATION(),
        OPERATION_NAVIGATION(),
        PRIMARY_NAVIGATION(),
        SECONDARY_NAVIGATION(),
        WIZARD_NAVIGATION(),
        NAVIGATION_FORM_REMOVAL(),
        ACTION_SELECTION(),
        WELCOME_NAVIGATION(),
        WELCOME_OPERATION_NAVIGATION(),
        CUSTOM_NAVIGATION();
    }

    private final Type type;
    private final NavigationForm parent;
    private final Actionable source;
    /**
     * When true, processAction adds an empty-string "chained" entry to the context, so only the
     * key's presence carries the flag.
     */
    private final boolean chained;
    /**
     * Parent of the source actionable. It is null unless given, and for
     * WELCOME_OPERATION_NAVIGATION it becomes the source of the application selection.
     */
    private final Actionable sourceParent;
    //------------------------
    // Invocations 
    //------------------------

    public static NavigationListener getChainedOperationHandler(
                                                                 NavigationForm parent,
                                                                 Actionable source) {
        // Builds an operation-navigation listener with the chained flag set and no source parent.
        return new NavigationListener(Type.OPERATION_NAVIGATION, parent, source,
                                      true);
    }

    //------------------------
    // Constructors 
    //------------------------
    public NavigationListener(NavigationListener.Type type,
                               NavigationForm parent,
                               Actionable source, boolean chained, Actionable sourceParent) {
        this.type = type;
        this.parent = parent;
        this.source = source;
        this.chained = chained;
        this.sourceParent = sourceParent;
    }
    public NavigationListener(NavigationListener.Type type,
                              NavigationForm parent,
                              Actionable source,  Actionable sourceParent) {
        // Defaults chained to false.
        this(type, parent, source, false,sourceParent);
    }
        
    public NavigationListener(NavigationListener.Type type,
                               NavigationForm parent,
                               Actionable source, boolean chained) {
        // Leaves sourceParent null.
        this(type, parent, source, chained, null);
    }
    
    public NavigationListener(Type type, NavigationForm parent,
                               Actionable source) {
        // Neither chained nor given a source parent.
        this(type, parent, source, false);
    }

    @SuppressWarnings("unchecked")
    public void processAction(ActionEvent actionEvent) {
        Controller controller = Session.getController();
        // type must be non-null, because its name keys this context map and the switch below.
        Map context = Request.getContextMap(type.toString());
        context.put("parent", parent);
        context.put("source", source);
        context.put("sourceParent", sourceParent);
            if(chained)
                context.put("chained", "");
        switch (type) {
        case ACTION_SELECTION:
            controller.doSelectAction(context);
            break;
        case GLOBAL_NAVIGATION:
            controller.doSelectGlobalNavigation(context);
            break;
        case APPLICATION_NAVIGATION:
            controller.doSelectApplicationNavigation(context, true);
            break;
        case OPERATION_NAVIGATION:
           {
               // Marks the operation selection as an inline lookup; only the key matters, and the
               // value is an empty string.
               context.put("inlineLookup","");
            controller.doSelectOperationNavigation(context);
           }
            break;
        case PRIMARY_NAVIGATION:
            controller.doSelectPrimaryNavigation(context);
            break;
        case SECONDARY_NAVIGATION:
            controller.doSelectSecondaryNavigation(context);
            break;
        case WIZARD_NAVIGATION:
            controller.doSelectWizardNavigation(context);
            break;
        case NAVIGATION_FORM_REMOVAL:
            controller.doRemoveSelectedForm(context, true);
            break;
        case WELCOME_NAVIGATION:
            controller.doWelcomeOperation(context);
            break;
        case WELCOME_OPERATION_NAVIGATION:
            // A separate map lets the application selection see sourceParent as its source, while
            // the shared context keeps the clicked operation item.
            Map welcomeContext = new HashMap();
            welcomeContext.put("source", sourceParent);
            // Carries over whatever the request context holds under "event".
            welcomeContext.put("event", context.get("event"));
            welcomeContext.put("parent", parent);
            welcomeContext.put("sourceParent", sourceParent);
            // Selects the parent application item first; the operation item is selected only after
            // this call returns.
            controller.doSelectApplicationNavigation(welcomeContext, true);
            context.put("inlineLookup","");
            context.put("source", source); //Change the source to operation navigation item
            controller.doSelectOperationNavigation(context);
            break;
        case CUSTOM_NAVIGATION:
            controller.doCustomOperation(context);
            break;
        }
    }
}
