package oracle.iam.consoles.faces.render.navigation;

import java.beans.IntrospectionException;
import java.io.Serializable;
import java.util.List;
import java.util.logging.Level;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.common.navigation.NavigationPanel;
import oracle.iam.consoles.common.navigation.Navigations;
import oracle.iam.consoles.faces.component.UIDialog;
import oracle.iam.consoles.faces.component.layout.UIDecorativeBox;
import oracle.iam.consoles.faces.component.layout.UINavigationPane;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UITrain;
import oracle.iam.consoles.faces.component.navigation.UICommandNavigationItem;

import org.apache.myfaces.trinidad.model.ChildPropertyTreeModel;
import org.apache.myfaces.trinidad.model.MenuModel;
import org.apache.myfaces.trinidad.model.ProcessMenuModel;
import org.apache.myfaces.trinidad.model.TreeModel;

/**
 * The logic and production rules required to render JSF output
 * for a {@link NavigationForm}.
 * <p>
 * The component renders as either a {@link UIDecorativeBox}
 * or as a {@link UIDialog} depending on whether
 * or not the form is rendered 'inline'.
 */
final class UINavigationForm {

  /**
   * singleton
   */
  private UINavigationForm() {
  }


  /**
   * The form must not be null. Unless inline, the box is wrapped in a dialog titled with the form
   * text.
   */
  static UIComponent produceUIComponent(final NavigationForm form) {

    UIDecorativeBox decorativeBox;
    decorativeBox= new UIDecorativeBox();

    // set the form contents
    if (form.getChildren().isEmpty()) {

      // no panels, no headers
      decorativeBox.setTopHeight("0px");
    }
    else if (form.isWizardMode()) {

      // The wizard header is 30px high and the tab pane below is 26px.
      decorativeBox.setTopHeight("30px");

      final UIPanelGroupLayout top = new UIPanelGroupLayout();
      top.setLayout("horizontal");
      top.setHalign("center");

      decorativeBox.setTop(top);

      final UITrain train = new UITrain();
      // Only the menu model is set here; no node stamp is attached to this train.
      train.setValue(getNavigationModel(form.getChildren()));

      top.getChildren().add(train);
    }
    else {

      decorativeBox.setTopHeight("26px");

      final UINavigationPane nav = new UINavigationPane();
      decorativeBox.setTop(nav);

      // Each tab gets its own listener bound to the form and panel, so a click selects that panel.
      for (final NavigationPanel child : form.getChildren()) {

        final UICommandNavigationItem item = new UICommandNavigationItem();
        item.setText(child.getText());
        item.setShortDesc(child.getShortDesc());

        final NavigationFormActionListener listener;
        listener = new NavigationFormActionListener(form, child);
        item.addActionListener(listener);

        nav.getChildren().add(item);
      }
    }

    if (!form.isInline()) {

      final UIDialog dialog = new UIDialog();

      dialog.setTitle(form.getText());
      dialog.setShortDesc(form.getShortDesc());

      if (form.getIcon() != null) {

        dialog.setTitleIconSource(form.getIcon());
      }

      dialog.getChildren().add(decorativeBox);
      return dialog;
    }

    return decorativeBox;
  }

  protected static MenuModel getNavigationModel(final List<? extends Navigable> navigables) {

    // The navigables themselves are the tree nodes, so each must expose the "id" property the
    // model reads.
    final TreeModel treeModel = new ChildPropertyTreeModel(navigables, null);

    final Navigable selected = Navigations.getSelected(navigables);

    // With no selected navigable the view id is null and no stop is current.
    String viewId = null;
    if (selected != null) {

      viewId = selected.getId();
    }

    UINavigationModel model = null;

    try {

      model = new UINavigationModel(treeModel, viewId);
    }
    catch (IntrospectionException ie) {

      __.LOGGER.log(Level.SEVERE, ie.getMessage());
      __.LOGGER.log(Level.FINEST, "", ie);
    }

    // Returns null when the model cannot introspect the nodes.
    return model;
  }


  /**
   * Menu model whose current view is the id of the
   * selected navigable.
   */
  private static final class UINavigationModel
    extends ProcessMenuModel
    implements Serializable {

    /**
     * the stamp indicating the current view
     */
    private final String viewId;


    /**
     * Node ids are read through the "id" property and compared against this fixed view id.
     */
    public UINavigationModel(final TreeModel model, final String viewId) throws IntrospectionException {

      super(model, "id");

      this.viewId = viewId;
    }


    protected String getCurrentViewId() {

      return viewId;
    }
  }


  /**
   * A handler class to keep track of the {@link NavigationForm}
   * objects and ensure their selection
   */
  public static class NavigationFormActionListener
    implements ActionListener
              ,StateHolder {

    private NavigationForm   form;

    private NavigationPanel  panel;


    /**
     * Constructor.
     *
     * @param form the {@link NavigationForm parent form} for the panel
     * @param panel the {@link NavigationPanel} to select on action
     */
    public NavigationFormActionListener(final NavigationForm form
                                       ,final NavigationPanel panel) {

      super();

      this.form  = form;
      this.panel = panel;
    }


    /**
     * The selection is updated before delegating, so the panel handler already sees the clicked
     * panel as selected.
     */
    @Override
    public void processAction(ActionEvent event) {

      // ensure the selection is set appropriately
      Navigations.setSelected(form.getChildren(), panel);

      // The handler is cast to ActionListener, so any other type throws ClassCastException.
      if (panel.getActionHandler() != null) {

        ((ActionListener)panel.getActionHandler()).processAction(event);
      }
    }


    /**
     * The listener is always saved with the view state, holding the form and panel objects
     * themselves.
     */
    public boolean isTransient () {

      return false;
    }


    public void restoreState (FacesContext context, Object stateObj) {

      // The state is the two-element array built by saveState: form at 0, panel at 1. Both methods
      // must keep this order.
      final Object[] values = (Object[]) stateObj;

      this.form  = (NavigationForm)  values[0];
      this.panel = (NavigationPanel) values[1];
    }


    public Object saveState (FacesContext context) {

      Object values[] = new Object[2];
      values[0] = this.form;
      values[1] = this.panel;

      return values;
    }


    /**
     * The flag is ignored, so isTransient stays false.
     */
    public void setTransient (boolean transientFlag) {
      // not supported
    }
  }
}
