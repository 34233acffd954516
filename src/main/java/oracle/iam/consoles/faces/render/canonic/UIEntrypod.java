/*
 * Turns an Entrypod into a Faces panel header: an optional header and notes, then a panel
 * collection holding the rendered cursor (table, tree table or tree, or an empty table), an
 * operations menu, an operations toolbar and an optional intent choice, then an optional footer.
 * Each data component gets a selection listener that refills the detail's target list from the
 * selected rows, calls produceActions to rebuild the menu and toolbar with items enabled by those
 * targets, and partially re-renders both. Menu items and toolbar buttons send the parent form,
 * operation item and aux params to the console controller. The intent choice sends the chosen
 * intent to the controller as an IntentEvent. Menu and toolbar references are transient and are
 * found again through the panel collection, while parent form, operation items, targets and params
 * go through saveState and restoreState.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.ValueChangeEvent;
import javax.faces.event.ValueChangeListener;

import oracle.iam.consoles.common.navigation.NavigationForm;
import oracle.iam.consoles.faces.component.UIMenu;
import oracle.iam.consoles.faces.component.data.UITable;
import oracle.iam.consoles.faces.component.data.UITree;
import oracle.iam.consoles.faces.component.data.UITreeTable;
import oracle.iam.consoles.faces.component.input.UISelectItem;
import oracle.iam.consoles.faces.component.input.UISelectOneChoice;
import oracle.iam.consoles.faces.component.layout.UIPanelHeader;
import oracle.iam.consoles.faces.component.layout.UIToolbar;
import oracle.iam.consoles.faces.component.navigation.UICommandMenuItem;
import oracle.iam.consoles.faces.component.navigation.UICommandToolbarButton;
import oracle.iam.consoles.faces.component.output.UIOutputFormatted;
import oracle.iam.consoles.faces.component.output.UIPanelCollection;
import oracle.iam.consoles.faces.component.output.UISpacer;
import oracle.iam.consoles.faces.mvc.canonic.Controller;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.render.navigation.UINavigable;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.UIUtils;
import oracle.iam.consoles.faces.utils.context.Faces;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.agentry.Agent;
import oracle.iam.platform.canonic.base.Action;
import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.Canonical;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.Intent;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.Entry;
import oracle.iam.platform.canonic.model.Entrypod;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.utils.PagingCursor;

import org.apache.myfaces.trinidad.component.UIXGroup;
import org.apache.myfaces.trinidad.event.AttributeChangeEvent;
import org.apache.myfaces.trinidad.event.AttributeChangeListener;
import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.event.SelectionListener;

/**
 * Holds only static members; its one entry point is produceUIComponent.
 */
final class UIEntrypod implements Serializable {

	/**
	 * Not Instantiable
	 */
	private UIEntrypod() {

	}

	/**
	 * Builds the whole component tree at once in the private constructor below.
	 */
	static UIComponent produceUIComponent(Entrypod cEntrypod) {
		return new UIEntrypodDetail(cEntrypod);
	}

	/**
	 * The entrypodDetail is the base UI component for the abstract class
	 * Entrypod.
	 * 
	 * @see oracle.iam.platform.canonic.model.Entrypod
	 */
	public static class UIEntrypodDetail extends UIPanelHeader {

		/**
		 * Captured from the request while the tree is built and passed to every listener and to
		 * the intent context as "parent".
		 */
		private NavigationForm parentForm = null;
		/**
		 * Not kept in saved state, so after a restore this is null until getMenu, getInnerMenu or
		 * a selection listener sets it again from the panel collection.
		 */
		private transient UIMenu menu = null; // Will always live in UIPanelHeader
		private transient UIToolbar toolbar = null; // Will always live in UIPanelHeader
		/**
		 * One item per OperationType action, in the order the actions come; produceActions
		 * rebuilds the menu and toolbar from this list.
		 */
		private List<OperationNavigationItem> operationItems = null;
		/**
		 * Holds the entities picked in the data component; selection listeners clear and refill
		 * this same list instead of replacing it.
		 */
		private List<Target> cTargets = null;
		/**
		 * Aux params copied from the Entrypod; action listeners put them in the controller context
		 * under "auxParams" when they are not null.
		 */
		private Map<String, String> params;

