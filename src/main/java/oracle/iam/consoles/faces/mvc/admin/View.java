/*
 * Builds and refreshes the admin console's search workspace: an entity query bar, advanced and
 * browse search links, an operation menu, a context menu, an operation toolbar and a result
 * collection. init builds every region without partial rendering. The render hooks rebuild all
 * regions or a subset and partially render what changed. The three produce methods that build
 * navigation items copy the request's search navigation form into the shared parent field, and
 * each navigation listener they create captures that form. The nested listener classes send user
 * events back to the current console's Controller, passing a context map obtained from Request for
 * the matching action.
 */
package oracle.iam.consoles.faces.mvc.admin;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.logging.Level;

import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;
import javax.faces.event.ValueChangeEvent;
import javax.faces.event.ValueChangeListener;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.adf.view.rich.component.rich.layout.RichPanelGroupLayout;
import oracle.adf.view.rich.component.rich.layout.RichToolbar;
import oracle.adf.view.rich.component.rich.nav.RichCommandLink;
import oracle.adf.view.rich.component.rich.output.RichPanelCollection;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.faces.component.UIMenu;
import oracle.iam.consoles.faces.component.UIQuickQuery;
import oracle.iam.consoles.faces.component.data.UITable;
import oracle.iam.consoles.faces.component.data.UITree;
import oracle.iam.consoles.faces.component.data.UITreeTable;
import oracle.iam.consoles.faces.component.input.UIInputText;
import oracle.iam.consoles.faces.component.input.UISelectItem;
import oracle.iam.consoles.faces.component.input.UISelectOneChoice;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.layout.UIToolbar;
import oracle.iam.consoles.faces.component.navigation.UICommandLink;
import oracle.iam.consoles.faces.component.navigation.UICommandMenuItem;
import oracle.iam.consoles.faces.component.navigation.UICommandToolbarButton;
import oracle.iam.consoles.faces.component.output.UIPanelCollection;
import oracle.iam.consoles.faces.event.NavigationListener;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.ActorActionItem;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.render.canonic.CursorRenderer;
import oracle.iam.consoles.faces.render.canonic.WelcomeRenderer;
import oracle.iam.consoles.faces.render.navigation.UINavigable;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Trinidad;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.agentry.Agent;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.model.Arguments;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Option;

import org.apache.myfaces.trinidad.event.SelectionEvent;
import org.apache.myfaces.trinidad.event.SelectionListener;
import org.apache.myfaces.trinidad.event.SortEvent;
import org.apache.myfaces.trinidad.event.SortListener;

/**
 * Admin console view. Its component fields are transient, so after deserialization they are null;
 * each produce method creates its component again when the field is null.
 */
public class View extends oracle.iam.consoles.faces.mvc.canonic.View {

  private static final long serialVersionUID = 21749097582319897L;
  // entity search field
  private transient RichPanelGroupLayout entityQueryBar;
  // advanced search
  private transient RichCommandLink advancedSearchLink;
  // browse search
  private transient RichCommandLink browseSearchLink;
  // operation container
  private transient RichMenu globalOperationMenu;
  /**
   * Holds one button per toolbar navigable, followed by a search-expansion button.
   */
  private transient RichToolbar globalOperationToolbar;
  // entity container
  private transient RichPanelCollection globalResultCollection;
  /**
   * Only the accessors here read or write this toolbar.
   */
  private transient RichToolbar globalSearchExpansionToolbar;
  /**
   * Menu whose items come from the model's global context menu items; the result table, tree and
   * tree table name it through the id GLOBAL_CONTEXT_MENU_POPUP.
   */
  private transient RichMenu globalContextMenu;
  /**
   * Navigation form handed to every NavigationListener. The menu, context menu and toolbar
   * builders overwrite it only when the request holds a search navigation form, so otherwise the
   * previous value stays.
   */
  private transient NavigationForm parent;
  /**
   * Label text set by produceEntityQueryBar: a localized string, an empty string when the key is
   * missing, or the literal "Select Entity" in choice mode.
   */
  private String searchText;

  /**
   * Registers a WelcomeRenderer, fed the admin resource bundle and the top application
   * navigations, with the renderer factory. getModel must return the admin Model, or the cast
   * throws ClassCastException.
   */
  protected View(Controller controller) {

    super(controller);
    WelcomeRenderer welcomeRenderer = new WelcomeRenderer();
    Model model = (Model)getModel();
    welcomeRenderer.setResourceBundle(model.nlsAdmin);
    welcomeRenderer.setTopApplicationNavigations(model.getTopApplicationNavigations());
    getRendererFactory().getAvailableRenderers().add(welcomeRenderer);
  }

