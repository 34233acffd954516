/*
 * Wraps one argument as a navigation panel, using the argument's id as the panel id and the
 * argument itself as the content.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import oracle.iam.consoles.common.navigation.NavigationPanel;
import oracle.iam.platform.canonic.model.Argument;
import oracle.iam.platform.canonic.model.Filter;
import oracle.iam.platform.canonic.model.Form;

public class SubNavigationPanel extends NavigationPanel {

	private static final long serialVersionUID = 32356471562586100L;

	private final Argument cArgument;

	public SubNavigationPanel(final Argument argument) {
		super();

		cArgument = argument;
		setId(argument.getId());
		setContent(argument);
		// Only forms and filters supply text and description, and only a form carries a selected
		// state; any other argument leaves these unset.
		if (argument instanceof Form) {
			final Form cForm = (Form) argument;
			setText(cForm.getName());
			setShortDesc(cForm.getDescription());
			setSelected(cForm.isSelected());
		}
		else if (argument instanceof Filter) {
			final Filter cFilter = (Filter) argument;
			setText(cFilter.getName());
			setShortDesc(cFilter.getDescription());
		}
	}

	public final Argument getArgument() {
		return cArgument;
	}
}
