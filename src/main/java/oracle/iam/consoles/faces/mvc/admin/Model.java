/*
 * Builds the admin console's navigation state. This is a permission-filtered two-level menu of top
 * items with their application navigations, plus a global cursor form that holds search results,
 * the rows selected as targets, and operation items enabled by those targets. init builds the top
 * menu and then an empty global form. before rebuilds that form's targets from the view's selected
 * rows on each call. search, and perform when a child of a search refreshes its parent, replace
 * the global form with a new result cursor. browse, prepareFilter and expandSearchResults add
 * inline forms instead. Selecting an application navigation swaps in the chosen top item's
 * children and rebuilds the global form without a cursor.
 */
package oracle.iam.consoles.faces.mvc.admin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.common.navigation.Navigations;
import oracle.iam.consoles.faces.event.NavigationListener;
import oracle.iam.consoles.faces.navigation.canonic.CursorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.MessageNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.utils.CanonicUtils;
import oracle.iam.consoles.faces.utils.StyleUtils;
import oracle.iam.consoles.faces.utils.context.Application;
import oracle.iam.consoles.faces.utils.context.Configuration;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.base.Cursor;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.base.NoteException;
import oracle.iam.platform.canonic.base.NoteType;
import oracle.iam.platform.canonic.exception.MenuPermissionsHandlerException;
import oracle.iam.platform.canonic.model.Attribute;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Result;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.plugin.MenuPermissions;
import oracle.iam.platform.canonic.utils.Configurable;
import oracle.iam.platform.canonic.utils.Visitable;
import oracle.iam.platform.canonic.utils.Visitor;
import oracle.iam.platform.context.ContextManager;
import oracle.iam.platform.pluginframework.PluginException;
import oracle.iam.platform.pluginframework.PluginFramework;
import oracle.iam.platform.pluginframework.PluginRegistry;
import oracle.iam.platform.utils.SuperResourceBundle;

