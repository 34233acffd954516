/*
 * Handles clicks on welcome-page entries in one of two ways, fixed at construction. A
 * welcome-operation click copies the item and its entity, operation, target and form ids into a
 * request context map and hands that map to the session controller. A welcome-form click needs an
 * entity navigation item and builds a single entity target from the entity and form ids. It then
 * retargets each child operation item whose id matches the operation id and asks the current
 * console's controller to select the entity item as application navigation.
 */
package oracle.iam.consoles.faces.event;

import java.io.Serializable;
import java.util.Map;

import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.mvc.common.Controller;
import oracle.iam.consoles.faces.navigation.canonic.EntityNavigationItem;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.Target;

/******************************************************************************************************
  WelcomeNavigationListener allows  Actionables to communicate with current {@link BackingObject} 
  Application Console . It encapsulates ADF Faces and consumes a  {@link Controller} as
  a task force to interact with {@link Actionable}s
 
 ******************************************************************************************************/
public class WelcomeNavigationListener implements ActionListener, Serializable {

    /**
     * Keys under which the welcome-operation branch stores each constructor value in the context
     * map.
     */
    public static final String NAVIGATION_ITEM = "navigationItem";
    public static final String ENTITY_ID = "entityId";
    public static final String OPERATION_ID = "operationId";
    public static final String TARGET_ID = "targetId";
    public static final String FORM_ID = "formId";

    public static enum Type {
        WELCOME_OPERATION,
        WELCOME_FORM
    }

    private final Type type;
    private final NavigationItem navigationItem;
    private final String entityId;
    private final String operationId;
    private final String targetId;
    private final String formId;

    /**
     * None of the ids is checked here; the form branch calls equals on operationId, so operationId
     * must be non-null for that type.
     */
    public WelcomeNavigationListener(WelcomeNavigationListener.Type type,
                                     NavigationItem navigationItem,
                                     final String entityId, final String operationId, final String targetId, final String formId) {
        this.type = type;
        this.navigationItem = navigationItem;
        this.entityId = entityId;
        this.operationId = operationId;
        this.targetId = targetId;
        this.formId = formId;

    }

    @SuppressWarnings("unchecked")
    public void processAction(ActionEvent actionEvent) {


        Controller controller;
        Map context;

        switch (type) {
        case WELCOME_OPERATION: {
            controller = Session.getController();
            // The map is looked up by the name "WELCOME_OPERATION".
            context = Request.getContextMap(type.toString());
            context.put(NAVIGATION_ITEM, navigationItem);
            context.put(WelcomeNavigationListener.ENTITY_ID, entityId);
            context.put(WelcomeNavigationListener.OPERATION_ID, operationId);
            context.put(TARGET_ID, targetId);
            context.put(FORM_ID, formId);
            //Delegate to controller
            controller.doHandleWelcomeNavigation(context);
            break;
        }
        case WELCOME_FORM:
            // Any other item type is rejected with IllegalStateException rather than ignored.
            if (navigationItem instanceof EntityNavigationItem) {
                EntityType entityType = new EntityType();
                entityType.setId(entityId);
                // With entityId E and formId F, the target is an entity of type E whose id and
                // display text are both F.
                Entity entity = new Entity(entityType);
                entity.setId(formId);
                entity.setText(formId);
                Target[] target = {entity};
                // The loop does not stop at the first match, so each child operation whose id
                // equals operationId is retargeted and triggers its own selection call.
                for (Object child : navigationItem.getChildren()) {
                    if (child instanceof OperationNavigationItem &&
                        operationId.equals(((OperationNavigationItem)child).getId())) {
                        OperationNavigationItem operationNavigationItem =
                            (OperationNavigationItem)child;
                        // Old targets on both the item and its operation type are dropped, leaving
                        // the form's entity as the only target.
                        if (operationNavigationItem.getTargets() != null)
                            operationNavigationItem.getTargets().clear();
                        if (operationNavigationItem.getOperationType().getTargets() !=
                            null)
                            operationNavigationItem.getOperationType().getTargets().clear();
                        operationNavigationItem.getTargets().add(target[0]);
                        operationNavigationItem.getOperationType().setTargets(target);
                        context = Request.getContextMap("doSelectOperationNavigation");
                        // The source is the entity item itself, not the matched operation child.
                        context.put("source", navigationItem);
                        // Uses the current console's controller, while the welcome-operation
                        // branch uses the session's controller.
                        controller =
                                Request.getCurrentConsole().getController();
                        controller.doSelectApplicationNavigation(context, true);
                    }
                }
            } else {
                throw new IllegalStateException("navigationItem not instanceof EntityNavigationItem");
            }
            break;
        }
    }
}
