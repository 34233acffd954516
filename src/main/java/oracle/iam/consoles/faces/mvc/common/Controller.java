/*
 * Runs the console pages' user actions as a fixed sequence over one shared context map. Each do
 * method calls the model's before, its operation and after, then the view's before, its render
 * step and after, and all of them read and write that same map. A ContextException becomes a page
 * message whose kind follows its severity, and it is logged. Any other RuntimeException becomes an
 * error ContextException, except an OperationRedirectionException, which redirects the browser to
 * a page path built from the exception's fields. The dirty-form check can stop a form from closing
 * and show a confirmation popup instead.
 */
package oracle.iam.consoles.faces.mvc.common;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.view.rich.event.DialogEvent;
import oracle.adf.view.rich.event.DialogListener;
import oracle.adf.view.rich.render.ClientEvent;
import oracle.iam.consoles.common.mvc.ContextException;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.utils.MessageUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.base.NoteException;
import oracle.iam.platform.canonic.utils.OperationRedirectionException;

/**
 * The <code>Controller</code> Class facilitates the interaction between
 * the view and the model by means of methods that are exposed to the
 * framework.
 */
public class Controller
  extends oracle.iam.consoles.common.mvc.Controller {
  private static final long serialVersionUID = 9095597582319217L;

  public Controller(final Locale userLocale, final TimeZone userTimeZone) {
    super(userLocale, userTimeZone);

    // The exact class check means subclasses skip this wiring and must set their own model and
    // view. Whatever they set must still be a Model and a View, because the do methods cast to
    // those types; a failed cast is a RuntimeException and goes to doHandleException(context,
    // cause).
    if (getClass().equals(oracle.iam.consoles.faces.mvc.common.Controller.class)) {
      setModel(new Model(this));
      setView(new oracle.iam.consoles.faces.mvc.common.View(this));
    }
  }

  public String getName() {
    return "common";
  }
  
  /**
   * Initialize the context and content to support interaction during an event to 
   * render a page. This context includes objects and parameters that are retrieved 
   * from the current JSF lifecycle.
   * 
   * @param context that specifies the runtime context for the process being
   *                managed. This context is used to exchange process 
   *                parameters among different components of the process. 
   */
  public final void init(final Map context) {
    // The view is initialized only after the model has finished, so a failure in the model's init
    // leaves the view's init uncalled and is reported as a page message.
    try {
      // allow subclass to perform operations before view is rendered
      getModel().init(context);
      getView().init(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }
  }

  /**
   * The model runs before the view so that the render step sees what the model placed in the
   * context. An exception in any step skips every later step, including the after hooks.
   */
  public void doSelectGlobalNavigation(final Map context) {
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.selectGlobalNavigation(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectGlobalNavigation(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }
  }

  /**
   * isDirty is passed on to the model unchanged; this method does not check any form itself.
   */
  public void doSelectApplicationNavigation(final Map context, boolean isDirty) {
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.selectApplicationNavigation(context, isDirty);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectApplicationNavigation(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }
  }

  /**
   * Same model then view sequence, using the operation-level select and render steps.
   */
  public void doSelectOperationNavigation(final Map context) {
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.selectOperationNavigation(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectOperationNavigation(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }
  }
  
  /**
   * Returns true whenever "sourceParent" maps to a non-null value. A value that is not a
   * NavigationItem throws ClassCastException here, and this method does not catch it.
   */
  public boolean isWelcomeLink(final Map context){
    final NavigationItem item = (NavigationItem)context.get("sourceParent");
    return (item != null);
  }
  /**
   * The model uses its welcome-specific selection, but the view renders with the ordinary
   * application navigation step.
   */
  public void doWelcomeNavigation(final Map context){
    try {
      Model model = (Model)getModel();
      model.before(context);
      model.selectApplicationWelcomeNavigation(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectApplicationNavigation(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }    
  }
  
  /**
   * Primary, secondary and wizard navigation all follow the same before, operation, after order on
   * the model and then on the view.
   */
  public void doSelectPrimaryNavigation(final Map context){
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.selectPrimaryNavigation(context);
      model.after(context);
      
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectPrimaryNavigation(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }  
  }
  
  public void doSelectSecondaryNavigation(final Map context){
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.selectSecondaryNavigation(context);
      model.after(context);
      
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectSecondaryNavigation(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }  
  }
  
  public void doSelectWizardNavigation(final Map context){
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.selectWizardNavigation(context);
      model.after(context);
      
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectWizardNavigation(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }  
  }
  
  /**
   * With isDirtyCheck true and a modified inline form, the method returns before model.before
   * runs, so no form is removed and no render happens. The DialogEvent overload passes false,
   * which skips this check.
   */
  public void doRemoveSelectedForm(final Map context, boolean isDirtyCheck) {
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      if(isDirtyCheck){
         NavigationForm dirtyInlinForm = model.getInlineForm();
         if (dirtyInlinForm != null && dirtyInlinForm.isModified()) {
             // unsaved changes: show the confirmation popup instead of closing the form
             Faces.getClientId("DIRTY_POPUP");
             // This is client-side script that looks up the component with id DIRTY_POPUP on the
             // page and shows it. Faces.addScript queues it for the browser.
             String js = "var popup = AdfPage.PAGE.findComponent('DIRTY_POPUP'); popup.show();";
            Faces.addScript(js);
              return;
         }
      }       
      model.before(context);
      model.removeSelectedForm(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderRemoveSelectedForm(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }
  }
  
  /**
   * Entry point for an action. It builds the context under the name "doRemoveSelectedForm" and
   * always asks for the dirty check.
   */
  public void doRemoveSelectedForm(final ActionEvent event) {

    __.LOGGER.log(Level.FINEST, event.toString());
    final Map context = Request.getContextMap("doRemoveSelectedForm");
    doRemoveSelectedForm(context, true);  
  }


  public void doRemoveSelectedForm(final DialogEvent event) {

    __.LOGGER.log(Level.FINEST, event.toString());
    // Only a yes outcome removes the form. Any other outcome does nothing, so the form stays open
    // with its edits.
    if(event.getOutcome().equals(DialogEvent.Outcome.yes)) {
    final Map context = Request.getContextMap("doRemoveSelectedForm");
    doRemoveSelectedForm(context, false);  
    }
  }
  /**
   * Entry point for a client event. It builds its own context under "doRemoveSelectedPopupForm"
   * and has no dirty check.
   */
  public void doRemoveSelectedPopupForm(final ClientEvent event) {

    __.LOGGER.log(Level.FINEST, event.toString());
    final Map context = Request.getContextMap("doRemoveSelectedPopupForm");
    doRemoveSelectedPopupForm(context);  
  }
  public void doRemoveSelectedPopupForm(final Map context) {
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      // When the caller gave no "parent", the selected form becomes the parent and is written into
      // the caller's map. If that form is inline, the method returns at once and nothing is
      // removed or rendered.
      if(context.get("parent")==null){
          if(model.getSelectedForm().isInline())
             return;
         context.put("parent", model.getSelectedForm());
      }

      model.before(context);
      model.removeSelectPopupForm(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderRemoveSelectedPopupForm(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }
  }
  
  /**
   * Runs the action selection through the model and then renders it.
   */
  public void doSelectAction(final Map context) {
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.selectAction(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectAction(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    } 
  }
  
  /**
   * The model prepares a URL operation and the view renders its result through renderUrlPrepare.
   */
  public void doUrlOperation(final Map context) {
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.urlOperationPrepare(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderUrlPrepare(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    } 
  }
  
  /**
   * Application navigation is selected with isDirty false before the welcome preparation. Both
   * render steps share one before and after pair, so the view hooks run once.
   */
  public void doWelcomeOperation(final Map context) {
    try {
      Model model = (Model)getModel();
      model.before(context);
      model.selectApplicationNavigation(context, false);
      model.welcomeOperationPrepare(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderSelectApplicationNavigation(context);
      view.renderSelectWelcomeNavigation(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    }     
  }
  
  /**
   * Custom pages use the same order, with the model's customOperationPrepare followed by the
   * view's renderCustomPagePrepare.
   */
  public void doCustomOperation(final Map context) {
    try {
      // allow subclass to perform operations before view is rendered
      Model model = (Model)getModel();
      model.before(context);
      model.customOperationPrepare(context);
      model.after(context);
      // render the view
      View view = (View)getView();
      view.before(context);
      view.renderCustomPagePrepare(context);
      view.after(context);
    }
    catch (ContextException exception) {
      doHandleException(exception);
    }
    catch (RuntimeException cause) {
      doHandleException(context, cause);
    } 
  }
  
  public void doHandleWelcomeNavigation(Map context){
    
  }
  
  /**
   * Reads the "eventName" parameter and returns when the parameters or that name are absent.
   * Otherwise it only logs the name at FINEST.
   */
  public void doHandleClientEvent(ClientEvent event) {
    
    Map<String, Object> params = event.getParameters();
    String eventName = null;
    if (params!=null) {
      eventName = (String)params.get("eventName");
    }
    if (eventName==null) {
      return;
    }
    __.LOGGER.log(Level.FINEST, "eventName:" + eventName); //$NON-NLS-1$
  }

  /**
   * Keeps a target URL. On a yes outcome it redirects the current response there and calls
   * responseComplete, which tells JSF to skip the remaining lifecycle phases.
   */
  private class DirtyTabHandlingDialogListener implements DialogListener, Serializable{
      String url;
      public DirtyTabHandlingDialogListener(String url){
          this.url = url;
      }
       public void processDialog(DialogEvent event) {
         if(event.getOutcome().equals(DialogEvent.Outcome.yes)){
         HttpServletResponse response = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();
         try {
           response.sendRedirect(url);
         } catch (IOException e) {}
         FacesContext.getCurrentInstance().responseComplete();
         }
     }
  }
  /**
   * ERROR, INFO and WARNING map to their matching message kinds, and every other severity becomes
   * a confirmation message. The null client id makes this a global message for the page rather
   * than one attached to a component.
   */
  protected void doHandleException(final ContextException exception) {
    FacesMessage message = null;
    if (exception.getSeverity() == ContextException.Severity.ERROR) {
      message = MessageUtils.getErrorMessage(exception.getDetail());
    }
    else if (exception.getSeverity() == ContextException.Severity.INFO) {
      message = MessageUtils.getInfoMessage(exception.getDetail());
    }
    else if (exception.getSeverity() == ContextException.Severity.WARNING) {
      message = MessageUtils.getWarningMessage(exception.getDetail());
    }
    else {
      message = MessageUtils.getConfirmationMessage(exception.getDetail());
    }
    Faces.addMessage(null, message);

    /*
     * Write exception details to log file
     */
    __.LOGGER.log(Level.WARNING, exception.getMessage());
    // The WARNING line carries only the text, and the full stack trace is logged only at FINEST. A
    // cause that is a NoteException is not logged, while any other cause gets its message at
    // SEVERE and its stack trace at FINEST.
    __.LOGGER.log(Level.FINEST, "", exception);
    if(exception.getCause()!=null && !(exception.getCause() instanceof NoteException)){
        __.LOGGER.log(Level.SEVERE, exception.getCause().getMessage());
        __.LOGGER.log(Level.FINEST, "", exception.getCause());  
    }
    
  }
  
  /**
   * The text falls back from the exception's own message to its cause's message, then to the class
   * name. For example, a bare new NullPointerException() with no message and no cause yields
   * "java.lang.NullPointerException".
   */
  protected void doHandleException(final Map context, final RuntimeException cause) {
    
    String message = cause.getLocalizedMessage();
    if (message == null) {
      if ((cause.getCause() != null) && (cause.getCause().getLocalizedMessage() != null)) {
        message = cause.getCause().getLocalizedMessage();
      }
      else {
        message = cause.getClass().getName();
      }
    }

    // The redirect target is the request context path plus createURLForOperation's path, passed
    // through encodeResourceURL. Any failure here, including the RuntimeException that
    // createURLForOperation throws for a null or unknown console, is turned into an error
    // ContextException that carries the failure's message.
    if (cause instanceof OperationRedirectionException) {
      ExternalContext externalContext =
          FacesContext.getCurrentInstance().getExternalContext();
      OperationRedirectionException opRedEx = (OperationRedirectionException)cause;
      try {
        externalContext.redirect(externalContext.encodeResourceURL(externalContext.getRequestContextPath() +
                                                                   createURLForOperation(opRedEx)));
        FacesContext.getCurrentInstance().responseComplete();
      } catch (Exception e) {
        ContextException exception =
          ContextException.getErrorException(context, null, e.getMessage(), e);
        doHandleException(exception);
      }      
    }
    else {
      // Every other runtime failure is wrapped as an error ContextException, so it appears as an
      // error message in the page instead of escaping the JSF action.
      ContextException exception =
        ContextException.getErrorException(context, null, message, cause);
      doHandleException(exception);
    }
  }
  
  /**
   * Delegates to the model, which must be a Model, using the same context map.
   */
  protected boolean isNavigationForward(final Map context) {
    Model model = (Model)getModel();
    return model.isNavigationForward(context);
  }
  
  /**
   * For ADMIN it appends the query parameters in a fixed order, without URL-encoding them. For
   * example, operation type "edit", entity type "user" and target "42" give
   * "/faces/pages/Admin.jspx?OP_TYPE=edit&E_TYPE=user&T_ID=42". A null target leaves out T_ID,
   * while a null operation or entity type is appended as the text null.
   */
  private String createURLForOperation(OperationRedirectionException rx) {
    String console = rx.getConsole();
    String operationTypeId = rx.getOperationType();
    String entityTypeId = rx.getEntityType();
    String targetId = rx.getTargetId();
    if (console == null) {
      throw new RuntimeException("Console is NULL. Invalid console for redirection.");
    }
    String URL = null;
    if (console.equals("ADMIN")) {
      URL = "/faces/pages/Admin.jspx";
      String sURL = "";
      sURL += URL + "?";
      sURL += "OP_TYPE=" + operationTypeId;
      sURL += "&" + "E_TYPE=" + entityTypeId;
      if (targetId!=null) {
        sURL += "&T_ID=" + targetId;
      }
      return sURL;
    }
    else if (console.equals("LOGIN")) {
      // LOGIN ignores the operation, entity and target values and returns the fixed login page
      // path.
      URL = "/faces/pages/Login.jspx";
      return URL;
    }
    else {
      throw new RuntimeException("Invalid console for redirection [" +  console + "]");
    }
  }
 
 }