		public UIEntrypodDetail() {
			// Empty for UIComponent interaction
		}

		/**
		 * Adds children in a fixed order: header, notes, panel collection, footer; getInnerMenu
		 * and getInnerToolbar pick the first panel collection child.
		 */
		private UIEntrypodDetail(final Entrypod cEntrypod) {
			// Set auxParams (if defined)
			if (cEntrypod.getParams() != null) {
				setParams(cEntrypod.getParams());
			}

			parentForm = Request.getParentNavigationForm();

			// Set text
			if ((cEntrypod.getName() == null) || cEntrypod.getName().equals("")) {
				// A null or empty name still gives the header a one-space text.
				setText(" ");
			} else {
				setText(cEntrypod.getName());
			}

			// Set Short Description
			setShortDesc(cEntrypod.getDescription());

			// Set Rendered
			setRendered(cEntrypod.isRenderable());

			// Set Size
			setSize(0);

			// Set optional Header
			if (cEntrypod.getHeader() != null) {
				UIOutputFormatted output = new UIOutputFormatted();
				output.setStyleUsage("inContextBranding");
				output.setValue(cEntrypod.getHeader());
				getChildren().add(output);
				getChildren().add(new UISpacer(null, "4"));
			}

			// Set Notes
			if (cEntrypod.getNotes() != null) {
				// The notes are built with this component's client id.
				String clientId = Faces.getClientId(getId());
				getChildren().addAll(UINotes.produceUIComponents(cEntrypod.getNotes(), clientId));
				getChildren().add(new UISpacer(null, "2"));
			}

			// Interact with Cursor
			String emptyTableText = Session.getNlsCommon().getString("text_no_entries");
			Integer height = null;
			UIComponent comp = cEntrypod.isEmpty() ? UITable.newEmptyTable(emptyTableText) : CursorRenderer
					.getInstance().render(cEntrypod.cursor());

			Cursor<? extends Canonical> cCursor = cEntrypod.cursor();

			// For a table, lazy delivery becomes immediate only when there are more than 5 rows,
			// with auto height set to 7 rows; the fetch size then follows the cursor page size, if
			// the cursor pages.
			if (comp instanceof UITable) {
				UITable table = (UITable) comp;
				if (table.getContentDelivery().equals("lazy") && table.getRowCount() > 5) {
					table.setContentDelivery("immediate");
					table.setAutoHeightRows(7);
					if (cCursor instanceof PagingCursor) {
						PagingCursor<? extends Canonical> pagingCursor = (PagingCursor) cCursor;
						table.setFetchSize(pagingCursor.getPageSize());
					}
				}
				table.addSelectionListener(new EntrypodDetailTableSelectionListener());
			} else if (comp instanceof UITreeTable) {
				UITreeTable treeTable = (UITreeTable) comp;
				Entry cEntry = cEntrypod.get(0);
				// Tree table height comes from the first entry's row count: 20px per row plus
				// 50px, so 10 rows give 10 * 20 + 50 = 250px.
				height = cEntry.getNumberOfRows() * 20 + 50; // based on the number of rows (20px each), with 50px for the bars
				if (cCursor instanceof PagingCursor) {
					PagingCursor<? extends Canonical> pagingCursor = (PagingCursor) cCursor;
					treeTable.setFetchSize(pagingCursor.getPageSize());
				}
				treeTable.addSelectionListener(new EntrypodDetailTreeTableSelectionListener());
			} else if (comp instanceof UITree) {
				UITree tree = (UITree) comp;
				if (cCursor instanceof PagingCursor) {
					PagingCursor<? extends Canonical> pagingCursor = (PagingCursor) cCursor;
					tree.setFetchSize(pagingCursor.getPageSize());
				}
				tree.addSelectionListener(new EntrypodDetailTreeSelectionListener());
			}

			UIPanelCollection collection = new UIPanelCollection();
			// Only the tree table branch sets a height; tables, trees and other components get the
			// fixed 150px.
			if (height != null) {
				collection.setInlineStyle("width:100%;height:" + height + "px");
			} else {
				collection.setInlineStyle("width:100%;height:150px");
			}
			collection.setStyleClass("NoStatusBar");
			getChildren().add(collection);

			// A null render result leaves the panel collection with no data child.
			if (comp != null) {
				collection.getChildren().add(comp);
			}

			// Starts empty, so the first produceActions checks each operation against no targets.
			cTargets = new ArrayList<Target>();

			menu = new UIMenu();
			menu.setText(Session.getNlsCommon().getString("text_operations"));
			menu.setShortDesc(Session.getNlsCommon().getString("description_operations"));
			// Menu and toolbar stay hidden until produceActions finds at least one operation.
			menu.setRendered(false);
			collection.setMenus(menu);

			toolbar = new UIToolbar();
			toolbar.setRendered(false);
			collection.setToolbar(toolbar);

			operationItems = new ArrayList<OperationNavigationItem>();

			// Collects only renderable and visible intents; other action types are ignored.
			List<Intent> cIntents = new ArrayList<Intent>();
			Actions cActions = cEntrypod.getActions();
			if (cActions != null) {
				for (Action cAction : cActions) {
					if (cAction instanceof OperationType) {

						OperationType cOperationType = (OperationType) cAction;

						// The item gets the same cTargets list that the selection listeners later
						// fill.
						OperationNavigationItem item = new OperationNavigationItem(cOperationType, cTargets);
						operationItems.add(item);

					} else if (cAction instanceof Intent) {

						Intent cIntent = (Intent) cAction;
						if (cIntent.isRenderable() && cIntent.isVisible()) {
							cIntents.add(cIntent);
						}

					}
				}

				// Produce Operations plus Corresponding Menu Entries
				produceActions();

				if (!cIntents.isEmpty()) {

					// This local toolbar hides the field of the same name and holds only the
					// intent choice in the secondary toolbar slot.
					UIToolbar toolbar = new UIToolbar();
					collection.setSecondaryToolbar(toolbar);

					final Controller controller = (Controller) Session.getController();

					UISelectOneChoice choice = new UISelectOneChoice();
					// Auto-submit makes a change in the choice post at once and reach the
					// listeners added below.
					choice.setAutoSubmit(true);
					choice.addAttributeChangeListener(new EntrypodDetailAttributeChangeListener(cEntrypod, controller));
					choice.addValueChangeListener(new ValueChangeListener() {
						public void processValueChange(final ValueChangeEvent event) {
							final Intent cIntent = (Intent) event.getNewValue();
							if (cIntent != null) {

								// Builds the context for the controller's doHandleIntent, using
								// the parent form captured when this component was built.
								final java.util.Map context = Request.getContextMap("doHandleIntent");
								context.put("parent", parentForm);

								// Set the current IntentEvent in the Request
								// scope
								IntentEvent cEvent = new IntentEvent(cEntrypod, cIntent);
								// The event goes into the request scope before the controller
								// call, so the handler can read it from the request.
								Request.setIntentEvent(cEvent);
								controller.doHandleIntent(context);

							}
						}
					});

					// Set once any select item is added; the choice goes into the toolbar only
					// then.
					boolean atleastOneSelectItemVisible = false;
					for (Intent cIntent : cIntents) {
						if (cIntent.isRenderable() && cIntent.isVisible()) {

							UISelectItem selectItem = new UISelectItem();
							selectItem.setLabel(cIntent.getName());
							selectItem.setShortDesc(cIntent.getDescription());
							selectItem.setValue(cIntent);
							selectItem.setDisabled(!cIntent.isEnabled());

							// An intent flagged as selected becomes the choice's value, and the
							// flag is cleared at once, so the preselection applies only to this
							// build.
							if (cIntent.isIntentSelected()) {
								choice.setValue(cIntent);
							}
							cIntent.setIntentSelected(false);

							choice.getChildren().add(selectItem);
							atleastOneSelectItemVisible = true;

						}
					}

					if (atleastOneSelectItemVisible) {
						String choiceLabel = Session.getNlsCommon().getString("text_show");
						choice.setLabel(choiceLabel);
						toolbar.getChildren().add(choice);
					}

				}
			}

			// Set optional Footer
			if (cEntrypod.getFooter() != null) {
				// A 4px spacer comes before the footer, as one comes after the header.
				getChildren().add(new UISpacer(null, "4"));
				UIOutputFormatted output = new UIOutputFormatted();
				output.setStyleUsage("inContextBranding");
				output.setValue(cEntrypod.getFooter());
				getChildren().add(output);
			}

		}

