/*
 * Exposes the form's child panels to Trinidad menu components as either secondary or wizard
 * navigation, depending on wizard mode, so at most one of the two lists is non-empty. Each model
 * getter wraps its list in a tree model and a process menu model whose current view id is the id
 * of the selected panel.
 */
package oracle.iam.consoles.faces.navigation.common;

import java.beans.IntrospectionException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationPanel;
import oracle.iam.consoles.common.navigation.Navigations;

import org.apache.myfaces.trinidad.model.ChildPropertyTreeModel;
import org.apache.myfaces.trinidad.model.MenuModel;
import org.apache.myfaces.trinidad.model.ProcessMenuModel;
import org.apache.myfaces.trinidad.model.TreeModel;

public class NavigationForm extends oracle.iam.consoles.common.navigation.NavigationForm {

	private static final long serialVersionUID = 10697830201147L;

	public NavigationForm() {
		super();
	}

	public final List<NavigationPanel> getSecondaryNavigations() {
		// Outside wizard mode this returns the live child list; otherwise it returns an empty
		// immutable list.
		if (!isWizardMode() && !getChildren().isEmpty()) {
			return getChildren();
		}
		return Collections.emptyList();
	}

	public final MenuModel getSecondaryNavigationModel() {
		final List<NavigationPanel> navigables = getSecondaryNavigations();
		final TreeModel treeModel = new ChildPropertyTreeModel(navigables, null);
		final Navigable selected = Navigations.getSelected(navigables);
		String viewId = null;
		if (selected != null) {
			viewId = selected.getId();
		}
		// Stays null if the tree model cannot be introspected; the error is logged and the caller
		// receives null.
		UINavigationModel model = null;
		try {
			model = new UINavigationModel(treeModel, viewId);
		}
		catch (final IntrospectionException e) {
			__.LOGGER.log(Level.SEVERE, e.getMessage());
			__.LOGGER.log(Level.FINEST, "", e);
		}
		return model;
	}

	public final List<NavigationPanel> getWizardNavigations() {
		if (isWizardMode() && !getChildren().isEmpty()) {
			return getChildren();
		}
		return Collections.emptyList();
	}

	public final MenuModel getWizardNavigationModel() {
		final List<NavigationPanel> navigables = getWizardNavigations();
		final TreeModel treeModel = new ChildPropertyTreeModel(navigables, null);
		final Navigable selected = Navigations.getSelected(navigables);
		String viewId = null;
		if (selected != null) {
			viewId = selected.getId();
		}
		UINavigationModel model = null;
		try {
			model = new UINavigationModel(treeModel, viewId);
		}
		catch (final IntrospectionException e) {
			__.LOGGER.log(Level.SEVERE, e.getMessage());
			__.LOGGER.log(Level.FINEST, "", e);
		}
		return model;
	}

	/**
	 * A process menu model that matches nodes by their "id" property against a fixed view id
	 * instead of the page's view id, so the focus follows the selected panel.
	 */
	private static final class UINavigationModel extends ProcessMenuModel {

		private final String viewId;

		public UINavigationModel(final TreeModel treeModel, final String viewId)
		throws IntrospectionException {
			super(treeModel, "id");
			this.viewId = viewId;
		}

		@Override
              protected String getCurrentViewId() {
			return viewId;
		}
	}
}
