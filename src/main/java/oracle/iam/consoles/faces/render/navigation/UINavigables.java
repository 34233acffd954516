package oracle.iam.consoles.faces.render.navigation;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.faces.component.layout.UITrain;
import oracle.iam.consoles.faces.component.navigation.UICommandNavigationItem;
import oracle.iam.consoles.faces.mvc.common.Controller;
import oracle.iam.consoles.faces.utils.context.EL;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;

import org.apache.myfaces.trinidad.model.ChildPropertyTreeModel;
import org.apache.myfaces.trinidad.model.ProcessMenuModel;
import org.apache.myfaces.trinidad.model.TreeModel;

/**
 * Converts a list of {@link Navigable navigational items}
 * into their JSF user interface components.
 */
public class UINavigables {

  /**
   * singleton
   */
  private UINavigables() {
    // only a utility class
  }


  /**
   * Converts a {@link List} of {@link Navigable} objects
   * into a {@link UITrain} instance for rendering.
   *
   * @param parent the {@link NavigationForm} that owns the collect of
   *               {@link Navigable} objects.
   * @param navigables the {@link List} of {@link Navigable} objects to
   *                   convert to a {@link UITrain} model for rendering.
   *
   * @return a {@link UITrain} instance that can be used for rendering.
   */
  public static UITrain getTrainComponent(final NavigationForm parent
                                         ,List<? extends Navigable> navigables) {

    // A null list yields no train, while an empty list yields a train with no stops.
    if (navigables == null) {

      return null;
    }

    List<NavigableAdaptor> collection;
    // Each call wraps every navigable in a fresh adaptor with a new unique id, so ids differ
    // between calls for the same navigable.
    collection = new ArrayList<NavigableAdaptor>(navigables.size());

    for (Navigable navigable : navigables) {

      collection.add(new NavigableAdaptor(parent, navigable));
    }
    // With a null child property the list is treated as flat, with no nested stops.
    TreeModel model = new ChildPropertyTreeModel(collection, null);

    UITrainModel trainModel = null;

    // find the selected item and use it for the current view id
    try {

      // "id" names the adaptor's getId property. The menu model compares it with the current view
      // id to find the active stop.
      trainModel = new UITrainModel(model, "id");

      // Only the first selected adaptor counts. If none is selected, the view id stays null.
      for (NavigableAdaptor adaptor : collection) {

        if (adaptor.isSelected()) {

          __.LOGGER.log(Level.FINEST, "selected ID: " +  adaptor.getId());

          trainModel.setViewId(adaptor.getId());
          break;
        }
      }
    }
    catch (IntrospectionException ie) {

      // When introspection fails the train model stays null and the train is given no value.
      __.LOGGER.log(Level.SEVERE, ie.getMessage());
      __.LOGGER.log(Level.FINEST, "", ie);
    }

    // create the train
    final UITrain train = new UITrain();
    train.setValue(trainModel);
    // The variable name must match the "node" prefix in every expression below.
    train.setVar("node");

    // create the template component we evaluate for each navigation element
    final UICommandNavigationItem   item   = new UICommandNavigationItem();

    String                          binding;
    ValueExpression                 eL;

    binding = "#{node.text}";
    eL      = EL.createValueExpression(binding, String.class);
    item.setValueExpression("text", eL);

    binding = "#{node.shortDesc}";
    eL      = EL.createValueExpression(binding, String.class);
    item.setValueExpression("shortDesc", eL);

    binding = "#{node.disabled}";
    eL      = EL.createValueExpression(binding, Boolean.class);
    item.setValueExpression("disabled", eL);

    binding = "#{node.visited}";
    eL      = EL.createValueExpression(binding, Boolean.class);
    item.setValueExpression("visited", eL);

    binding = "#{node.processAction}";
    // The action takes no parameters, and a null expected type fits the void processAction.
    MethodExpression methodExpression = EL.createMethodExpression(binding, null, new Class[0]);
    item.setActionExpression(methodExpression);

    train.setNodeStamp(item);

    return train;
  }

  /**
   * Bridged the two models 'selection' logic
   */
  private static class UITrainModel
          extends ProcessMenuModel {

    /**
     * the stamp indicating the current view
     */
    private String viewId;


    public UITrainModel(TreeModel model, String idPropertyName) throws IntrospectionException {
      super(model, idPropertyName);
    }


    /**
     * ProcessMenuModel matches this against node ids to mark the current stop.
     */
    protected String getCurrentViewId() {

      return viewId;
    }


    /**
     * @param viewId the viewId marker to use for the current view.
     */
    public void setViewId(String viewId) {
      this.viewId = viewId;
    }
  }


  /**
   * Provides a model object capable of being used as a data
   * source for a train component.
   */
  public static class NavigableAdaptor {

    /**
     * the parent container
     */
    private final NavigationForm parent;

    /**
     * the navigable to be acting as the data source
     */
    private final Navigable      navigable;

    /**
     * unique id for use with the menu model
     */
    private final String id;


    /**
     * Constructor.
     *
     * @param parent the {@link NavigationForm parent}
     *               {@link Navigable navigable set}
     * @param navigable the {@link Navigable} in the collection.
     */
    private NavigableAdaptor(final NavigationForm parent, final Navigable navigable) {

      super();

      this.parent    = parent;

      this.navigable = navigable;

      // Ids come from the session's unique id source, so two adaptors never share one.
      this.id = "_train_" + Session.createUniqueId();
    }


    /**
     * @return the unique id of the view
     *         associated with the {@link NavigableAdaptor}.
     */
    public String getId() {

      return id;
    }


    /**
     * @return the navigables text.
     */
    public String getText() {

      return this.navigable.getText();
    }

    /**
     * @return the navigables description.
     */
    public String getShortDesc() {

      return this.navigable.getShortDesc();
    }

    /**
     * @return {@code true} if the navigable is visible,
     *         {@code false} otherwise.
     */
    public boolean isVisible() {

      return this.navigable.isVisible();
    }

    /**
     * @return {@code true} if the navigable is disabled,
     *         {@code false} otherwise.
     */
    public boolean isDisabled() {

      return this.navigable.isDisabled();
    }

    /**
     * @return {@code true} if the navigable is selected,
     *         {@code false} otherwise.
     */
    public boolean isSelected() {

      return this.navigable.isSelected();
    }

    /**
     * @return {@code true} if the navigable is visited,
     *         {@code false} otherwise.
     */
    public boolean isVisited() {

      return this.navigable.isVisited();
    }


    /**
     * A method to trigger the processing of the menu item.
     */
    public void processAction() {

      final Map doSelectWizardNavigation;
      // The returned map is used without a null check. The parent form and the clicked navigable
      // go in before it reaches the controller.
      doSelectWizardNavigation = Request.getContextMap("doSelectWizardNavigation");

      doSelectWizardNavigation.put("parent", this.parent);
      doSelectWizardNavigation.put("source", this.navigable);

      // navigate to the selected page
      Controller controller = Session.getController();
      controller.doSelectWizardNavigation(doSelectWizardNavigation);
    }
  }
}