		// State

		public void restoreState(FacesContext context, Object stateObj) {
			// Reads the same indexes that saveState writes: 0 for superclass state, then parent
			// form, operation items, targets and params.
			Object[] values = (Object[]) stateObj;
			super.restoreState(context, values[0]);
			this.parentForm = (NavigationForm) values[1];
			operationItems = (List<OperationNavigationItem>) values[2];
			cTargets = (List<Target>) values[3];
			params = (Map<String, String>) values[4];
		}

		public Object saveState(FacesContext context) {
			// Menu and toolbar are not saved; they are rebuilt from the panel collection in the
			// restored tree.
			Object[] values = new Object[5];
			values[0] = super.saveState(context);
			values[1] = parentForm;
			values[2] = operationItems;
			values[3] = cTargets;
			values[4] = params;

			return values;
		}

		/**
		 * Returns the menu of the first panel collection child, or null when there is none.
		 */
		private UIMenu getInnerMenu() {
			UIMenu menu = null;
			Iterator iterator = getChildren().iterator();
			while (iterator.hasNext()) {
				UIComponent c = (UIComponent) iterator.next();
				if (c instanceof UIPanelCollection) {
					UIPanelCollection panel = (UIPanelCollection) c;
					menu = (UIMenu) panel.getMenus();
					break;
				}
			}
			return menu;
		}