  public final RichPanelGroupLayout getEntityQueryBar() {

    return this.entityQueryBar;
  }

  public final void setEntityQueryBar(RichPanelGroupLayout entityQueryBar) {

    this.entityQueryBar = entityQueryBar;
  }

  public final RichCommandLink getAdvancedSearchLink() {

    return this.advancedSearchLink;
  }

  public final void setAdvancedSearchLink(RichCommandLink advancedSearchLink) {

    this.advancedSearchLink = advancedSearchLink;
  }

  public final RichCommandLink getBrowseSearchLink() {

    return this.browseSearchLink;
  }

  public final void setBrowseSearchLink(RichCommandLink browseSearchLink) {

    this.browseSearchLink = browseSearchLink;
  }

  public final RichMenu getGlobalOperationMenu() {

    return this.globalOperationMenu;
  }

  public final void setGlobalOperationMenu(RichMenu globalOperationMenu) {

    this.globalOperationMenu = globalOperationMenu;
  }

  public final RichMenu getGlobalContextMenu() {

    return this.globalContextMenu;
  }

  public final void setGlobalContextMenu(RichMenu globalContextMenu) {

    this.globalContextMenu = globalContextMenu;
  }

  public final RichToolbar getGlobalOperationToolbar() {

    return this.globalOperationToolbar;
  }

  public final void setGlobalOperationToolbar(RichToolbar globalOperationToolbar) {

    this.globalOperationToolbar = globalOperationToolbar;
  }

  public final RichToolbar getGlobalSearchExpansionToolbar() {

    return this.globalSearchExpansionToolbar;
  }

  public final void setGlobalSearchExpansionToolbar(RichToolbar globalSearchExpansionToolbar) {

    this.globalSearchExpansionToolbar = globalSearchExpansionToolbar;
  }

  public final RichPanelCollection getGlobalResultCollection() {

    return this.globalResultCollection;
  }

  public final void setGlobalResultCollection(RichPanelCollection globalResultCollection) {

    this.globalResultCollection = globalResultCollection;
  }

  public final NavigationForm getParent() {

    return this.parent;
  }

  public final void setParent(NavigationForm parent) {

    this.parent = parent;
  }

  public final String getSearchText() {

    return this.searchText;
  }

  public final void setSearchText(String searchText) {

    this.searchText = searchText;
  }

  /**
   * Nothing is shown yet, so every region is built with partial rendering off.
   */
  @Override
  public void init(Map context) {

    super.init(context);
    produceEntityQueryBar(false);
    produceAdvancedSearchLink(false);
    produceBrowseSearchLink(false);
    produceGlobalOperationMenu(false);
    produceGlobalContextMenu(false);
    produceGlobalOperationToolbar(false);
    produceGlobalResultCollection(false);
  }

  /**
   * After the base render, re-runs renderSearch so the parent's search results refresh. A refresh
   * needs three things: the context "source" is an ActorActionItem, its actor reports that the
   * parent needs a refresh, and that actor's parent runs an operation whose type id is SEARCH. A
   * source of any other type leaves cActor null, so the parent form's actor alone never triggers a
   * refresh.
   */
  @Override
  protected void renderPerform(Map context) {

    super.renderPerform(context);
    // provides a possibility to refresh parent's search results
    Actor parentActor = null;
    Actor cActor = null;
    AbstractActorNavigationForm form = null;
    if (parent instanceof AbstractActorNavigationForm) {
      form = (AbstractActorNavigationForm)parent;
    }

    if (form != null) {
      parentActor = form.getActor();
    }

    // find the actor from which the current navigation has been initialized
    Object obj = context.get("source");
    if (obj instanceof ActorActionItem) {
      ActorActionItem actionItem = (ActorActionItem)obj;
      cActor = actionItem.getActor();
      // since we are refreshing the parent, use the parent of the source
      parentActor = cActor.getParent();
    }

    if (cActor != null && cActor.isParentRefreshNeeded() && parentActor != null
      && parentActor.getOperation().getOperationType().getId().equals("SEARCH")) {
      renderSearch(context);
    }
  }

