/*
 * Turns intents and operation types into toolbar buttons and command links, and attaches to each a
 * listener that sends the click to a controller. While the components are built, the request's
 * parent navigation form is stored on each one under "parent", and intent parameters under
 * "auxParams". On click, the listener reads those attributes back from the event's component,
 * places them in a request context map and calls the controller. The four listener classes save
 * their fields as an array so they survive JSF state saving. Helpers also search the component
 * tree by exact class and log it.
 */
package oracle.iam.consoles.faces.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.faces.component.layout.UIPanelStretchLayout;
import oracle.iam.consoles.faces.component.navigation.UICommandLink;
import oracle.iam.consoles.faces.component.navigation.UICommandToolbarButton;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.base.Canonicals;
import oracle.iam.platform.canonic.base.DataType;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Targets;

public class UIUtils {

  /**
   * Only intents that are both renderable and visible get a button, and the rest are dropped from
   * the list rather than hidden, so the result can be shorter than the input. An empty input gives
   * an empty list.
   */
  public static List<UIComponent> getActionAsUICommandToolbarButtons(Canonicals canonical, List<Intent> cIntents) {
    List<UIComponent> buttons = new ArrayList<UIComponent>();
    NavigationForm parent = Request.getParentNavigationForm();
    UICommandToolbarButton button;
    for (Intent cIntent : cIntents) {
      if (cIntent.isRenderable() && cIntent.isVisible()) {
        button = new UICommandToolbarButton();
        button.setText(cIntent.getName());
        button.setShortDesc(cIntent.getDescription());
        button.setDisabled(!cIntent.isEnabled());
        button.setImmediate(cIntent.isImmediate());
        // The "parent" and "auxParams" keys are read back by the listener's processAction, so a
        // renamed key must change in both places.
        button.getAttributes().put("parent", parent);
        if (cIntent.getParams() != null)
          button.getAttributes().put("auxParams", cIntent.getParams());
        button.addActionListener(new CommandToolbarButtonActionListener(canonical, cIntent));
        buttons.add(button);
      }
    }
    return buttons;
  }

  /**
   * Unlike the toolbar builders, this makes one link for every operation type, and a
   * non-renderable one gets rendered=false, so the list always matches the input's size.
   */
  public static List<UIComponent> getActionAsUICommandLinks(Canonicals canonical, List<OperationType> cOperationTypes) {
    List<UIComponent> links = new ArrayList<UIComponent>();
    NavigationForm parent = Request.getParentNavigationForm();
    UICommandLink link;
    for (OperationType cOperationType : cOperationTypes) {
      link = new UICommandLink();
      link.setText(cOperationType.getName());
      link.setRendered(cOperationType.isRenderable());
      link.setDisabled(!cOperationType.isEnabled());
      link.getAttributes().put("parent", parent);
      // This listener gets only the operation type, and the canonical argument is not passed to
      // it.
      link.addActionListener(new CommandLinkActionListener(cOperationType));
      links.add(link);
    }
    return links;
  }

  /**
   * Same filtering and attributes as the Canonicals overload, but the listener holds a Canonic and
   * builds its IntentEvent from it.
   */
  public static List<UIComponent> getActionAsUICommandToolbarButtons(Canonic canonic, List<Intent> cIntents) {
    List<UIComponent> buttons = new ArrayList<UIComponent>();
    NavigationForm parent = Request.getParentNavigationForm();
    UICommandToolbarButton button;
    for (Intent cIntent : cIntents) {
      if (cIntent.isRenderable() && cIntent.isVisible()) {
        button = new UICommandToolbarButton();
        button.setText(cIntent.getName());
        button.setShortDesc(cIntent.getDescription());
        button.setDisabled(!cIntent.isEnabled());
        button.setImmediate(cIntent.isImmediate());
        button.getAttributes().put("parent", parent);
        if (cIntent.getParams() != null)
          button.getAttributes().put("auxParams", cIntent.getParams());
        button.addActionListener(new CanonicCommandToolbarButtonActionListener(canonic, cIntent));
        buttons.add(button);
      }
    }
    return buttons;
  }

  /**
   * Passing the canonic to the listener lets an entity-valued Attribute replace the operation's
   * targets with its referenced entity when clicked.
   */
  public static List<UIComponent> getActionAsUICommandLinks(Canonic canonic, List<OperationType> cOperationTypes) {
    List<UIComponent> links = new ArrayList<UIComponent>();
    NavigationForm parent = Request.getParentNavigationForm();
    UICommandLink link;
    for (OperationType cOperationType : cOperationTypes) {
      link = new UICommandLink();
      link.setText(cOperationType.getName());
      link.setRendered(cOperationType.isRenderable());
      link.setDisabled(!cOperationType.isEnabled());
      link.getAttributes().put("parent", parent);
      link.addActionListener(new CanonicCommandLinkActionListener(canonic, cOperationType));
      links.add(link);
    }
    return links;
  }