		/**
		 * Same search as getInnerMenu, but returns the collection's primary toolbar and not the
		 * secondary one that holds the intent choice.
		 */
		private UIToolbar getInnerToolbar() {
			UIToolbar toolbar = null;
			Iterator iterator = getChildren().iterator();
			while (iterator.hasNext()) {
				UIComponent c = (UIComponent) iterator.next();
				if (c instanceof UIPanelCollection) {
					UIPanelCollection panel = (UIPanelCollection) c;
					toolbar = (UIToolbar) panel.getToolbar();
					break;
				}
			}
			return toolbar;
		}

		/**
		 * Rebuilds the operations menu and toolbar from operationItems and the current targets;
		 * the constructor calls it once and each selection listener calls it again after changing
		 * the targets.
		 */
		protected void produceActions() {

			UIXGroup group = new UIXGroup();

			if (menu == null) {
				menu = getInnerMenu();
			}

			if (menu != null) {
				// Clearing first keeps repeated calls from adding each item twice.
				menu.getChildren().clear();
			}
			if (toolbar == null) {
				toolbar = getInnerToolbar();
			}

			if (toolbar != null) {
				toolbar.getChildren().clear();
			}

			// With no operations both menu and toolbar are hidden and nothing is built.
			if (operationItems.isEmpty()) {
				menu.setRendered(false);
				toolbar.setRendered(false);
				return;
			} else {
				menu.setRendered(true);
				toolbar.setRendered(true);
			}

			Agent cAgent = null;
			for (OperationNavigationItem item : operationItems) {
				OperationType cOperationType = item.getOperationType();
				// An item is disabled unless its operation accepts the current target set, so an
				// operation that needs a selection stays disabled until rows are picked.
				item.setDisabled(!cOperationType.isTargeted(CanonicUtils.toArray(cTargets)));

				// When the request has no agent and the parent form is an actor form, the actor's
				// agent is stored in the request, so later items in the loop find it there.
				cAgent = Request.getAgent();
				if ((cAgent == null) && (parentForm != null) && (parentForm instanceof AbstractActorNavigationForm)) {
					// Every Operation under an Actor, should have available
					// its Agent
					AbstractActorNavigationForm actorForm = (AbstractActorNavigationForm) parentForm;
					cAgent = actorForm.getActor().getAgent();
					if (cAgent != null) {
						Request.setAgent(cAgent);
					}
				}

				boolean buttonOnly = StyleUtils.isShowAsButtonOnly(cOperationType), menuAndButton = StyleUtils
						.isShowAsMenuAndButton(cOperationType), menuOnly = StyleUtils.isShowAsMenuOnly(cOperationType), addSeparator = StyleUtils
						.isAddSeparator(cOperationType);

				// An operation with none of the three display styles is shown as both a menu item
				// and a button.
				if (!buttonOnly && !menuOnly && !menuAndButton) {
					menuAndButton = true;
				}

				// Each menu item gets its own listener that holds the parent form and this
				// operation item.
				if (menuOnly || menuAndButton) {

					UICommandMenuItem menuItem = UINavigable.getUICommandMenuItem(item);
					menuItem.addActionListener(new CommandMenuItemActionListener(parentForm, item));
					menu.getChildren().add(menuItem);
				}
				if (menuAndButton || buttonOnly) {

					UICommandToolbarButton button = UINavigable.getUICommandToolbarButton(item);
					button.setText(item.getText());
					button.addActionListener(new CommandToolbarButtonActionListener(parentForm, item));

					// A separator closes the current group and starts a new one. Example: A, B
					// with separator, C give groups [A] and [B, C].
					if (addSeparator) {
						toolbar.getChildren().add(group);
						group = new UIXGroup();
					}

					group.getChildren().add(button);
				}

			}
			// The last group is added after the loop, even when it holds no button.
			toolbar.getChildren().add(group);
			toolbar.setInlineStyle("width:100%");

			// When every operation is button only, the menu has no children and is hidden again.
			if (menu.getChildren().size() == 0) {
				menu.setRendered(false);
			}

			if (toolbar.getChildren().size() == 0) {
				toolbar.setRendered(false);
			}

		}

