/*
 * Routes a selected operation navigation to the search, browse, filter or default prepare flow,
 * and records the chosen flow's name under "event" in the shared context map. Each flow handler
 * runs the model's before, action and after hooks and then the view's before, render and after
 * hooks on the same map, so model results are in place before rendering. A ContextException goes
 * to the one-argument doHandleException. Any other runtime failure, including a bad cast of
 * "source", goes to the overload that also takes the context.
 */
package oracle.iam.consoles.faces.mvc.admin;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import oracle.iam.consoles.common.mvc.ContextException;
import oracle.iam.consoles.common.navigation.Navigable;

public class Controller
  extends oracle.iam.consoles.faces.mvc.canonic.Controller
{
  public Controller(Locale locale, TimeZone timeZone)
  {
    super(locale, timeZone);
    // The exact-class check means a subclass does not get this package's Model and View, so it can
    // install its own.
    if (getClass().equals(Controller.class))
    {
      setModel(new Model(this));
      setView(new View(this));
    }
  }
  
  public String getName()
  {
    return "admin";
  }
  
  public void doSelectOperationNavigation(Map context)
  {
    try
    {
      Navigable navigable = (Navigable)context.get("source");
      if (navigable == null) {
        // Thrown inside the try, so it is caught by the RuntimeException branch and passed to
        // doHandleException(context, cause).
        throw new NullPointerException("Controller::doSelectOperationNavigation: navigable is null in context.");
      }
      // A null id, or an id other than SEARCH, BROWSE or FILTER, falls through to the default
      // doPrepare flow.
      if (navigable.getId() != null)
      {
        String id = navigable.getId();
        if (id.equals("SEARCH"))
        {
          // The event name is stored before dispatch so that later handling of this context can
          // see which flow ran.
          context.put("event", "doSearch");
          doSearch(context);
          return;
        }
        if (id.equals("BROWSE"))
        {
          context.put("event", "doBrowse");
          doBrowse(context);
          return;
        }
        if (id.equals("FILTER"))
        {
          context.put("event", "doPrepareFilter");
          doPrepareFilter(context);
          return;
        }
      }
      context.put("event", "doPrepare");
      doPrepare(context);
    }
    catch (ContextException exception)
    {
      doHandleException(exception);
    }
    catch (RuntimeException cause)
    {
      doHandleException(context, cause);
    }
  }
  
  protected void doSearch(Map context)
  {
    try
    {
      Model model = (Model)getModel();
      model.before(context);
      model.search(context);
      model.after(context);
      View view = (View)getView();
      view.before(context);
      view.renderSearch(context);
      view.after(context);
    }
    catch (ContextException exception)
    {
      doHandleException(exception);
    }
    catch (RuntimeException cause)
    {
      doHandleException(context, cause);
    }
  }
  
  protected void doBrowse(Map context)
  {
    try
    {
      Model model = (Model)getModel();
      model.before(context);
      model.browse(context);
      model.after(context);
      View view = (View)getView();
      view.before(context);
      view.renderBrowse(context);
      view.after(context);
    }
    catch (ContextException exception)
    {
      doHandleException(exception);
    }
    catch (RuntimeException cause)
    {
      doHandleException(context, cause);
    }
  }
  
  protected void doPrepareFilter(Map context)
  {
    try
    {
      Model model = (Model)getModel();
      model.before(context);
      model.prepareFilter(context);
      model.after(context);
      View view = (View)getView();
      view.before(context);
      view.renderPrepareFilter(context);
      view.after(context);
    }
    catch (ContextException exception)
    {
      doHandleException(exception);
    }
    catch (RuntimeException cause)
    {
      doHandleException(context, cause);
    }
  }
  
  protected void doResetTarget(Map context)
  {
    try
    {
      // Only the model's before and after hooks run here, with no model action between them; the
      // reset is done by the view's render step.
      Model model = (Model)getModel();
      model.before(context);
      model.after(context);
      View view = (View)getView();
      view.before(context);
      view.renderResetTarget(context);
      view.after(context);
    }
    catch (ContextException exception)
    {
      doHandleException(exception);
    }
    catch (RuntimeException cause)
    {
      doHandleException(context, cause);
    }
  }
  
  protected void doExpandSearchResults(Map context)
  {
    try
    {
      Model model = (Model)getModel();
      model.before(context);
      model.expandSearchResults(context);
      model.after(context);
      View view = (View)getView();
      view.before(context);
      view.renderExpandSearchResults(context);
      view.after(context);
    }
    catch (ContextException exception)
    {
      doHandleException(exception);
    }
    catch (RuntimeException cause)
    {
      doHandleException(context, cause);
    }
  }
}
