package oracle.iam.consoles.faces.render.navigation;

import oracle.iam.consoles.common.navigation.Actionable;
import oracle.iam.consoles.faces.component.navigation.UICommandButton;

/**
 * Converts {@link Actionable navigation actions} into their
 * JSF user interface counterparts.
 */
public class UIActionable {

  /**
   * singleton
   */
  private UIActionable() {
  }

  /**
   * Create a {@link UICommandButton} from a {@link Actionable}.
   *
   * @param actionable the model required for the return.
   * @return a {@link UICommandButton} model object that can
   *         be used to render the {@link Actionable} instance.
   */
  public static UICommandButton getUICommandButton(final Actionable actionable) {

    // A new component is built on every call. Only the flags and text below are copied from the
    // model.
    final UICommandButton component = new UICommandButton();

    component.setText(actionable.getText());
    component.setShortDesc(actionable.getShortDesc());
    component.setDisabled(actionable.isDisabled());
    component.setVisible(actionable.isVisible());
    component.setImmediate(actionable.isImmediate());


    // optional rendering hints
    if (actionable.getHints().get("icon") != null) {
      component.setIcon((String)actionable.getHints().get("icon"));
    }
    if (actionable.getHints().get("inlineStyle") != null) {

      component.setInlineStyle((String)actionable.getHints().get("inlineStyle"));
    }

    return component;
  }
}