		/**
		 * Read by the attribute change listener to put the parent form into the intent context.
		 */
		protected NavigationForm getParentForm() {
			return parentForm;
		}

		/**
		 * Returns the live list, not a copy; selection listeners change it in place.
		 */
		protected List<Target> getTargets() {
			return cTargets;
		}

		public Map<String, String> getParams() {
			return params;
		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}

		/**
		 * Falls back to the panel collection when the transient field is null, as it is after a
		 * state restore.
		 */
		protected UIMenu getMenu() {
			if (menu == null) {
				menu = getInnerMenu();
			}
			return menu;
		}

		/**
		 * Same fallback as getMenu, for the primary toolbar.
		 */
		protected UIToolbar getLocalToolbar() {
			if (toolbar == null) {
				toolbar = getInnerToolbar();
			}
			return toolbar;
		}

		/**
		 * Used by selection listeners to bind the field to the menu found in the panel collection.
		 */
		protected void setMenu(UIMenu menu) {
			this.menu = menu;
		}

		protected void setLocalToolbar(UIToolbar toolbar) {
			this.toolbar = toolbar;
		}

	}

	/**
	 * Expects the table to sit directly in the panel collection, which sits directly in a
	 * UIEntrypodDetail; any other nesting throws IllegalStateException.
	 */
	public static class EntrypodDetailTableSelectionListener implements SelectionListener {