  /**
   * Runs the same parent-refresh check as renderPerform, after the base confirm render.
   */
  @Override
  protected void renderConfirm(Map context) {

    super.renderConfirm(context);
    // provides a possibility to refresh parent's search results
    Actor parentActor = null;
    Actor cActor = null;
    AbstractActorNavigationForm form = null;
    if (parent instanceof AbstractActorNavigationForm) {
      form = (AbstractActorNavigationForm)parent;
    }

    if (form != null) {
      parentActor = form.getActor();
    }

    // find the actor from which the current navigation has been initialized
    Object obj = context.get("source");
    if (obj instanceof ActorActionItem) {
      ActorActionItem actionItem = (ActorActionItem)obj;
      cActor = actionItem.getActor();
      // since we are refreshing the parent, use the parent of the source
      parentActor = cActor.getParent();
    }

    if (cActor != null && cActor.isParentRefreshNeeded() && parentActor != null
      && parentActor.getOperation().getOperationType().getId().equals("SEARCH")) {
      renderSearch(context);
    }
  }

  /**
   * A non-null "rendered" entry in the context means this pass has already been handled, so
   * nothing is rebuilt. Otherwise every region is rebuilt and partially rendered, except the
   * context menu, which is rebuilt without partial rendering.
   */
  @Override
  protected void renderSelectApplicationNavigation(Map context) {

    if (context.get("rendered") != null) {
      return;
    }

    super.renderSelectApplicationNavigation(context);
    produceEntityQueryBar(true);
    produceAdvancedSearchLink(true);
    produceBrowseSearchLink(true);
    produceGlobalOperationMenu(true);
    produceGlobalContextMenu(false);
    produceGlobalOperationToolbar(true);
    produceGlobalResultCollection(true);
  }

  /**
   * Rebuilds the menus, toolbar and results, then publishes the search navigation form as the
   * request's parent form. The produce calls run first, so they read the search form before it is
   * also stored as the parent.
   */
  protected void renderSearch(Map context) {

    produceGlobalOperationMenu(true);
    produceGlobalContextMenu(false);
    produceGlobalOperationToolbar(true);
    produceGlobalResultCollection(true);
    NavigationForm form = Request.getSearchNavigationForm();
    Request.setParentNavigationForm(form);
  }

  /**
   * Browse, filter and expansion render only the form region that the base view provides.
   */
  protected void renderBrowse(Map context) {

    produceFormRegion(true);
  }

  protected void renderPrepareFilter(Map context) {

    produceFormRegion(true);
  }

  protected void renderFilter(Map context) {

    produceFormRegion(true);
  }

  /**
   * Rebuilds the menus and the toolbar but leaves the result collection alone, so the table's
   * current selection survives.
   */
  protected void renderResetTarget(Map context) {

    produceGlobalOperationMenu(true);
    produceGlobalContextMenu(false);
    produceGlobalOperationToolbar(true);
  }

  protected void renderExpandSearchResults(Map context) {

    produceFormRegion(true);
  }

