package oracle.iam.consoles.faces.render.navigation;

import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.component.navigation.UICommandButton;
import oracle.iam.consoles.faces.component.navigation.UICommandLink;
import oracle.iam.consoles.faces.component.navigation.UICommandMenuItem;
import oracle.iam.consoles.faces.component.navigation.UICommandNavigationItem;
import oracle.iam.consoles.faces.component.navigation.UICommandToolbarButton;

/**
 * Converts {@link Navigable navigational action} types
 * into their JSF user interface counterparts.
 */
public class UINavigable {

  /**
   * singleton
   */
  private UINavigable() {
  }


  /**
   * Create a {@link UICommandLink} from a {@link Navigable}.
   *
   * @param navigable the model required for the return.
   * @return a {@link UICommandLink} model object that can
   *         be used to render the {@link Navigable}.
   */
  public static UICommandLink getUICommandLink(final Navigable navigable) {

    final UICommandLink component = new UICommandLink();

    component.setText(navigable.getText());
    component.setShortDesc(navigable.getShortDesc());
    component.setDisabled(navigable.isDisabled());
    component.setVisible(navigable.isVisible());

    // The hints map must not be null. A non-String "inlineStyle" value throws ClassCastException.
    if (navigable.getHints().get("inlineStyle") != null) {

      component.setInlineStyle((String)navigable.getHints().get("inlineStyle"));
    }

    return component;
  }

  /**
   * Create a {@link UICommandButton} from a {@link Navigable}.
   *
   * @param navigable the model required for the return.
   * @return a {@link UICommandButton} model object that can
   *         be used to render the {@link Navigable}.
   */
  public static UICommandButton getUICommandButton(final Navigable navigable) {

    final UICommandButton component = new UICommandButton();

    component.setText(navigable.getText());
    component.setShortDesc(navigable.getShortDesc());
    component.setDisabled(navigable.isDisabled());
    component.setVisible(navigable.isVisible());


    // A null icon leaves the component default instead of overwriting it with null.
    if (navigable.getIcon() != null) {
      component.setIcon(navigable.getIcon());
    }
    if (navigable.getHints().get("inlineStyle") != null) {

      component.setInlineStyle((String)navigable.getHints().get("inlineStyle"));
    }

    return component;
  }

  /**
   * Create a {@link UICommandNavigationItem} from a {@link Navigable}.
   *
   * @param navigable the model required for the return.
   * @return a {@link UICommandNavigationItem} model object that can
   *         be used to render the {@link Navigable}.
   */
  public static UICommandNavigationItem getUICommandNavigationItem(final Navigable navigable) {

    final UICommandNavigationItem component = new UICommandNavigationItem();

    component.setText(navigable.getText());
    component.setShortDesc(navigable.getShortDesc());
    component.setDisabled(navigable.isDisabled());
    // Only navigation items take the selected and visited state; links and buttons ignore it.
    component.setSelected(navigable.isSelected());
    component.setVisible(navigable.isVisible());
    component.setVisited(navigable.isVisited());


    // A null destination or icon leaves the component default untouched.
    if (navigable.getDestination() != null) {

      component.setDestination(navigable.getDestination());
    }
    if (navigable.getIcon() != null) {
      component.setIcon(navigable.getIcon());
    }
    if (navigable.getHints().get("inlineStyle") != null) {

      component.setInlineStyle((String)navigable.getHints().get("inlineStyle"));
    }

    return component;
  }

  /**
   * Create a {@link UICommandMenuItem} from a {@link NavigationItem}.
   *
   * @param navigable the model required for the return.
   * @return a {@link UICommandMenuItem} model object that can
   *         be used to render the {@link NavigationItem}.
   */
  public static UICommandMenuItem getUICommandMenuItem(final NavigationItem navigable) {

    final UICommandMenuItem component = new UICommandMenuItem();

    component.setText(navigable.getText());
    component.setShortDesc(navigable.getShortDesc());
    component.setDisabled(navigable.isDisabled());
    component.setVisible(navigable.isVisible());


    // The icon follows the disabled flag just copied. A disabled item without a disabled icon gets
    // no icon at all, not the normal icon.
    if (component.isDisabled() && navigable.getDisabledIcon() != null) {

      component.setIcon(navigable.getDisabledIcon());
    }
    else if (!component.isDisabled() && navigable.getIcon() != null) {

      component.setIcon(navigable.getIcon());
    }

    if (navigable.getInlineStyle() != null) {

      component.setInlineStyle(navigable.getInlineStyle());
    }

    return component;
  }

  /**
   * Create a {@link UICommandToolbarButton} from a {@link NavigationItem}.
   *
   * @param navigable the model required for the return.
   * @return a {@link UICommandToolbarButton} model object that can
   *         be used to render the {@link NavigationItem}.
   */
  public static UICommandToolbarButton getUICommandToolbarButton(final NavigationItem navigable) {

    final UICommandToolbarButton component = new UICommandToolbarButton();

    // The text is not copied for toolbar buttons, only the short description.
    component.setShortDesc(navigable.getShortDesc());
    component.setDisabled(navigable.isDisabled());
    component.setVisible(navigable.isVisible());


    // Each icon state is copied on its own, and a missing one keeps the component default.
    if (navigable.getIcon() != null) {

      component.setIcon(navigable.getIcon());
    }

    if (navigable.getDisabledIcon() != null) {

      component.setDisabledIcon(navigable.getDisabledIcon());
    }

    if (navigable.getDepressedIcon() != null) {

      component.setDepressedIcon(navigable.getDepressedIcon());
    }

    if (navigable.getHoverIcon() != null) {

      component.setHoverIcon(navigable.getHoverIcon());
    }

    return component;
  }
}