		public EntrypodDetailTableSelectionListener() {
			// Empty for UIComponent interaction
		}

		public void processSelection(final SelectionEvent selectionEvent) {
			final UITable table = (UITable) selectionEvent.getComponent();

			// Each selected row is a Map; the entity is stored under the key Entity.class.
			final java.util.List rows = table.getSelectedRowData();

			if (table.getParent().getParent() instanceof UIEntrypodDetail) {
				UIEntrypodDetail entrypodDetail = (UIEntrypodDetail) table.getParent().getParent();
				// Clears the list before refilling it, so the targets are exactly the current
				// selection; an empty selection leaves them empty.
				entrypodDetail.getTargets().clear();

				final int size = rows.size();

				Object row;
				Entity entity;
				for (int i = 0; i < size; ++i) {
					row = rows.get(i);
					entity = (Entity) ((Map) row).get(Entity.class);
					entrypodDetail.getTargets().add(entity);
				}

				// Binds menu and toolbar from the collection before rebuilding, since the
				// transient fields may be null after a restore.
				if (table.getParent() instanceof UIPanelCollection) {
					UIPanelCollection panelCollection = (UIPanelCollection) table.getParent();
					if ((panelCollection.getToolbar() != null) && (panelCollection.getToolbar() instanceof UIToolbar)) {
						entrypodDetail.setLocalToolbar((UIToolbar) panelCollection.getToolbar());
					}

					if ((panelCollection.getMenus() != null) && (panelCollection.getMenus() instanceof UIMenu)) {
						entrypodDetail.setMenu((UIMenu) panelCollection.getMenus());
					}
				}

				// Rebuilds items with enabled states based on the new targets, then sends the menu
				// and toolbar back in a partial render.
				entrypodDetail.produceActions();

				Trinidad.partialRender(entrypodDetail.getMenu());
				Trinidad.partialRender(entrypodDetail.getLocalToolbar());

			} else {
				throw new IllegalStateException("table.getParent().getParent() not instanceof UIEntrypodDetail");
			}
		}
	}

	/**
	 * Same steps as the table listener, for a tree table nested the same way.
	 */
	public static class EntrypodDetailTreeTableSelectionListener implements SelectionListener {

		public EntrypodDetailTreeTableSelectionListener() {
			// Empty for UIComponent interaction
		}

		public void processSelection(final SelectionEvent selectionEvent) {
			final UITreeTable treeTable = (UITreeTable) selectionEvent.getComponent();

			final java.util.List rows = treeTable.getSelectedRowData();

			if (treeTable.getParent().getParent() instanceof UIEntrypodDetail) {
				UIEntrypodDetail entrypodDetail = (UIEntrypodDetail) treeTable.getParent().getParent();
				// Entities come from the selected row maps under Entity.class and replace the
				// previous targets.
				entrypodDetail.getTargets().clear();

				final int size = rows.size();

				Object row;
				Entity entity;
				for (int i = 0; i < size; ++i) {
					row = rows.get(i);
					entity = (Entity) ((Map) row).get(Entity.class);
					entrypodDetail.getTargets().add(entity);
				}

				if (treeTable.getParent() instanceof UIPanelCollection) {
					UIPanelCollection panelCollection = (UIPanelCollection) treeTable.getParent();
					if ((panelCollection.getToolbar() != null) && (panelCollection.getToolbar() instanceof UIToolbar)) {
						entrypodDetail.setLocalToolbar((UIToolbar) panelCollection.getToolbar());
					}

					if ((panelCollection.getMenus() != null) && (panelCollection.getMenus() instanceof UIMenu)) {
						entrypodDetail.setMenu((UIMenu) panelCollection.getMenus());
					}

				}

				entrypodDetail.produceActions();

				Trinidad.partialRender(entrypodDetail.getMenu());
				Trinidad.partialRender(entrypodDetail.getLocalToolbar());

			} else {
				throw new IllegalStateException("treeTable.getParent() not instanceof UIEntrypodDetail");
			}
		}
	}

