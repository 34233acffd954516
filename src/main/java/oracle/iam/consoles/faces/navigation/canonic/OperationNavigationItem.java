/*
 * Turns an operation type into a navigation item. The constructor copies the type's id, name,
 * description and its visible, renderable and enabled flags onto the item, then picks the state
 * icons. The targets list is only stored, so callers can read it back. A non-empty icon name from
 * the type wins. Otherwise a fixed icon set is chosen by operation id, and ids outside that set
 * get no icons.
 */
package oracle.iam.consoles.faces.navigation.canonic;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Target;

public final class OperationNavigationItem extends NavigationItem {

	private static final long serialVersionUID = 666564715622726947L;

	private final OperationType cOperationType;
	/**
	 * Never null after construction: a null argument becomes a new empty list, otherwise the
	 * caller's list is kept as is, so later changes to it show here.
	 */
	private final List<Target> cTargets;

	public OperationNavigationItem(final OperationType type, final List<Target> targets) {
		super();

		cOperationType = type;
		if (targets == null) {
			cTargets = new ArrayList<Target>();
		}
		else {
			cTargets = targets;
		}
		// The type must not be null, since every property below is read from it.
		setId(cOperationType.getId());
		setText(cOperationType.getName());
		setShortDesc(cOperationType.getDescription());
		setVisible(cOperationType.isVisible());
		setRendered(cOperationType.isRenderable());
		setDisabled(!cOperationType.isEnabled());
		final String icon = cOperationType.getIcon();
		// An icon name such as "save" expands to /images/save_ena.png, save_dis.png, save_dwn.png
		// and save_ovr.png for the enabled, disabled, depressed and hover states, each shown at 16
		// by 16 pixels.
		if (icon != null && !icon.equals("")) {
			setIcon("/images/" + icon + "_ena.png");
			setDisabledIcon("/images/" + icon + "_dis.png");
			setDepressedIcon("/images/" + icon + "_dwn.png");
			setHoverIcon("/images/" + icon + "_ovr.png");
			setInlineStyle("width:16px;height:16px");
		}
		else if (cOperationType.getId().equals("LOOKUP")) {
			setIcon("/images/lov_ena.png");
			setDisabledIcon("/images/lov_dis.png");
			setDepressedIcon("/images/lov_dwn.png");
			setHoverIcon("/images/lov_ovr.png");
			setInlineStyle("width:16px;height:16px");
		}
		else if (cOperationType.getId().equals("CREATE")) {
			setIcon("/images/new_ena.png");
			setDisabledIcon("/images/new_dis.png");
			setDepressedIcon("/images/new_dwn.png");
			setHoverIcon("/images/new_ovr.png");
			setInlineStyle("width:16px;height:16px");
		}
		else if (cOperationType.getId().equals("MODIFY")) {
			setIcon("/images/update_ena.png");
			setDisabledIcon("/images/update_dis.png");
			setDepressedIcon("/images/update_dwn.png");
			setInlineStyle("width:16px;height:16px");
		}
		else if (cOperationType.getId().equals("DELETE")) {
			setIcon("/images/delete_ena.png");
			setDisabledIcon("/images/delete_dis.png");
			setDepressedIcon("/images/delete_dwn.png");
			setHoverIcon("/images/delete_ovr.png");
			setInlineStyle("width:16px;height:16px");
		}
		else if (cOperationType.getId().equals("CLONE")) {
			setIcon("/images/duplicate_ena.png");
			setDisabledIcon("/images/duplicate_dis.png");
			setDepressedIcon("/images/duplicate_dwn.png");
			setHoverIcon("/images/duplicate_ovr.png");
			setInlineStyle("width:16px;height:16px");
		}
		else if (cOperationType.getId().equals("REFRESH")) {
			setIcon("/images/refresh_ena.png");
			setDisabledIcon("/images/refresh_dis.png");
			setDepressedIcon("/images/refresh_dwn.png");
			setHoverIcon("/images/refresh_ovr.png");
			setInlineStyle("width:16px;height:16px");
		}
	}

	public OperationNavigationItem(final OperationType type) {
		this(type, null);
	}

	public OperationType getOperationType() {
		return cOperationType;
	}

	public List<Target> getTargets() {
		return cTargets;
	}

}