  /**
   * Checks the component itself first, then walks up through its parents, and returns null past
   * the root. The match uses equals on the class, so a subclass does not match. Example: if the
   * grandparent is of clazz, the result comes after two recursive calls.
   */
  public static UIComponent findFirstParentOfClass(UIComponent component, Class clazz) {
    if (component.getClass().equals(clazz))
      return component;
    else {
      if (component.getParent() != null)
        return findFirstParentOfClass(component.getParent(), clazz);
      else
        return null;
    }
  }

  /**
   * Searches depth-first, excluding the component itself, and goes through a child's whole subtree
   * before the next sibling. The class must match exactly. Facets are not searched.
   */
  public static UIComponent findFirstChildOfClass(UIComponent component, Class clazz) {
    if (component.getChildren() != null) {
      for (UIComponent child : component.getChildren()) {
        if (child.getClass().equals(clazz))
          return child;
        else {
          UIComponent result = findFirstChildOfClass(child, clazz);
          if (result != null)
            return result;
        }

      }
    }
    return null;
  }

  /**
   * The recursion reaches the root before anything is logged, so the root's full subtree is logged
   * first, then each ancestor's subtree on the way back down, and the component's own subtree
   * last. All of them start at level 0. Example: for C under P under R, subtrees R, P and C are
   * logged in that order.
   */
  public static void logComponentTree(UIComponent component) {
    if (component.getParent() != null)
      logComponentTree(component.getParent());
    logChildComponents(component, 0);
  }

  /**
   * Logs a "Current" line with one dash per level, then each child as a "Child" line, then
   * recurses into each child at level+1. Each child therefore appears twice. Example: at level 2
   * the prefix is "--" and the child lines start with "---".
   */
  private static void logChildComponents(UIComponent component, int level) {
    String levelString = "";
    for (int i = 0; i < level; i++) {
      levelString += "-";
    }
    __.LOGGER.log(Level.INFO, levelString + "Current: " + component.getClass().getCanonicalName() + " : " + component.getId());
    if (component.getChildren() != null && component.getChildren().size() > 0) {
      for (UIComponent child : component.getChildren()) {
        __.LOGGER.log(Level.INFO, "-" + levelString + " Child: " + child.getClass().getCanonicalName() + " : " + child.getId());
      }
      for (UIComponent child : component.getChildren()) {
        logChildComponents(child, level + 1);
      }
    } else if (component instanceof UIPanelStretchLayout) {
      // a stretch layout keeps its content in the "center" facet rather than in its children
      UIPanelStretchLayout panelStretchLayout = (UIPanelStretchLayout) component;
      // This branch runs only when the component has no children, and facets other than "center"
      // are not logged.
      UIComponent center = panelStretchLayout.getFacet("center");
      if (center != null)
        logChildComponents(center, level + 1);
    }
  }

  /**
   * The public no-arg constructor lets JSF create the listener before calling restoreState.
   * Because isTransient is always false, the state is always saved.
   */
  public static class CommandToolbarButtonActionListener implements ActionListener, StateHolder {
    private Canonicals canonical;
    private Intent cIntent;

    public CommandToolbarButtonActionListener() {
    }

    public CommandToolbarButtonActionListener(Canonicals canonical, Intent cIntent) {
      this.canonical = canonical;
      this.cIntent = cIntent;
    }

    /**
     * Parent and auxParams come from the clicked button's attributes, not from the listener's
     * fields. The IntentEvent is stored on the Request before doHandleIntent is called.
     */
    public void processAction(ActionEvent actionEvent) {
      UICommandToolbarButton button = (UICommandToolbarButton) actionEvent.getComponent();
      NavigationForm parent = (NavigationForm) button.getAttributes().get("parent");
      Map context = Request.getContextMap("doHandleIntent");
      context.put("parent", parent);
      Map<String, String> params = (Map<String, String>) button.getAttributes().get("auxParams");
      if (params != null)
        context.put("auxParams", params);
      IntentEvent cEvent = new IntentEvent(canonical, cIntent);
      Request.setIntentEvent(cEvent);
      // The controller comes from the Session here, whereas the link listeners take it from the
      // current console.
      Controller controller = (Controller) Session.getController();
      controller.doHandleIntent(context);
    }

    public boolean isTransient() {
      return false;
    }

    public void restoreState(FacesContext context, Object stateObj) {
      // The index order must match saveState: [0] is the canonical and [1] is the intent.
      Object[] values = (Object[]) stateObj;
      canonical = (Canonicals) values[0];
      cIntent = (Intent) values[1];
    }

    public Object saveState(FacesContext context) {
      Object[] values = new Object[2];
      values[0] = canonical;
      values[1] = cIntent;
      return values;
    }

    /**
     * Ignored, so the listener can never become transient.
     */
    public void setTransient(boolean newTransientValue) {
    }
  }

  /**
   * Saves only the operation type, as a one-element array.
   */
  public static class CommandLinkActionListener implements ActionListener, StateHolder {
    private OperationType cOperationType;

    public CommandLinkActionListener() {
    }

    public CommandLinkActionListener(OperationType cOperationType) {
      this.cOperationType = cOperationType;
    }