	/**
	 * Same steps as the table listener, for a tree nested the same way.
	 */
	public static class EntrypodDetailTreeSelectionListener implements SelectionListener {

		public EntrypodDetailTreeSelectionListener() {
			// Empty for UIComponent interaction
		}

		public void processSelection(final SelectionEvent selectionEvent) {

			final UITree tree = (UITree) selectionEvent.getComponent();

			final java.util.List rows = tree.getSelectedRowData();

			if (tree.getParent().getParent() instanceof UIEntrypodDetail) {
				UIEntrypodDetail entrypodDetail = (UIEntrypodDetail) tree.getParent().getParent();
				// Targets are replaced with the entities of the selected tree rows.
				entrypodDetail.getTargets().clear();

				final int size = rows.size();
				Object row;
				Entity entity;
				for (int i = 0; i < size; ++i) {
					row = rows.get(i);
					entity = (Entity) ((Map) row).get(Entity.class);
					entrypodDetail.getTargets().add(entity);
				}

				if (tree.getParent() instanceof UIPanelCollection) {
					UIPanelCollection panelCollection = (UIPanelCollection) tree.getParent();
					if ((panelCollection.getToolbar() != null) && (panelCollection.getToolbar() instanceof UIToolbar)) {
						entrypodDetail.setLocalToolbar((UIToolbar) panelCollection.getToolbar());
					}

					if ((panelCollection.getMenus() != null) && (panelCollection.getMenus() instanceof UIMenu)) {
						entrypodDetail.setMenu((UIMenu) panelCollection.getMenus());
					}

				}

				entrypodDetail.produceActions();

				Trinidad.partialRender(entrypodDetail.getMenu());
				Trinidad.partialRender(entrypodDetail.getLocalToolbar());

			} else {
				throw new IllegalStateException("tree.getParent() not instanceof UIEntrypodDetail");
			}
		}
	}

	/**
	 * Sends the intent chosen in the select-one choice to the controller through the attribute
	 * change path.
	 */
	public static class EntrypodDetailAttributeChangeListener implements AttributeChangeListener {

		/**
		 * Only the two-argument constructor sets these fields; the no-argument one leaves both
		 * null.
		 */
		private Entrypod cEntrypod;
		private Controller controller;

		public EntrypodDetailAttributeChangeListener() {
			// Empty for UIComponent interaction
		}

		public EntrypodDetailAttributeChangeListener(Entrypod cEntrypod, Controller controller) {
			this.cEntrypod = cEntrypod;
			this.controller = controller;
		}

		public void processAttributeChange(final AttributeChangeEvent event) {

			// Finds the nearest enclosing UIEntrypodDetail to read the parent form for the intent
			// context.
			UIEntrypodDetail entrypodDetail = (UIEntrypodDetail) UIUtils.findFirstParentOfClass(event.getComponent(),
					UIEntrypodDetail.class);

			UISelectOneChoice choice = (UISelectOneChoice) event.getComponent();
			Intent cIntent = (Intent) event.getNewValue();
			// Sets the new intent as the choice's value before sending it; a null intent only
			// clears the choice.
			choice.setValue(cIntent);
			if (cIntent != null) {

				final java.util.Map context = Request.getContextMap("doHandleIntent");
				context.put("parent", entrypodDetail.getParentForm());

				// Set the current IntentEvent in the Request scope
				IntentEvent cEvent = new IntentEvent(cEntrypod, cIntent);
				Request.setIntentEvent(cEvent);
				controller.doHandleIntent(context);

			}

		}

	}

	// Menu Item

	public static class CommandMenuItemActionListener implements ActionListener, StateHolder {