  /**
   * Works in two modes. When the model has a search operation, the bar holds a quick query with a
   * text input; otherwise it holds a select-one choice of entities. The child is rebuilt only when
   * the bar is missing, empty, or holds the other mode's component; otherwise the existing child
   * is reused and only its properties are refreshed.
   */
  protected void produceEntityQueryBar(boolean partialRendered) {

    Model model = (Model)this.getModel();
    boolean hasSearchOperation = model.hasSearchOperation();
    if (hasSearchOperation) {

      if (entityQueryBar == null || entityQueryBar.getChildren().size() == 0
        || entityQueryBar.getChildren().get(0) instanceof UISelectOneChoice) {
        if (entityQueryBar == null) {
          entityQueryBar = new UIPanelGroupLayout();
        }

        entityQueryBar.setLayout("horizontal");

        // The label is a single space, so the query shows no visible label text.
        UIQuickQuery query = new UIQuickQuery();
        query.setLabel(" ");
        query.setLayout("vertical");
        entityQueryBar.getChildren().clear();
        entityQueryBar.getChildren().add(query);

        UIInputText input = new UIInputText();
        input.setId("simpleSearchInput");
        input.setSimple(true);
        query.getChildren().add(input);

        // The listener is attached only when the query is created, so reusing the bar does not
        // stack listeners.
        query.addQueryListener(new EntityQueryBarQueryListener());
      }

      // Both branches of the rebuild rule leave the quick query as the first child, with the text
      // input as its first child.
      UIQuickQuery query = (UIQuickQuery)entityQueryBar.getChildren().get(0);
      query.setVisible(hasSearchOperation);

      UIInputText input = (UIInputText)query.getChildren().get(0);
      if (hasSearchOperation) {
        EntityType searchEntityType = model.getSearchEntityType();
        if (searchEntityType != null) {
          // The configured entity type replaces the raw one before its translation id is read.
          searchEntityType = (EntityType)model.getConfigured(searchEntityType);

          String propertyKey = null;
          if (searchEntityType.getTransId() != null) {
            // For example, a transId of "user" gives the key search_entity.user.text. When transId
            // is null, searchText keeps its previous value.
            propertyKey = "search_entity." + searchEntityType.getTransId() + ".text";
            __.LOGGER.log(Level.FINEST, "Admin View: Getting Search Text with property key [" + propertyKey + "]");
            try {
              this.searchText = model.nlsAdmin.getString(propertyKey);
            } catch (MissingResourceException e) {
              __.LOGGER.log(Level.WARNING, "Missing resource. Can't find key [" + propertyKey + "] in Admin.properties");
              this.searchText = "";
            }
          }
        }

        // A model search description, when present, replaces the default bundle strings on the
        // query and on the input.
        String searchDesc = model.getSearchDescription();
        if (searchDesc == null) {
          query.setSearchDesc(model.nlsCommon.getString("description_searchOperation"));
          query.setShortDesc(model.nlsCommon.getString("description_searchOperation"));
          input.setShortDesc(model.nlsCommon.getString("description_searchInput"));
        } else {
          query.setSearchDesc(searchDesc);
          query.setShortDesc(searchDesc);
          input.setShortDesc(searchDesc);
        }
      }
      // The input is disabled whenever the query is hidden.
      input.setDisabled(!query.isVisible());
      // clear the value
      input.setValue(null);

      // The bar's parent is repainted so that a replaced child shows up too.
      if (partialRendered) {
        Trinidad.partialRender(entityQueryBar.getParent());
      }
    } else {
      // select one choice
      if (entityQueryBar == null || entityQueryBar.getChildren().size() == 0
        || entityQueryBar.getChildren().get(0) instanceof UIQuickQuery) {
        if (entityQueryBar == null) {
          entityQueryBar = new UIPanelGroupLayout();
        }

        entityQueryBar.setLayout("horizontal");

        // find the operationType for Search Operation
        Agency cAgency = Agency.get();
        OperationNavigationItem item = (OperationNavigationItem)model.getOperationNavigation("SEARCH");
        Actor cActor = cAgency.getActor(item.getOperationType(), null);

        // The attribute at index 1 of the search operation's first step supplies the entity
        // options shown in the choice.
        Arguments arguments = cActor.getOperation().getSteps().first().getArguments();
        Attribute searchAttr = (Attribute)arguments.get(1);

        UISelectOneChoice selectOneComp = new UISelectOneChoice();
        for (Option cOption : searchAttr.getOptions()) {
          UISelectItem selectItem = new UISelectItem();
          selectItem.setLabel(cOption.getText());
          selectItem.setShortDesc(cOption.getText());
          selectItem.setValue(cOption.get());
          selectOneComp.getChildren().add(selectItem);

          // Make the first default entity as the selected
          if (cOption.isDefault() && selectOneComp.getValue() == null) {
            selectOneComp.setValue(cOption.get());
          }
        }
        selectOneComp.setDisabled(false);
        entityQueryBar.getChildren().clear();
        entityQueryBar.getChildren().add(0, selectOneComp);
        this.searchText = "Select Entity";
      }
      UISelectOneChoice input = (UISelectOneChoice)entityQueryBar.getChildren().get(0);
      // Auto-submit posts each change at once, which fires EntitySelectListener.
      input.setAutoSubmit(true);
      input.setDisabled(false);
      String searchDesc = model.getSearchDescription();
      if (searchDesc == null) {
        input.setShortDesc(model.nlsCommon.getString("description_searchInput"));        
      } else {
        input.setShortDesc(searchDesc);
      }
      // This part runs on every call, including reuse, so the listener is added only when none is
      // attached yet.
      if (input.getValueChangeListeners().length == 0) {
        input.addValueChangeListener(new EntitySelectListener());
      }
      if (partialRendered) {
        Trinidad.partialRender(entityQueryBar.getParent());
      }
    }
  }