    public void processAction(ActionEvent actionEvent) {
      UICommandLink link = (UICommandLink) actionEvent.getComponent();
      NavigationForm parent = (NavigationForm) link.getAttributes().get("parent");
      // The navigation item always uses the operation type's own targets.
      OperationNavigationItem navigationItem = new OperationNavigationItem(cOperationType, cOperationType.getTargets());
      Map context = Request.getContextMap("doSelectOperationNavigation");
      context.put("parent", parent);
      context.put("source", navigationItem);
      // The controller is taken from the current console, not the Session.
      Controller controller = (Controller) Request.getCurrentConsole().getController();
      controller.doSelectOperationNavigation(context);
    }

    public boolean isTransient() {
      return false;
    }

    public void restoreState(FacesContext context, Object stateObj) {
      Object[] values = (Object[]) stateObj;
      cOperationType = (OperationType) values[0];
    }

    public Object saveState(FacesContext context) {
      Object[] values = new Object[1];
      values[0] = cOperationType;
      return values;
    }

    public void setTransient(boolean newTransientValue) {
    }
  }

  /**
   * Same flow as CommandToolbarButtonActionListener, with a Canonic in place of Canonicals in both
   * the IntentEvent and the saved state.
   */
  public static class CanonicCommandToolbarButtonActionListener implements ActionListener, StateHolder {
    private Canonic canonic;
    private Intent cIntent;

    public CanonicCommandToolbarButtonActionListener() {
    }

    public CanonicCommandToolbarButtonActionListener(Canonic canonic, Intent cIntent) {
      this.canonic = canonic;
      this.cIntent = cIntent;
    }

    public void processAction(ActionEvent actionEvent) {
      UICommandToolbarButton button = (UICommandToolbarButton) actionEvent.getComponent();
      NavigationForm parent = (NavigationForm) button.getAttributes().get("parent");
      Map context = Request.getContextMap("doHandleIntent");
      context.put("parent", parent);
      Map<String, String> params = (Map<String, String>) button.getAttributes().get("auxParams");
      if (params != null)
        context.put("auxParams", params);
      IntentEvent cEvent = new IntentEvent(canonic, cIntent);
      Request.setIntentEvent(cEvent);
      Controller controller = (Controller) Session.getController();
      controller.doHandleIntent(context);
    }

    public boolean isTransient() {
      return false;
    }

    public void restoreState(FacesContext context, Object stateObj) {
      Object[] values = (Object[]) stateObj;
      canonic = (Canonic) values[0];
      cIntent = (Intent) values[1];
    }

    public Object saveState(FacesContext context) {
      Object[] values = new Object[2];
      values[0] = canonic;
      values[1] = cIntent;
      return values;
    }

    public void setTransient(boolean newTransientValue) {
    }
  }

  /**
   * Saves [canonic, operation type] in that order.
   */
  public static class CanonicCommandLinkActionListener implements ActionListener, StateHolder {
    private Canonic canonic;
    private OperationType cOperationType;

    public CanonicCommandLinkActionListener() {
    }

    public CanonicCommandLinkActionListener(Canonic canonic, OperationType cOperationType) {
      this.canonic = canonic;
      this.cOperationType = cOperationType;
    }

    public void processAction(ActionEvent actionEvent) {
      OperationNavigationItem navigationItem;
      Targets targets = null;
      
      // an entity-valued attribute targets the referenced entity instead of the operation's own targets
      if (canonic instanceof Attribute) {
        Attribute cAttribute  = (Attribute)canonic;
        // Only the first value of the attribute is read.
        if (cAttribute.getValues().getDataType() == DataType.ENTITY) {
          Entity entity = (Entity)cAttribute.getValues().get(0).get();
          // An entity that is null or has no id leaves targets null, so the operation's own
          // targets are used.
          if (entity != null && entity.getId() != null) {
            // The list starts empty, so it ends up holding exactly that one entity.
            targets = new Targets(new Target[0]);
            targets.add(entity);
          }
        }
      }
      
      // Example: an Attribute whose first value is an entity with an id navigates to just that
      // entity. A non-Attribute canonic, or a non-entity data type, falls back to
      // cOperationType.getTargets().
      navigationItem = new OperationNavigationItem(cOperationType, targets == null?cOperationType.getTargets():targets);
      UICommandLink link = (UICommandLink) actionEvent.getComponent();
      NavigationForm parent = (NavigationForm) link.getAttributes().get("parent");
      Map context = Request.getContextMap("doSelectOperationNavigation");
      context.put("parent", parent);
      context.put("source", navigationItem);
      Controller controller = (Controller) Request.getCurrentConsole().getController();
      controller.doSelectOperationNavigation(context);
    }

    public boolean isTransient() {
      return false;
    }

    public void restoreState(FacesContext context, Object stateObj) {
      Object[] values = (Object[]) stateObj;
      canonic = (Canonic) values[0];
      cOperationType = (OperationType) values[1];
    }

    public Object saveState(FacesContext context) {
      Object[] values = new Object[2];
      values[0] = canonic;
      values[1] = cOperationType;
      return values;
    }

    public void setTransient(boolean newTransientValue) {
    }
  }

}