		/**
		 * The operation item and parent form are given when produceActions builds the menu item
		 * and travel through saveState and restoreState.
		 */
		private OperationNavigationItem item;
		private NavigationForm parentForm;

		public CommandMenuItemActionListener() {
			// Empty for UIComponent interaction
		}

		public CommandMenuItemActionListener(final NavigationForm parentForm, final OperationNavigationItem item) {
			this.parentForm = parentForm;
			this.item = item;
		}

		/**
		 * Passes the operation item as "source", the parent form as "parent" and, when the
		 * enclosing detail has any, its params as "auxParams" to the current console's controller.
		 */
		public void processAction(ActionEvent actionEvent) {
			java.util.Map context = Request.getContextMap("doSelectOperationNavigation");

			UIComponent uiC = actionEvent.getComponent();
			UIEntrypodDetail entrypodDetail = (UIEntrypodDetail) UIUtils.findFirstParentOfClass(uiC,
					UIEntrypodDetail.class);

			if (entrypodDetail != null) {
				Map<String, String> params = entrypodDetail.getParams();
				if (params != null) {
					context.put("auxParams", params);
				}
			}

			context.put("parent", parentForm);
			context.put("source", item);

			Controller controller = (Controller) Request.getCurrentConsole().getController();
			controller.doSelectOperationNavigation(context);
		}

		// State

		public boolean isTransient() {
			// Returning false makes Faces keep this listener in saved state through saveState.
			return false;
		}

		/**
		 * Index 0 is the item and index 1 the parent form, the same layout saveState writes.
		 */
		public void restoreState(FacesContext context, Object stateObj) {
			Object[] values = (Object[]) stateObj;
			this.item = (OperationNavigationItem) values[0];
			this.parentForm = (NavigationForm) values[1];
		}

		public Object saveState(FacesContext context) {
			Object[] values = new Object[2];
			values[0] = item;
			values[1] = parentForm;

			return values;
		}

		public void setTransient(boolean transientState) {
		}
	}

	// Toolbar Button

	public static class CommandToolbarButtonActionListener implements ActionListener, StateHolder {

		/**
		 * Same state and dispatch as the menu item listener, attached to toolbar buttons.
		 */
		private OperationNavigationItem item;
		private NavigationForm parentForm;

		public CommandToolbarButtonActionListener() {
			// Empty for UIComponent interaction
		}

		public CommandToolbarButtonActionListener(final NavigationForm parentForm,
				final OperationNavigationItem item) {
			this.parentForm = parentForm;
			this.item = item;
		}

		/**
		 * The controller comes from the current console in the request, not the session controller
		 * used for intents.
		 */
		public void processAction(ActionEvent actionEvent) {
			java.util.Map context = Request.getContextMap("doSelectOperationNavigation");

			UIComponent uiC = actionEvent.getComponent();
			UIEntrypodDetail entrypodDetail = (UIEntrypodDetail) UIUtils.findFirstParentOfClass(uiC,
					UIEntrypodDetail.class);

			if (entrypodDetail != null) {
				Map<String, String> params = entrypodDetail.getParams();
				if (params != null) {
					context.put("auxParams", params);
				}
			}

			context.put("parent", parentForm);
			context.put("source", item);

			Controller controller = (Controller) Request.getCurrentConsole().getController();
			controller.doSelectOperationNavigation(context);
		}

		// State

		public boolean isTransient() {
			// Not transient, so the listener is saved and restored along with its button.
			return false;
		}

		public void restoreState(FacesContext context, Object stateObj) {

			// Reads the item at index 0 and the parent form at index 1, matching saveState.
			Object[] values = (Object[]) stateObj;
			this.item = (OperationNavigationItem) values[0];
			this.parentForm = (NavigationForm) values[1];
		}

		public Object saveState(FacesContext context) {

			Object[] values = new Object[2];
			values[0] = item;
			values[1] = parentForm;

			return values;
		}

		public void setTransient(boolean transientState) {
		}
	}

}