  /**
   * The link and its listener are created once; its visibility is recomputed on every call from
   * whether the model has a filter operation.
   */
  protected void produceAdvancedSearchLink(boolean partialRendered) {

    if (advancedSearchLink == null) {
      advancedSearchLink = new UICommandLink();
      advancedSearchLink.addActionListener(new AdvancedSearchActionListener());
    }

    Model model = (Model)this.getModel();
    advancedSearchLink.setVisible(model.hasFilterOperation());

    if (partialRendered) {
      Trinidad.partialRender(advancedSearchLink);
    }
  }

  /**
   * Same pattern as the advanced link, with visibility tied to the browse operation.
   */
  protected void produceBrowseSearchLink(boolean partialRendered) {

    if (browseSearchLink == null) {
      browseSearchLink = new UICommandLink();
      browseSearchLink.addActionListener(new BrowseSearchActionListener());
    }

    Model model = (Model)this.getModel();
    browseSearchLink.setVisible(model.hasBrowseOperation());

    if (partialRendered) {
      Trinidad.partialRender(browseSearchLink);
    }
  }

  /**
   * Clears the menu and rebuilds it on every call, so items never pile up across renders.
   */
  protected void produceGlobalOperationMenu(boolean partialRendered) {

    if (globalOperationMenu == null) {
      globalOperationMenu = new UIMenu();
    }

    globalOperationMenu.getChildren().clear();
    // The parent is updated before the listeners are created, so each new item navigates against
    // the latest search form.
    NavigationForm form = Request.getSearchNavigationForm();
    if (form != null) {
      this.parent = form;
    }

    Model model = (Model)this.getModel();
    List<? extends Navigable> navigables = model.getGlobalOperationMenuItems();

    int size = navigables.size();
    for (int i = 0; i < size; i++) {
      Navigable navigable = navigables.get(i);

      boolean buttonOnly = false;
      if (navigable instanceof OperationNavigationItem) {
        OperationType cOperationType = ((OperationNavigationItem)navigable).getOperationType();
        // When the request has no agent yet, the model sets one for the operation's entity type
        // before the button-only style is checked.
        Agent cAgent = Request.getAgent();
        if (cAgent == null) {
          model.setAgentInRequest(cOperationType.getEntityType());
        }
        // operations shown only as a button are left out of the menu
        buttonOnly = StyleUtils.isShowAsButtonOnly(cOperationType);      
      }
      
      if (!buttonOnly) {
        UICommandMenuItem item = UINavigable.getUICommandMenuItem((NavigationItem)navigable);
        item.addActionListener(new NavigationListener(NavigationListener.Type.OPERATION_NAVIGATION, this.parent,
          navigable));
        globalOperationMenu.getChildren().add(item);
      }
    }

    // An empty menu is disabled and shows the "no operations" text. This happens, for example,
    // when every operation is button-only.
    if (globalOperationMenu.getChildren().isEmpty()) {
      globalOperationMenu.setDisabled(true);
      globalOperationMenu.setText(model.nlsCommon.getString("text_noOperations"));
      globalOperationMenu.setShortDesc(model.nlsCommon.getString("description_noOperations"));
    } else {
      globalOperationMenu.setDisabled(false);
      globalOperationMenu.setText(model.nlsCommon.getString("text_operations"));
      globalOperationMenu.setShortDesc(model.nlsCommon.getString("description_operations"));
    }

    if (partialRendered) {
      Trinidad.partialRender(globalOperationMenu);
    }
  }

  /**
   * Rebuilds the menu the same way as the operation menu, but filters no items and never disables
   * the menu.
   */
  protected void produceGlobalContextMenu(boolean partialRendered) {

    if (globalContextMenu == null) {
      globalContextMenu = new UIMenu();
    }

    globalContextMenu.getChildren().clear();

    NavigationForm form = Request.getSearchNavigationForm();
    if (form != null) {
      this.parent = form;
    }

    Model model = (Model)this.getModel();
    List<? extends Navigable> navigables = model.getGlobalContextMenuItems();

    int size = navigables.size();
    for (int i = 0; i < size; i++) {
      Navigable navigable = navigables.get(i);
      UICommandMenuItem item = UINavigable.getUICommandMenuItem((NavigationItem)navigable);
      item.addActionListener(new NavigationListener(NavigationListener.Type.OPERATION_NAVIGATION, this.parent,
        navigable));
      globalContextMenu.getChildren().add(item);
    }

    if (partialRendered) {
      Trinidad.partialRender(globalContextMenu);
    }
  }

