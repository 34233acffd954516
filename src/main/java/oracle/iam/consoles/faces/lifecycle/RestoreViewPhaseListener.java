/*
 * Runs after the restore-view phase and keys everything on a console name taken from the last
 * segment of the request path. That segment is stripped of ".jspx" and lowercased. For the login
 * error page, it also sets the login failure flag on the loginBean. A console found in the session
 * under that name becomes the request's current console. Its controller locale is aligned with the
 * preference, with admin consoles getting a freshly built controller, and then the time zone and
 * agency are set. When the login page has no login console, it falls back to the admin console and
 * only aligns that console's locale.
 */
package oracle.iam.consoles.faces.lifecycle;

import java.util.logging.Level;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.event.PhaseListener;

import oracle.iam.consoles.faces.backing.Admin;
import oracle.iam.consoles.faces.backing.BackingObject;
import oracle.iam.consoles.faces.backing.LoginBean;
import oracle.iam.consoles.faces.mvc.common.Controller;
import oracle.iam.consoles.faces.utils.context.EL;
import oracle.iam.consoles.faces.utils.context.Preference;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.context.ContextManager;

import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * After the view is restored, this listener looks up the requested console
 * in the session, makes it the current console, brings its controller in
 * line with the preferred locale, fills in the time zone of the execution
 * context and sets up the agency.
 */
public class RestoreViewPhaseListener implements PhaseListener {

    public RestoreViewPhaseListener() {
    }

    public PhaseId getPhaseId() {
        return PhaseId.RESTORE_VIEW;
    }

    public void beforePhase(PhaseEvent phaseEvent) {
    }

    public void afterPhase(PhaseEvent phaseEvent) {

        String consoleName = getConsoleName();
        if (Log.DEBUG)
            Log.LOGGER.log(Level.FINEST,
                           "CONSOLE & AGENCY ------------------SETTER-------" +
                           consoleName);
        // No path info, or no .jspx view, means no console setup at all.
        if (consoleName == null)
            return;
        //-------------------------------------------------------
        // Flag the login failure on the LoginBean for the login error page
        //------------------------------------------------------
        if (consoleName.equals("loginerror")) {//Beware of the name.jspx
            // The LoginBean is resolved through EL; if the result is not a LoginBean, nothing is
            // flagged, but setup still continues.
            Object o = EL.getContextObject("#{loginBean}", LoginBean.class);
            if (o instanceof LoginBean) {
                LoginBean lb = (LoginBean)o;
                lb.setLoginFailure(true);
            }
        }
        setupConsoleContext(consoleName);
    }

    //Returns the name of the page requested
    private String getConsoleName() {
        // For example, "/pages/Admin.jspx" yields "admin". A path without a slash, or a last
        // segment without ".jspx", yields null, and the ".jspx" match is case-sensitive.
        String requestPathInfo =
            FacesContext.getCurrentInstance().getExternalContext().getRequestPathInfo();
        if (requestPathInfo == null)
            return null;

        String viewId = requestPathInfo;
        String consoleName = null;
        int i = viewId.lastIndexOf("/");
        if (i != -1) {
            viewId = viewId.substring(i + 1);
            int j = viewId.lastIndexOf(".jspx");
            if (j != -1) {
                viewId = viewId.substring(0, j);
                consoleName = viewId.toLowerCase();
            }
        }
        return consoleName;
    }

    //Sets up console context for the requested console
    private void setupConsoleContext(String consoleName) {
        //-----------------------------------------
        // Select console based on consoleName
        //-----------------------------------------
        BackingObject consoleInSession =
            Session.getConsole(consoleName);
        // A session without a "login" console falls back to the admin one. The fallback is not
        // made current and gets no time zone or agency setup, only the locale step.
        if (consoleInSession == null && consoleName.equals("login")) {
            consoleInSession = Session.getConsole("admin");
            if (consoleInSession == null)
                return;
            
            Controller controller = consoleInSession.getController();

            // The existing controller's locale is updated first; admin consoles then have that
            // controller replaced by a new admin controller built from the preferred locale and
            // time zone.
            if (!Preference.getLocale().equals(controller.getLocale())) {
                controller.setLocale(Preference.getLocale());
                if (consoleInSession instanceof Admin) {
                    
                    controller =
                            new oracle.iam.consoles.faces.mvc.admin.Controller(Preference.getLocale(),
                                                                                  Preference.getTimeZone());
                    consoleInSession.setController(controller);
                }
            }
        } else {
            if(consoleInSession == null)
                return;
            Request.setCurrentConsole(consoleInSession);
            Controller controller = consoleInSession.getController();
            // Same locale alignment as in the login fallback above; for admin consoles, the
            // replacement controller is the one used for the agency step below.
            if (!Preference.getLocale().equals(controller.getLocale())) {
                controller.setLocale(Preference.getLocale());
                if (consoleInSession instanceof Admin) {
                    controller =
                            new oracle.iam.consoles.faces.mvc.admin.Controller(Preference.getLocale(),
                                                                                  Preference.getTimeZone());
                    consoleInSession.setController(controller);
                }
            }
            // The time zone is filled in only when a context exists and has none yet, so a zone
            // already set is kept; the value comes from the Trinidad request context.
            if (ContextManager.getContext() != null && ContextManager.getTimeZone() == null ) {
                if(RequestContext.getCurrentInstance() != null)
                    ContextManager.setTimeZone(RequestContext.getCurrentInstance().getTimeZone().getID());
            }
            // Only canonic controllers set up the agency, and the log below is written whatever
            // Log.DEBUG says.
            if (controller instanceof oracle.iam.consoles.faces.mvc.canonic.Controller) {
                oracle.iam.consoles.faces.mvc.canonic.Controller c =
                    (oracle.iam.consoles.faces.mvc.canonic.Controller)controller;
                c.doSetAgency();
                Log.LOGGER.log(Level.FINEST,
                               "RestoreViewPhaseListener:: for Console = {0} successful\n",
                               controller.getName());
            }
        }

    }
}
