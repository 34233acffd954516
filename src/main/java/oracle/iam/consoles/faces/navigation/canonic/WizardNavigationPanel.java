/*
 * Builds a navigation panel for one wizard step, named after the step, holding the step's
 * arguments as content or as child panels.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import oracle.iam.consoles.common.navigation.NavigationPanel;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.model.Argument;
import oracle.iam.platform.canonic.model.Arguments;
import oracle.iam.platform.canonic.model.Step;

public class WizardNavigationPanel extends NavigationPanel {

  private static final long serialVersionUID = 89356471562586142L;

  private final Step cStep;

  public WizardNavigationPanel(final Step step) {
    super();

    cStep = step;
    // The id comes from the session, not the step, so each panel gets a fresh id.
    setId(Session.createUniqueId());
    setText(cStep.getName());
    final String description = cStep.getDescription();
    if (description == null) {
      setShortDesc(cStep.getName());
    }
    else {
      setShortDesc(cStep.getDescription());
    }
    final Arguments cArguments = cStep.getArguments();
    if (cArguments != null && !cArguments.isEmpty()) {
      // A single argument becomes the content directly; three arguments give three child panels,
      // with the first selected.
      if (cArguments.size() == 1) {
        setContent(cArguments.get(0));
      }
      else {
        for (final Argument cArgument : cArguments) {
          getChildren().add(new SubNavigationPanel(cArgument));
        }
        getChildren().get(0).setSelected(true);
      }
    }
  }

  public final Step getStep() {
    return cStep;
  }
}