  /**
   * Rebuilds the toolbar from the model's toolbar items and then appends an icon button that
   * expands the search results.
   */
  protected void produceGlobalOperationToolbar(boolean partialRendered) {

    if (globalOperationToolbar == null) {
      globalOperationToolbar = new UIToolbar();
    }

    globalOperationToolbar.getChildren().clear();

    NavigationForm form = Request.getSearchNavigationForm();
    if (form != null) {
      this.parent = form;
    }

    Model model = (Model)this.getModel();
    List<? extends Navigable> navigables = model.getGlobalOperationToolbarItems();

    int size = navigables.size();
    for (int i = 0; i < size; i++) {
      Navigable navigable = navigables.get(i);
      UICommandToolbarButton item = UINavigable.getUICommandToolbarButton((NavigationItem)navigable);
      item.addActionListener(new NavigationListener(NavigationListener.Type.OPERATION_NAVIGATION, this.parent,
        navigable));
      globalOperationToolbar.getChildren().add(item);
    }

    // Added last, so it always follows the navigation buttons.
    UICommandToolbarButton button = new UICommandToolbarButton();
    button.setIcon("/images/maximize_ena.png");
    button.setDisabledIcon("/images/maximize_dis.png");
    button.setHoverIcon("/images/maximize_ovr.png");
    button.setDepressedIcon("/images/maximize_dwn.png");
    button.setShortDesc(model.nlsCommon.getString("alternativeText_searchExpand"));
    button.setInlineStyle("width:16px; height:16px");

    Cursor cCursor = model.getGlobalCursor();
    // Expansion is offered only for a non-null, non-hierarchical global cursor.
    button.setDisabled(cCursor == null || cCursor.isHierarchical());

    button.addActionListener(new GlobalOperationActionListener());
    globalOperationToolbar.getChildren().add(button);
    globalOperationToolbar.setInlineStyle("width:100%");

    if (partialRendered) {
      Trinidad.partialRender(globalOperationToolbar);
    }
  }

  /**
   * Renders the model's global cursor through CursorRenderer and places the resulting component as
   * the collection's only child.
   */
  protected void produceGlobalResultCollection(boolean partialRendered) {

    if (globalResultCollection == null) {
      globalResultCollection = new UIPanelCollection();
    }

    globalResultCollection.getChildren().clear();

    Model model = (Model)this.getModel();
    Cursor cCursor = model.getGlobalCursor();
    CursorRenderer renderer = CursorRenderer.getInstance();
    UIComponent comp = renderer.render(cCursor);

    boolean hasSearchOperation = model.hasSearchOperation();
    // Only a flat table gets column reordering disabled and a sort listener. All three component
    // kinds get multiple row selection, the shared context menu and a selection listener.
    if (comp instanceof UITable) {
      UITable table = (UITable)comp;
      table.setDisableColumnReordering(true);
      // hide the filter
      table.setFilterVisible(false);
      table.setRowSelection("multiple");
      table.setContextMenuId("GLOBAL_CONTEXT_MENU_POPUP");
      table.addSortListener(new GlobalResultSortListener());
      table.addSelectionListener(new GlobalResultSelectionListener());
    } else if (comp instanceof UITreeTable) {
      UITreeTable treeTable = (UITreeTable)comp;
      treeTable.setRowSelection("multiple");
      treeTable.setContextMenuId("GLOBAL_CONTEXT_MENU_POPUP");
      treeTable.addSelectionListener(new GlobalResultSelectionListener());
    } else if (comp instanceof UITree) {
      UITree tree = (UITree)comp;
      tree.setRowSelection("multiple");
      tree.setContextMenuId("GLOBAL_CONTEXT_MENU_POPUP");
      tree.addSelectionListener(new GlobalResultSelectionListener());
    }

    // With no rendered component, an empty table stands in its place. Its message is the "no
    // search conducted" text when a search operation exists, and a single space otherwise.
    if (comp == null) {
      String noSearchConducted = " ";
      if (hasSearchOperation) {
        noSearchConducted = model.nlsCommon.getString("message_noSearchConducted");
      }
      UITable table = UITable.newEmptyTable(noSearchConducted);
      table.setContextMenuId("GLOBAL_CONTEXT_MENU_POPUP");
      comp = table;
    }
    globalResultCollection.getChildren().add(comp);

    if (partialRendered) {
      Trinidad.partialRender(globalResultCollection);
    }
  }