public class Model
  extends oracle.iam.consoles.faces.mvc.canonic.Model
{
  private static final long serialVersionUID = 1556098655622726147L;
  /**
   * Appended to a top item's id to form the resource key for its short description, e.g. "users"
   * gives "users.image.shortDesc".
   */
  public static final String TOP_LEVEL_ITEM_SHORT_DESC_ID = ".image.shortDesc";
  public final SuperResourceBundle nlsAdmin;
  /**
   * Final list that produceTopApplicationNavigations clears and refills; the getter returns this
   * same list, not a copy.
   */
  private final List<NavigationItem> topApplicationNavigations;
  /**
   * Null until init runs; produceGlobalCursorForm replaces it with a new form rather than changing
   * the old one.
   */
  private CursorNavigationForm globalCursorForm;
  /**
   * Name passed to the plugin registry to look up the MenuPermissions implementation.
   */
  private static String menuPermissionsPluginName = "oracle.iam.transUI.impl.MenuPermissionsImpl";
  private boolean searchTitleText = false;
  
  protected Model(Controller controller)
  {
    super(controller);
    this.nlsAdmin = produceResources("Admin");
    setResources("admin", this.nlsAdmin);
    this.topApplicationNavigations = new ArrayList();
  }
  
  /**
   * When a SEARCH navigation exists but is not an OperationNavigationItem, it still counts as a
   * search. When it is one whose operation type has style class "SelectEntity", it does not. A
   * missing navigation gives false.
   */
  public final boolean hasSearchOperation()
  {
    Navigable navigable = getOperationNavigation("SEARCH");
    OperationNavigationItem item = null;
    if ((navigable == null) || (!(navigable instanceof OperationNavigationItem))) {
      return navigable != null;
    }
    item = (OperationNavigationItem)navigable;
    String styleClass = item.getOperationType().getStyleClass();
    if ((styleClass != null) && (styleClass.equals("SelectEntity"))) {
      return false;
    }
    return true;
  }
  
  public boolean isSearchTitleText()
  {
    return hasSearchOperation();
  }
  
  public void setSearchTitleText(boolean searchTitleText)
  {
    this.searchTitleText = searchTitleText;
  }
  
  /**
   * Returns null when there is no SEARCH navigation, when it is not an OperationNavigationItem, or
   * when it has no operation type.
   */
  public final String getSearchDescription()
  {
    Navigable navigable = getOperationNavigation("SEARCH");
    String searchDesc = null;
    OperationNavigationItem item = null;
    if ((navigable instanceof OperationNavigationItem))
    {
      item = (OperationNavigationItem)navigable;
      if (item.getOperationType() == null) {
        return searchDesc;
      }
      searchDesc = item.getOperationType().getName();
    }
    return searchDesc;
  }
  
  public final EntityType getSearchEntityType()
  {
    Navigable navigable = getOperationNavigation("SEARCH");
    EntityType entityType = null;
    OperationNavigationItem item = null;
    if ((navigable instanceof OperationNavigationItem))
    {
      item = (OperationNavigationItem)navigable;
      if (item.getOperationType() == null) {
        return entityType;
      }
      entityType = item.getOperationType().getEntityType();
    }
    return entityType;
  }
  
  public final boolean hasFilterOperation()
  {
    return getOperationNavigation("FILTER") != null;
  }
  
  public final boolean hasBrowseOperation()
  {
    return getOperationNavigation("BROWSE") != null;
  }
  
  public final List<NavigationItem> getTopApplicationNavigations()
  {
    return this.topApplicationNavigations;
  }
  
  public final Cursor getGlobalCursor()
  {
    if (this.globalCursorForm == null) {
      return null;
    }
    return this.globalCursorForm.getCursor();
  }
  
  /**
   * Read-only view of the global form's operation items; empty when init has not yet built the
   * form.
   */
  public final List<Navigable> getGlobalOperationMenuItems()
  {
    if (this.globalCursorForm == null) {
      return Collections.emptyList();
    }
    return Collections.unmodifiableList(this.globalCursorForm.getCursorNavigables());
  }
  
  public final Configurable getConfigured(Configurable configurable)
  {
    Agency agency = getAgency();
    return agency.getConfigured(configurable);
  }
  
  /**
   * Keeps only OperationNavigationItems that have an icon. For example, three navigables where two
   * have icons but one of those is a plain Navigable give a one-item list.
   */
  public final List<Navigable> getGlobalOperationToolbarItems()
  {
    if (this.globalCursorForm == null) {
      return Collections.emptyList();
    }
    ArrayList navigables = new ArrayList();
    Iterator iterator = this.globalCursorForm.getCursorNavigables().iterator();
    while (iterator.hasNext())
    {
      Navigable navigable = (Navigable)iterator.next();
      if ((navigable.getIcon() != null) && ((navigable instanceof OperationNavigationItem))) {
        navigables.add(navigable);
      }
    }
    return Collections.unmodifiableList(navigables);
  }
  
  public final List<Navigable> getGlobalContextMenuItems()
  {
    return getGlobalOperationMenuItems();
  }
  
  /**
   * Order matters: produceGlobalCursorForm reads the selected application navigation, which
   * produceTopApplicationNavigations fills in first. Null arguments give a form with no actor,
   * cursor or search input.
   */
  public void init(Map context)
  {
    super.init(context);
    produceTopApplicationNavigations();
    produceGlobalCursorForm(null, null, null);
  }
  
  public void before(Map context)
  {
    // Rebuilds the global targets from the current row selection before any model action uses
    // them.
    super.before(context);
    produceGlobalTargets();
  }
  
  /**
   * Both "source" and "sourceParent" are cast to NavigationItem, and "source" must be non-null. An
   * "extensible" hint returns early with rendered set to false, leaving selection and the global
   * form untouched.
   */
  protected void selectApplicationNavigation(Map context, boolean isDirty)
  {
    NavigationItem parentNavigable = (NavigationItem)context.get("sourceParent");
    NavigationItem navigable = (NavigationItem)context.get("source");
    if (navigable.getHints().get("extensible") != null) {
      context.put("rendered", Boolean.FALSE);
      return;
    }
    // A parent means a second-level item was chosen. The parent is marked selected among the top
    // items, its children become the application navigations, and then the superclass selects the
    // child itself.
    if (parentNavigable != null)
    {
      Navigations.setSelected(getTopApplicationNavigations(), parentNavigable);
      getApplicationNavigations().clear();
      getApplicationNavigations().addAll(parentNavigable.getChildren());
      super.selectApplicationNavigation(context, isDirty);
    }
    else if (getTopApplicationNavigations().contains(navigable))
    {
      Navigations.setSelected(getTopApplicationNavigations(), navigable);
      getApplicationNavigations().clear();
      getApplicationNavigations().addAll(navigable.getChildren());
    }
    else
    {
      super.selectApplicationNavigation(context, isDirty);
    }
    // The global form is rebuilt with no cursor, which drops earlier search results and lists the
    // operations of the newly selected navigation.
    produceGlobalCursorForm(null, null, null);
  }
  
  protected Configuration produceConfiguration()
  {
    return Application.getConfiguration("adminConfiguration");
  }
  
  /**
   * Results are fetched up front only when the filter type asks for search on load. Index 0
   * positions the cursor at the first row. Otherwise the form is built with a null cursor.
   */
  protected void prepareFilter(Map context)
  {
    OperationType filterType = getOperationType("FILTER");
    Actor actor = CanonicUtils.prepareOperation(getAgency(), filterType, null, null);
    CanonicUtils.prepareFilterActor(actor);
    Cursor cursor = null;
    if (StyleUtils.isDoSearchOnLoad(filterType))
    {
      cursor = actor.perform();
      cursor.setIndex(0);
    }
    NavigationForm form = produceNavigationForm(actor, cursor);
    addInlineForm(form);
  }
  
  protected void perform(Map context)
  {
    super.perform(context);
    Actor actor = getActor(context);
    try
    {
      Actor parentActor = actor.getParent();
      // Short-circuit order makes sure parentActor is non-null before its operation is read. Only
      // children of a SEARCH actor that request a parent refresh re-run the search.
      if ((parentActor == null) || (!actor.isParentRefreshNeeded()) || (!parentActor.getOperation().getOperationType().getId().equals("SEARCH"))) {
        return;
      }
      String searchInput = (String)context.get("searchInput");
      __.LOGGER.log(Level.FINEST, "Search Input: " + searchInput);
      // Unlike search, this input is not trimmed before being stored as the form's hint.
      if (searchInput == null) {
        searchInput = "";
      }
      // Re-running the parent search and rebuilding the global form makes the results reflect what
      // the child operation changed.
      Cursor cursor = parentActor.perform();
      produceGlobalCursorForm(actor, cursor, searchInput);
    }
    catch (NoteException exception)
    {
      MessageNavigationForm form = new MessageNavigationForm(actor, exception);
      setMessageForm(form);
    }
  }
  
  protected void search(Map context)
  {
    OperationType searchType = getOperationType("SEARCH");
    Actor actor = CanonicUtils.prepareOperation(getAgency(), searchType, null, null);
    String searchInput = (String)context.get("searchInput");
    __.LOGGER.log(Level.FINEST, "Search Input: " + searchInput);
    if (searchInput == null) {
      searchInput = "";
    }
    // For example, "  smith " becomes "smith", and a missing input becomes an empty search.
    searchInput = searchInput.trim();
    CanonicUtils.prepareSearchActor(actor, searchInput);
    NavigationForm form = produceNavigationForm(actor, null);
    // The search form is stored in the request before perform runs, so it is already set even if
    // the search throws.
    Request.setSearchNavigationForm(form);
    Cursor cursor = actor.perform();
    // The input is kept as the form's "searchInput" hint, which expandSearchResults reads later.
    produceGlobalCursorForm(actor, cursor, searchInput);
  }
  
  protected void browse(Map context)
  {
    OperationType browseType = getOperationType("BROWSE");
    Actor actor = CanonicUtils.prepareOperation(getAgency(), browseType, null, null);
    // Browse performs at once with no input and shows its results as a new inline form.
    Cursor cursor = actor.perform();
    NavigationForm form = produceNavigationForm(actor, cursor);
    addInlineForm(form);
  }
  
  protected void expandSearchResults(Map context)
  {
    OperationType searchType = getOperationType("SEARCH");
    Actor actor = CanonicUtils.prepareOperation(getAgency(), searchType, null, null);
    // Re-runs the search with the input saved in the global form's hint by search or perform, so
    // the global form must already exist.
    String searchInput = (String)globalCursorForm.getHints().get("searchInput");
    __.LOGGER.log(Level.FINEST, "Search Input: " + searchInput);
    if (searchInput == null) {
      searchInput = "";
    }
    CanonicUtils.prepareSearchActor(actor, searchInput);
    Cursor cursor = actor.perform();
    cursor.setIndex(0);
    // When the cursor has no first row, no attributes are changed and an empty result form is
    // still added.
    if (cursor.isAvailable())
    {
      Result result = (Result)cursor.get();
      // make every attribute of the first result visible
      result.accept(new Visitor()
      {
        // Returning true lets the visit continue into nested elements so that attributes at any
        // depth are reached.
        public boolean enter(Visitable visitable)
        {
          if ((visitable instanceof Attribute))
          {
            Attribute attribute = (Attribute)visitable;
            attribute.setVisible(true);
          }
          return true;
        }
        
        public boolean leave(Visitable visitable)
        {
          return false;
        }
      });
    }
    OperationType filterType = getOperationType("FILTER");
    // When a FILTER operation exists, the form is built around a filter actor but still shows the
    // search cursor. Otherwise the search actor is used.
    if (filterType != null)
    {
      actor = CanonicUtils.prepareOperation(getAgency(), filterType, null, null);
      CanonicUtils.prepareFilterActor(actor);
    }
    NavigationForm form = produceNavigationForm(actor, cursor);
    addInlineForm(form);
  }
  
  /**
   * Ensures a welcome form is present. The scan stops at the first form whose id matches, so a
   * welcome form is never added twice.
   */
  protected void produceInlineForms()
  {
    boolean hasWelcomeForm = false;
    Iterator iterator = getInlineForms().iterator();
    while (iterator.hasNext())
    {
      NavigationForm inlineForm = (NavigationForm)iterator.next();
      if (inlineForm.getId().equals(WELCOME_FORM_ID))
      {
        hasWelcomeForm = true;
        break;
      }
    }
    if (!hasWelcomeForm)
    {
      NavigationForm welcomeForm = new NavigationForm();
      welcomeForm.setId(WELCOME_FORM_ID);
      welcomeForm.setText(this.nlsAdmin.getString("text_welcome"));
      welcomeForm.setShortDesc(this.nlsAdmin.getString("description_welcome"));
      welcomeForm.setInline(true);
      welcomeForm.setRemovable(false);
      HashMap map = new HashMap();
      map.put("id", WELCOME_FORM_ID);
      // The content map holds the live application navigation list, not a copy made here.
      map.put("entities", getApplicationNavigations());
      welcomeForm.setContent(map);
      addInlineForm(welcomeForm);
    }
  }
  
  /**
   * The search input hint may be null, as when init or selectApplicationNavigation calls this. The
   * form is assigned to the field only after its items are built.
   */
  private void produceGlobalCursorForm(Actor actor, Cursor<Result> cursor, String searchInput)
  {
    CursorNavigationForm cursorForm = new CursorNavigationForm(actor, cursor);
    cursorForm.getHints().put("searchInput", searchInput);
    Navigable selected = Navigations.getSelected(getApplicationNavigations());
    if (selected != null)
    {
      List children = selected.getChildren();
      int size = children.size();
      for (int i = 0; i < size; i++)
      {
        Navigable navigable = (Navigable)children.get(i);
        String id = navigable.getId();
        // Only operation items other than SEARCH, FILTER, SELECT, SHOWUP and BROWSE become global
        // items. For example, children SEARCH, CREATE and DELETE give new items for CREATE and
        // DELETE.
        if ((navigable instanceof OperationNavigationItem) && (id != null) && (!id.equals("SEARCH")) && (!id.equals("FILTER")) && (!id.equals("SELECT")) && (!id.equals("SHOWUP")) && (!id.equals("BROWSE")))
        {
          OperationNavigationItem item = (OperationNavigationItem)navigable;
          OperationType operationType = item.getOperationType();
          // Each new item is given the form's target list, which produceGlobalTargets later clears
          // and refills.
          OperationNavigationItem newItem = new OperationNavigationItem(operationType, cursorForm.getTargets());
          // Until rows are selected, an item is enabled only if its operation accepts the empty
          // target.
          newItem.setDisabled(!operationType.isTargeted(CanonicUtils.EMPTY_TARGET));
          cursorForm.getCursorNavigables().add(newItem);
        }
      }
    }
    this.globalCursorForm = cursorForm;
  }
  
  private void produceGlobalTargets()
  {
    if (this.globalCursorForm == null) {
      return;
    }
    // Targets are rebuilt from scratch on each call, so rows that are no longer selected drop out.
    this.globalCursorForm.getTargets().clear();
    View view = (View)getView();
    List rows = view.getSelectedRows();
    Iterator rowIterator = rows.iterator();
    while (rowIterator.hasNext())
    {
      Object row = rowIterator.next();
      // Only Map rows holding an Entity under the Entity.class key become targets; other rows are
      // skipped.
      if ((row instanceof Map))
      {
        Entity entity = (Entity)((Map)row).get(Entity.class);
        if (entity != null)
        {
          __.LOGGER.log(Level.FINEST, "Selected entity: " + entity);
          this.globalCursorForm.getTargets().add(entity);
        }
      }
    }
    // With no operation items there is nothing to enable or disable, so the array conversion is
    // skipped.
    if (this.globalCursorForm.getCursorNavigables().isEmpty()) {
      return;
    }
    Target[] targets = CanonicUtils.toArray(this.globalCursorForm.getTargets());
    Iterator iterator = this.globalCursorForm.getCursorNavigables().iterator();
    while (iterator.hasNext())
    {
      Navigable navigable = (Navigable)iterator.next();
      if ((navigable instanceof OperationNavigationItem))
      {
        OperationNavigationItem item = (OperationNavigationItem)navigable;
        OperationType operationType = item.getOperationType();
        // Each item's enabled state is recomputed against the full array of selected targets.
        item.setDisabled(!operationType.isTargeted(targets));
      }
    }
  }
  
  /**
   * Left empty; produceTopApplicationNavigations calls the superclass version directly through
   * super.
   */
  protected void produceApplicationNavigations() {}
  
  /**
   * If the MenuPermissions plugin is missing or its lookup fails, errors are logged, the
   * application navigations are cleared, and a NoteException carrying the localized
   * "menu_handler_error" text is thrown. Otherwise the superclass builds every application
   * navigation, and these form a pool. Configured top items permitted at level 1 are rebuilt with
   * localized text, and each takes the pool entries that match its configured children and are
   * permitted at level 2. For example, a top item "A" with children x and y, where A.x is
   * permitted and A.y is not, gets only x. When the configuration has no navigations, the top list
   * stays empty and the full superclass list is kept.
   */
  protected void produceTopApplicationNavigations()
  {
    __.LOGGER.entering(getClass().getName(), "produceTopApplicationNavigations");
    this.topApplicationNavigations.clear();
    MenuPermissions menuPermissionsPlugin = null;
    try
    {
      PluginRegistry pluginRegistry = PluginFramework.getPluginRegistry();
      menuPermissionsPlugin = (MenuPermissions)pluginRegistry.getPluginInstance(MenuPermissions.class.getName(), menuPermissionsPluginName);
      if (menuPermissionsPlugin == null) {
        throw new PluginException("Plugin MenuPermissions is null");
      }
    }
    catch (PluginException e)
    {
      __.LOGGER.log(Level.SEVERE, "IAM-0100100", ContextManager.getOIMUser());
      
      __.LOGGER.log(Level.SEVERE, "IAM-0100101", e.getMessage());
      
      getApplicationNavigations().clear();
      Note note = new Note(NoteType.ERROR);
      note.setText(this.nlsAdmin.getString("menu_handler_error"));
      throw new NoteException(note);
    }
    super.produceApplicationNavigations();
    List appNavigations = new LinkedList();
    // A separate linked list is used so that claimed entries can be removed without changing the
    // model's own list.
    appNavigations.addAll(getApplicationNavigations());
    Configuration configuration = getConfiguration();
    if ((configuration != null) && (!configuration.getNavigations().isEmpty())) {
      try
      {
        Object menuList = menuPermissionsPlugin.getMenuList();
        List topLevelNavigations = configuration.getNavigations();
        ArrayList newTopLevelNavigations = new ArrayList();
        boolean selected = false;
        Iterator topLevelIterator = topLevelNavigations.iterator();
        while (topLevelIterator.hasNext())
        {
          NavigationItem topLevelNavigation = (NavigationItem)topLevelIterator.next();
          // Permission keys are dotted paths whose depth matches the level argument: "top", then
          // "top.app", then "top.app.op".
          if ((menuPermissionsPlugin != null) && 
            (menuPermissionsPlugin.isTabPermitted(topLevelNavigation.getId(), 1, menuList)))
          {
            NavigationItem newNavItem = new NavigationItem();
            newNavItem.setId(topLevelNavigation.getId());
            newNavItem.setSelected(topLevelNavigation.isSelected());
            newNavItem.setHelpTopicID(topLevelNavigation.getHelpTopicID());
            
            newNavItem.setActionHandler(new NavigationListener(NavigationListener.Type.APPLICATION_NAVIGATION, null, newNavItem));
            
            newNavItem.setText(this.nlsAdmin.getString(topLevelNavigation.getId()));
            
            newNavItem.setShortDesc(this.nlsAdmin.getString(topLevelNavigation.getId() + TOP_LEVEL_ITEM_SHORT_DESC_ID));
            
            newNavItem.setIcon(topLevelNavigation.getIcon());
            if (topLevelNavigation.isSelected()) {
              selected = true;
            }
            __.LOGGER.log(Level.FINE, "topLevelNav size " + topLevelNavigation.getChildren().size());
            
            List newNavigations = new ArrayList();
            int size = topLevelNavigation.getChildren().size();
            for (int i = 0; i < size; i++)
            {
              // Configured child order sets the order of application navigations under each top
              // item.
              NavigationItem childNavigation = topLevelNavigation.getChildren().get(i);
              Iterator appIterator = appNavigations.iterator();
              while (appIterator.hasNext())
              {
                NavigationItem appNavigation = (NavigationItem)appIterator.next();
                if (appNavigation.getId().equals(childNavigation.getId()))
                {
                  if (menuPermissionsPlugin.isTabPermitted(topLevelNavigation.getId() + "." + appNavigation.getId(), 2, menuList))
                  {
                    __.LOGGER.log(Level.FINE, topLevelNavigation.getId() + "." + appNavigation.getId() + " menu permitted");
                    
                    List newOperationNavigations = new ArrayList();
                    Iterator childIterator = appNavigation.getChildren().iterator();
                    while (childIterator.hasNext())
                    {
                      Object child = childIterator.next();
                      // Children of application navigations must be OperationNavigationItems; any
                      // other type makes this cast throw.
                      OperationNavigationItem opItem = (OperationNavigationItem)child;
                      // Non-extensible operations are always kept; extensible ones need a level-3
                      // permission.
                      if (opItem.getOperationType().isExtensible())
                      {
                        if (menuPermissionsPlugin.isTabPermitted(topLevelNavigation.getId() + "." + appNavigation.getId() + "." + opItem.getId(), 3, menuList)) {
                          newOperationNavigations.add(opItem);
                        }
                      }
                      else {
                        newOperationNavigations.add(opItem);
                      }
                    }
                    // Filters the shared navigation item's children in place, so later readers of
                    // this item see only the permitted operations.
                    appNavigation.getChildren().clear();
                    appNavigation.getChildren().addAll(newOperationNavigations);
                    // A claimed navigation leaves the pool, so it can appear under only one top
                    // item.
                    appNavigations.remove(appNavigation);
                    newNavigations.add(appNavigation);
                  }
                  // Breaking right after the removal stops this iterator from being used on the
                  // changed list. It also ends the search once an id has matched, whether or not
                  // that match was permitted.
                  break;
                }
              }
            }
            // When none of the kept children is marked selected, the first one becomes selected.
            if ((!newNavigations.isEmpty()) && (Navigations.getSelected(newNavigations) == null)) {
              Navigations.setSelected(newNavigations, 0);
            }
            __.LOGGER.log(Level.FINE, "Size of new navigations : " + newNavigations.size());
            
            newNavItem.getChildren().clear();
            newNavItem.getChildren().addAll(newNavigations);
            
            newTopLevelNavigations.add(newNavItem);
          }
          else
          {
            __.LOGGER.log(Level.FINE, "TopLevelNavigation ID : " + topLevelNavigation.getId() + " is NOT permitted");
          }
        }
        // When no top item is permitted, the top list stays empty and the application navigations
        // are cleared instead of an error being thrown.
        if (newTopLevelNavigations.size() == 0)
        {
          __.LOGGER.log(Level.WARNING, "IAM-0100500", ContextManager.getOIMUser());
          
          getApplicationNavigations().clear();
          
          return;
        }
        // When no configured top item was marked selected, the first permitted one is selected.
        if (!selected) {
          Navigations.setSelected(newTopLevelNavigations, 0);
        }
        this.topApplicationNavigations.addAll(newTopLevelNavigations);
        
        NavigationItem selectedNavigation = (NavigationItem)Navigations.getSelected(newTopLevelNavigations);
        
        // The visible application navigations become the children of the selected top item.
        getApplicationNavigations().clear();
        getApplicationNavigations().addAll(selectedNavigation.getChildren());
      }
      catch (MenuPermissionsHandlerException e)
      {
        __.LOGGER.log(Level.SEVERE, "IAM-0100101", e.getMessage());
        
        // A failed permission query ends with the same localized error note as a missing plugin.
        Note note = new Note(NoteType.ERROR);
        note.setText(this.nlsAdmin.getString("menu_handler_error"));
        throw new NoteException(note);
      }
    }
    __.LOGGER.exiting(getClass().getName(), "produceTopApplicationNavigations");
  }
  
  protected void selectHelpTopic()
  {
    NavigationItem item = (NavigationItem)Navigations.getSelected(this.topApplicationNavigations);
    // Passes a null topic when no top item is selected, for example when the top list is empty.
    displayContextHelp(item == null ? null : item.getHelpTopicID());
  }
}
