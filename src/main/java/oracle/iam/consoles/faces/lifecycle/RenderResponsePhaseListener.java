/*
 * Runs around the JSF render-response phase. Before rendering, it initializes the current console
 * if needed and then handles deep links. When the request carries OP_TYPE and E_TYPE parameters
 * that name a configured operation, admin consoles get the matching application tab selected.
 * Other consoles get a URL operation run through their canonic controller. After rendering, it
 * calls Agency.rid.
 */
package oracle.iam.consoles.faces.lifecycle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import oracle.iam.consoles.common.mvc.Controller;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.backing.Admin;
import oracle.iam.consoles.faces.backing.BackingObject;
import oracle.iam.consoles.faces.mvc.common.Model;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Target;

/**
* Using this listener to initialize active console on each PageRequest
*/
public class RenderResponsePhaseListener implements PhaseListener {
    
    public PhaseId getPhaseId() {
        return PhaseId.RENDER_RESPONSE;
    }

    public void beforePhase(PhaseEvent phaseEvent) {
        // Initialization is skipped for consoles that already report themselves initialized, and
        // it comes before the deep-link handling below.
        BackingObject currentConsole = Request.getCurrentConsole();
        if (currentConsole != null && !currentConsole.isInitialized()) {
            if (Log.DEBUG)
                Log.LOGGER.log(Level.FINEST,
                               "CONSOLE------------------INITIALIZER-------");
            currentConsole.initialize();
        }
        handleUrlAddressability();
    }

    public void afterPhase(PhaseEvent phaseEvent) {
        if (Log.DEBUG)
            Log.LOGGER.log(Level.FINEST, "AGENCY------------------RIDDER-------");
        // Runs after every render, whether or not a console was found.
        Agency.rid();

    }

    private void handleUrlAddressability() {
        BackingObject console = Request.getCurrentConsole();
        if (console == null)
            return;

        Map<String, String> reqParamsMap =
            FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
        // Both parameters are required; a request with only one of them is rendered without any
        // deep-link handling.
        String ot = reqParamsMap.get("OP_TYPE");
        String et = reqParamsMap.get("E_TYPE");
        if (ot == null || et == null)
            return;

        EntityType eType = new EntityType();
        eType.setId(et);
        // This operation type is only a probe built from the request ids; from here on, the
        // configured instance returned by the agency is used.
        OperationType oType = new OperationType(eType);
        oType.setId(ot);

        OperationType configuredOpType =
            Agency.get().getConfigured(oType);
        // Unknown operation types are ignored silently.
        if (configuredOpType == null)
            return;

        String targetId = reqParamsMap.get("T_ID");
        Target e = null;
        // T_ID is optional; without it, the operation item is created with a null target list.
        if (targetId != null) {
            if (configuredOpType.getTargets() != null &&
                !configuredOpType.getTargets().isEmpty() &&
                configuredOpType.getTargets().get(0) != null) {
                // The entity type comes from the first configured target when there is one, so it
                // wins over the raw E_TYPE. For example, with T_ID=7 and a configured first
                // target, the new target takes that target's entity type and the id 7.
                Entity e1 = (Entity)configuredOpType.getTargets().get(0);
                e = new Entity(e1.getEntityType());
            } else
                e = new Entity(eType);
            e.setId(targetId);
        }

        Controller c = console.getController();
        // Only canonic controllers take part; for any other controller, the parameters are
        // ignored.
        if (c instanceof oracle.iam.consoles.faces.mvc.canonic.Controller) {
            oracle.iam.consoles.faces.mvc.canonic.Controller cc =
                (oracle.iam.consoles.faces.mvc.canonic.Controller)c;
            OperationNavigationItem oni =
                new OperationNavigationItem(configuredOpType,
                                            (e != null) ? Arrays.<Target>asList(e) :
                                            null);
            if (console instanceof Admin) {
                //find the application tab and application tab item to select
                Admin adminConsole = (Admin)console;
                Model model = adminConsole.getModel();
                if (model instanceof oracle.iam.consoles.faces.mvc.admin.Model) {
                    oracle.iam.consoles.faces.mvc.admin.Model adminModel =
                        (oracle.iam.consoles.faces.mvc.admin.Model)model;

                    // Each top tab is searched for a child whose id equals E_TYPE. The break ends
                    // only the inner loop, so every top tab with such a child gets its own
                    // selection call.
                    for (NavigationItem topTab :
                         adminModel.getTopApplicationNavigations()) //Application tabs
                    {
                        for (Object subTab : topTab.getChildren()) //Application tab sub items
                        {
                            if (subTab instanceof NavigationItem &&
                                ((NavigationItem)subTab).getId().equals(et)) {
                                Map topTabContext = new HashMap();
                                topTabContext.put("source", subTab);
                                topTabContext.put("sourceParent", topTab);
                                topTabContext.put("parent", null);
                                // The event is tagged "deepLink", and no parent form is given.
                                topTabContext.put("event", "deepLink");
                                cc.doSelectApplicationNavigation(topTabContext,
                                                                 true);
                                break;
                            }
                        }
                    }
                }
            } else {
                // Non-admin consoles get the operation item itself along with the raw parameter
                // values.
                Map context = Request.getContextMap("doUrlOperation");
                context.put("source", oni);
                context.put("E_TYPE", et);
                context.put("OP_TYPE", ot);
                cc.doUrlOperation(context);
            }
        }
    }
}