  /**
   * Reads the selection from the collection's first child. Returns an empty list when the
   * collection is missing, has no children, or holds a component of another type.
   */
  protected List getSelectedRows() {

    if (globalResultCollection != null && globalResultCollection.getChildCount() > 0) {
      UIComponent comp = globalResultCollection.getChildren().get(0);
      if (comp instanceof UITable) {
        return ((UITable)comp).getSelectedRowData();
      } else if (comp instanceof UITree) {
        return ((UITree)comp).getSelectedRowData();
      } else if (comp instanceof UITreeTable) {
        return ((UITreeTable)comp).getSelectedRowData();
      }
    }

    return Collections.emptyList();
  }

  /**
   * Puts the text input's value under "searchInput" in the doSearch context and calls the
   * controller's doSearch. It depends on the input being the query's first child, as
   * produceEntityQueryBar builds it.
   */
  public static class EntityQueryBarQueryListener
    implements QueryListener {

    public void processQuery(QueryEvent queryEvent) {

      Map context = Request.getContextMap("doSearch");
      UIQuickQuery query = (UIQuickQuery)queryEvent.getComponent();
      UIInputText input = (UIInputText)query.getChildren().get(0);
      context.put("searchInput", input.getValue());
      __.LOGGER.log(Level.FINEST, "View:: " + input.getValue());
      ((Controller)Request.getCurrentConsole().getController()).doSearch(context);
    }
  }

  /**
   * Sends the newly selected entity value as "searchInput" to the controller's doSearch.
   */
  public static class EntitySelectListener
    implements ValueChangeListener {

    public void processValueChange(ValueChangeEvent vcEvent) {

      Map context = Request.getContextMap("doSearch");
      context.put("searchInput", vcEvent.getNewValue());
      __.LOGGER.log(Level.FINEST, "EntitySelect::View:: " + vcEvent.getNewValue());
      ((Controller)Request.getCurrentConsole().getController()).doSearch(context);
    }
  }

  /**
   * Asks the controller to prepare the advanced filter.
   */
  public static class AdvancedSearchActionListener
    implements ActionListener {

    @Override
    public void processAction(ActionEvent actionEvent) {

      Map context = Request.getContextMap("doPrepareFilter");
      ((Controller)Request.getCurrentConsole().getController()).doPrepareFilter(context);
    }
  }

  /**
   * Asks the controller to start browsing.
   */
  public static class BrowseSearchActionListener
    implements ActionListener {

    @Override
    public void processAction(ActionEvent actionEvent) {

      Map context = Request.getContextMap("doBrowse");
      ((Controller)Request.getCurrentConsole().getController()).doBrowse(context);
    }
  }

  /**
   * Handles the toolbar's expansion button by calling doExpandSearchResults.
   */
  public static class GlobalOperationActionListener
    implements ActionListener {

    @Override
    public void processAction(ActionEvent actionEvent) {

      Map context = Request.getContextMap("doExpandSearchResults");
      ((Controller)Request.getCurrentConsole().getController()).doExpandSearchResults(context);
    }
  }

  /**
   * Clears the table's selected row keys before asking the controller to reset the target. The
   * cast to UITable holds because only table results get this listener.
   */
  public static class GlobalResultSortListener
    implements SortListener {

    public void processSort(SortEvent sortEvent) {

      UITable table = (UITable)sortEvent.getComponent();
      table.getSelectedRowKeys().clear();
      ((Controller)Request.getCurrentConsole().getController()).doResetTarget(Request
        .getContextMap("doResetTarget"));
    }
  }

  /**
   * Calls doResetTarget on every selection change, whether the selection grew or shrank.
   */
  public static class GlobalResultSelectionListener
    implements SelectionListener {

    public void processSelection(SelectionEvent selectionEvent) {
      ((Controller)Request.getCurrentConsole().getController()).doResetTarget(Request
        .getContextMap("doResetTarget"));
    }
  }
}
