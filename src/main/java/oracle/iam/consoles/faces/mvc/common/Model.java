package oracle.iam.consoles.faces.mvc.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.iam.consoles.common.navigation.ActionItem;
import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.common.navigation.NavigationItem;
import oracle.iam.consoles.common.navigation.NavigationPanel;
import oracle.iam.consoles.common.navigation.Navigations;
import oracle.iam.consoles.faces.event.NavigationListener;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.ConfirmNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.MessageNavigationForm;
import oracle.iam.consoles.faces.navigation.canonic.OperationNavigationItem;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.utils.StringUtils;
import oracle.iam.consoles.faces.utils.context.Configuration;
import oracle.iam.consoles.faces.utils.context.Preference;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.consoles.faces.utils.context.Session;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.base.NoteException;
import oracle.iam.platform.utils.SuperResourceBundle;

import org.apache.myfaces.trinidad.model.MenuModel;

public class Model extends oracle.iam.consoles.common.mvc.Model {
	private static final long serialVersionUID = 1545597582319017L;

	public static final String WELCOME_FORM_ID = "WELCOME_FORM";

	public static final String WELCOME_TAB_ID = "welcome_page";

	private static String idmShellAccessPluginName = "oracle.iam.identity.utils.IdmShellAccessImpl";

	private final Configuration configuration;

	public final SuperResourceBundle nlsCommon;

	private final List<NavigationItem> globalNavigations;

	private final List<NavigationItem> applicationNavigations;

	private final List<NavigationForm> inlineForms;

	private final List<NavigationForm> popupForms;

	private MessageNavigationForm messageForm;

	private NavigationForm inlineForm;

    private ConfirmNavigationForm confirmForm;

	private boolean initializeWelcomeTab = true;

	public static final String INITIALIZE_WELCOME_TAB = "initializeWelcomeTab";

	/**
	 * Constructs a Model instance.
	 * 
	 * @param controller the controller to use
	 */
	protected Model(final Controller controller) {
		// produceConfiguration must run before produceResources, because produceResources reads
		// the configuration field. Both are overridable and run before any subclass constructor
		// body, so overrides cannot rely on subclass fields.
		super(controller);
		this.configuration = this.produceConfiguration();
		this.nlsCommon = this.produceResources("Common");
		// nlsCommon must be set here, because produceGlobalNavigations reads it during init.
		this.setResources("common", this.nlsCommon);

		this.globalNavigations = new ArrayList<NavigationItem>();
		this.applicationNavigations = new ArrayList<NavigationItem>();
		this.inlineForms = new ArrayList<NavigationForm>();
		this.popupForms = new ArrayList<NavigationForm>();
	}

	public final ConfirmNavigationForm getConfirmForm() {
		return this.confirmForm;
	}

	@Override
	public final Map<String, SuperResourceBundle> getResources() {
		return super.getResources();
	}

	public final String getLoginUser() {
		String loginUser = Preference.getUserName();
		// A null or empty user name is shown as "Anonymous".
		if (loginUser == null || loginUser.equals("")) {
			loginUser = "Anonymous";
		}
		return loginUser;
	}

	public final List<NavigationItem> getGlobalNavigations() {
		return this.globalNavigations;
	}

	public final List<NavigationItem> getApplicationNavigations() {
		return this.applicationNavigations;
	}

	/**
	 * Never returns null.
	 * 
	 * @return the inline forms
	 */
	public List<NavigationForm> getInlineForms() {
		return this.inlineForms;
	}

	/**
	 * Returns the current form.
	 * 
	 * @return the form
	 */
	public final NavigationForm getInlineForm() {
		return this.inlineForm;
	}

	/**
	 * Never returns null.
	 * 
	 * @return the secondary navigation panels
	 */
	public final List<NavigationPanel> getSecondaryNavigations() {
		if (this.inlineForm != null) {
			return this.inlineForm.getSecondaryNavigations();
		}
		return Collections.<NavigationPanel> emptyList();
	}

	/**
	 * Returns the secondary navigation model
	 * 
	 * @return the secondary navigation
	 */
	public final MenuModel getSecondaryNavigationsModel() {
		if (this.inlineForm != null) {
			return this.inlineForm.getSecondaryNavigationModel();
		}
		// Unlike the list getters, the model getters return null when no inline form is selected.
		return null;
	}

	/**
	 * Never returns null
	 * 
	 * @return the wizard navigation panels
	 */
	public final List<NavigationPanel> getWizardNavigations() {
		if (this.inlineForm != null) {
			return this.inlineForm.getWizardNavigations();
		}
		return Collections.<NavigationPanel> emptyList();
	}

	/**
	 * Returns the wizard navigation model
	 * 
	 * @return the wizard navigation
	 */
	public final MenuModel getWizardNavigationModel() {
		if (this.inlineForm != null) {
			return this.inlineForm.getWizardNavigationModel();
		}
		return null;
	}

	/**
	 * Never returns null.
	 * 
	 * @return the list of navigation items
	 */
	public final List<NavigationItem> getNavigables() {
		// The topmost popup takes precedence over the inline form.
		if (!this.popupForms.isEmpty()) {
			return this.popupForms.get(this.popupForms.size() - 1)
			        .getNavigables();
		} else if (this.inlineForm != null) {
			return this.inlineForm.getNavigables();
		}
		return Collections.<NavigationItem> emptyList();
	}
	

	/**
	 * Never returns null.
	 * 
	 * @return the list of actionable items
	 */
	public final List<ActionItem> getActionables() {
		if (this.inlineForm != null) {
			return this.inlineForm.getActionables();
		}
		return Collections.<ActionItem> emptyList();
	}

	/**
	 * Returns the message form.
	 * 
	 * @return the message form
	 */
	public final MessageNavigationForm getMessageForm() {
		return this.messageForm;
	}

	/**
	 * Never returns null.
	 * 
	 * @return the popup forms
	 */
	public final List<NavigationForm> getPopupForms() {
		return this.popupForms;
	}
	
	public final NavigationForm getSelectedForm() {
		// The topmost popup, otherwise the inline form, which may be null.
		if(!this.popupForms.isEmpty())
			return this.popupForms.get(this.popupForms.size()-1);
		else
			return this.inlineForm;	
	}	

	@Override
	@SuppressWarnings("unchecked")
	public void init(final Map context) {
	    // The flag is optional; when absent, the default of true is kept. A non-Boolean value
	    // throws ClassCastException.
	    Boolean contextValue = (Boolean) context.get(INITIALIZE_WELCOME_TAB);
	    if(contextValue != null) {
	    	this.setInitializeWelcomeTab(contextValue);
	    }
		// The lists are produced before produceInlineForm, which picks the selected entry from the
		// inline forms.
		produceGlobalNavigations();
		produceApplicationNavigations();
		produceInlineForms();
		producePopupForms();
		produceInlineForm();
		produceMessageForm();
	}

	@SuppressWarnings("unchecked")
	public void before(final Map context) {
		this.before(context, false);
	}
	
	/**
	 * Popups form a stack with the newest last. Unless intents are being handled, everything above
	 * the request's parent form is dropped; a null or inline parent clears the whole stack. The
	 * Boolean is unboxed, so a null argument throws NullPointerException.
	 */
	@SuppressWarnings("unchecked")
	public void before(final Map context, Boolean handlingIntents) {
        __.LOGGER.log(Level.FINEST, "Model::before " + context.get("event"));
        NavigationForm parent = Request.getParentNavigationForm();
        __.LOGGER.log(Level.FINEST, ">>> Context parent: " + parent);
        if (parent != null) {
            __.LOGGER.log(Level.FINEST, parent.getText());
            __.LOGGER.log(Level.FINEST, String.valueOf(parent.isInline()));
        }
		this.setMessageForm(null);

		this.setConfirmForm(null);
		if (!handlingIntents) {
			if (parent == null || parent.isInline()) {
				this.getPopupForms().clear();
			} else {
				// If the parent is not in the list, indexOf gives -1 and the loop below removes
				// every popup.
				int index = this.getPopupForms().indexOf(parent);
				for (int i = this.getPopupForms().size() - 1; i > index; --i) {
					this.getPopupForms().remove(i);
				}
			}
			// Runs after the popup stack is trimmed, so the current inline form is re-read from
			// whichever entry in the inline list is marked selected.
			this.produceInlineForm();
		}
	}

	@SuppressWarnings("unchecked")
	public void after(final Map context) {
		__.LOGGER.log(Level.FINEST, "Model::after " + context.get("event"));
	}
	
	/**
	 * Selects the current global navigation.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void selectGlobalNavigation(final Map context) {
		final NavigationItem item = (NavigationItem) context.get("source");
		Navigations.setSelected(this.globalNavigations, item);
		// Help delegates to selectHelpTopic and leaves the global admin state as it was. Any other
		// item clears the admin state, except administration, which sets it.
		if (item.getId() != null && item.getId().equals("globalHelp")) {
			selectHelpTopic();
		} else if (item.getId() != null
				&& item.getId().equals("globalAdministration")) {
			Session.setGlobalAdminState(true);
		} else {
			Session.setGlobalAdminState(false);
		}
	}

	protected void selectHelpTopic() {
		// Subclasses that offer the help link must override this; otherwise selecting help throws.
		throw new IllegalStateException("Base version, must be overriden");

	}

	/**
	 * Selects the current application navigation.
	 * 
	 * @param context the source to use
	 */
	@SuppressWarnings("unchecked")
	protected void selectApplicationNavigation(final Map context, boolean isDirty) {
		final NavigationItem item = (NavigationItem) context.get("source");
		Navigations.setSelected(this.applicationNavigations, item);
	}
	
	@SuppressWarnings("unchecked")
	public void selectApplicationWelcomeNavigation(final Map context) {
		final NavigationItem item = (NavigationItem) context.get("sourceParent");
		if(item != null) {
			Navigations.setSelected(this.applicationNavigations, item);
		}
	}

	/**
	 * Selects the current operation navigation.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void selectOperationNavigation(final Map context) {
		__.LOGGER.log(Level.FINEST, "Model::selectOperationNavigation:" + context);
	}

	/**
	 * Selects the current primary navigation item.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void selectPrimaryNavigation(final Map context) {
		final NavigationForm form = (NavigationForm) context.get("source");
		this.selectInlineForm(form);
	}

	protected void selectPrimaryNavigation(final String id) {
		this.selectInlineForm(id);
	}

	/**
	 * Selects the current secondary navigation panel.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void selectSecondaryNavigation(final Map context) {
		final NavigationForm form = Request.getParentNavigationForm();
		final NavigationPanel panel = (NavigationPanel) context.get("source");
		// The parent form comes from the request, not from the inline field. Secondary panels are
		// rejected for wizards, and selectWizardNavigation enforces the opposite.
		if (form.isWizardMode()) {
			throw new IllegalStateException("Navigation form is a wizard!");
		}
		Navigations.setSelected(form.getChildren(), panel);
	}

	/**
	 * Selects the current secondary navigation
	 * 
	 * @param form
	 * @param string
	 */
    @SuppressWarnings("unchecked")
	protected void selectSecondaryNavigation(final NavigationForm form, final String string) {
    	// A null form is ignored. Otherwise this only rejects wizard forms and selects nothing.
    	if(form == null)
    		return;
		if (form.isWizardMode()) {
			throw new IllegalStateException("Navigation form is a wizard!");
		}
	}

	/**
	 * Selects the current wizard navigation panel.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void selectWizardNavigation(final Map context) {
		final NavigationForm form = Request.getParentNavigationForm();
		final NavigationPanel panel = (NavigationPanel) context.get("source");
		if (!form.isWizardMode()) {
			throw new IllegalStateException("Navigation form is not a wizard!");
		}
		Navigations.setSelected(form.getChildren(), panel);
	}
	
	/**
	 * Selects the application navigation matching the entity type of the
	 * source operation.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void urlOperationPrepare(final Map context) {
		Object o = context.get("source");
		// Sources other than operation items are ignored. The application navigation whose id
		// equals the operation's entity type id is selected.
		if(o instanceof OperationNavigationItem) {	
			String eTypeId = ((OperationNavigationItem)o).getOperationType().getEntityType().getId();
			NavigationItem n = (NavigationItem) 
			Navigations.getNavigable(this.getApplicationNavigations(), 
			eTypeId);	
			Navigations.setSelected(this.getApplicationNavigations(), n);
		}
	}

	/**
	 * Prepare welcome operation.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void welcomeOperationPrepare(final Map context) {
		// Removing the non-welcome forms first also drops every form with a null id. That lets the
		// loop below call getId() without a null check. If several welcome forms remain, the last
		// one ends up selected.
		this.getNavigables().clear();
		removeNonWelcomeInlineForms();
		for(NavigationForm navigationForm : this.inlineForms) {
			if(navigationForm.getId().equals(Model.WELCOME_FORM_ID))
				selectInlineForm(navigationForm);
		}
	}
	
	protected void removeNonWelcomeInlineForms() {
		// Forms are collected first and removed in one call, because removing during the for-each
		// would throw ConcurrentModificationException.
		List<NavigationForm> navigationFormsToRemove = new ArrayList<NavigationForm>();
		for(NavigationForm navigationForm : this.inlineForms) {
			if (navigationForm.getId() == null || !navigationForm.getId().equals(Model.WELCOME_FORM_ID)) {
				navigationFormsToRemove.add(navigationForm);
			}
		}
		this.inlineForms.removeAll(navigationFormsToRemove);
	}
	
	/**
	 * Selects the source navigation item as application navigation.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void customOperationPrepare(final Map context) {
		Object o = context.get("source");
		// A null source also fails here, because instanceof is false for null.
		if(o instanceof NavigationItem) {	
			NavigationItem n = (NavigationItem)o; 
			Navigations.setSelected(this.getApplicationNavigations(), n);
		} else {
			throw new IllegalStateException("source not NavigationItem");
		}	
	}

	/**
	 * Indicates if forward is allowed.
	 * 
	 * @param context the context to use
	 * @return true if yes, false if no
	 */
	@SuppressWarnings("unchecked")
	protected boolean isNavigationForward(final Map context) {
		return true;
	}

	/**
	 * Removes the selected form.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void removeSelectedForm(final Map context) {
		__.LOGGER.log(Level.FINEST, "Model::removeSelectedForm:" + context);
		// Requires a selected inline form; with none, this throws NullPointerException.
		if (!this.inlineForm.isRemovable()) {
			throw new IllegalStateException("Current form is not removable!");
		}
		this.removeInlineForm();
	}

	/**
	 * Selects an action.
	 * 
	 * @param context the context to use
	 */
	@SuppressWarnings("unchecked")
	protected void selectAction(final Map context) {
		__.LOGGER.log(Level.FINEST, "Model::selectAction:" + context);
	}
	
	/**
	 * Produces the corresponding configuration.
	 * 
	 * @return the corresponding configuration
	 */
	protected Configuration produceConfiguration() {
		return null;
	}
	/**
	 * Produces the corresponding resources.
	 * 
	 * @param name the name of the resource
	 * @return the corresponding resources
	 */
	public SuperResourceBundle produceResources(final String name) {
		String base = "oracle.iam.consoles.faces.resources";
		// Without a configured base, the bundle name is built from
		// "oracle.iam.consoles.faces.resources", '.' and the name, such as "Common".
		if (this.configuration != null
		        && configuration.getNlsResource() != null) {
			base = configuration.getNlsResource();
		}
		String properties = StringUtils.concat(base, '.', name);

		return new SuperResourceBundle(properties, Preference.getLocale(),
		        this.getTimeZone());
	}
	
	/**
	 * Produces global navigation.
	 */
	protected void produceGlobalNavigations() {
		NavigationItem help = new NavigationItem();
		help.setId("globalHelp");
		help.setText(this.nlsCommon.getString("text_globalHelp"));
		help.setShortDesc(this.nlsCommon.getString("description_globalHelp"));
		help.setSelected(false);
		help.setActionHandler(new NavigationListener(
		        NavigationListener.Type.GLOBAL_NAVIGATION, null, help));
		// The help item is added only if no item with id "globalHelp" exists, so a repeated init
		// does not duplicate the link.
		boolean isGlobalHelpLinkPresent = false;
		if (globalNavigations != null && globalNavigations.size() > 0) {
			for (NavigationItem navigationItem : globalNavigations) {
				if (navigationItem.getId().equals("globalHelp")) {
					isGlobalHelpLinkPresent = true;
				}
			}
		}
		if (!isGlobalHelpLinkPresent) {
			globalNavigations.add(help);
		}
	}

	/**
	 * Produces the corresponding application navigations.
	 */
	protected void produceApplicationNavigations() {
	}

	/**
	 * Produces the corresponding inline navigation forms. The expected list
	 * must never be null and can be empty.
	 */
	protected void produceInlineForms() {
	}

	/**
	 * Produces the selected inline navigation form from the list of inline
	 * forms.
	 */
	protected void produceInlineForm() {
		this.inlineForm = (NavigationForm) Navigations
		        .getSelected(this.inlineForms);
	}

	/**
	 * Produces the corresponding popup navigation forms. The expected list must
	 * never be null and can be empty.
	 */
	protected void producePopupForms() {
	}

	/**
	 * Produces the corresponding message navigation form.
	 */
	protected void produceMessageForm() {
	}

	/**
	 * Returns the configuration.
	 * 
	 * @return the configuration
	 */
	protected final Configuration getConfiguration() {
		return this.configuration;
	}
	/**
	 * Returns the application navigation with the given identifier or null.
	 * 
	 * @param id the identifier to use
	 * @return the navigable or null
	 */
	protected final Navigable getApplicationNavigation(final String id) {
		return Navigations.getNavigable(this.applicationNavigations, id);
	}

	/**
	 * Returns the operation navigations with the given parent identifier or an
	 * empty list.
	 * 
	 * @param parentId the parent identifier to use
	 * @return the navigables
	 */
	protected final List<Navigable> getOperationNavigations(
	        final String parentId) {
		Navigable appNavigable = getApplicationNavigation(parentId);
		if (appNavigable == null) {
			return Collections.<Navigable> emptyList();
		} else {
			return appNavigable.getChildren();
		}
	}

	/**
	 * Returns the current operation navigation or null if no operation
	 * navigation can be found.
	 * 
	 * @param id the identifier to use
	 * @return the navigation or null
	 */
	public final Navigable getOperationNavigation(final String id) {
		// Only children of the currently selected application navigation are searched; with no
		// selection the result is null.
		Navigable selected = Navigations
		        .getSelected(this.applicationNavigations);
		if (selected == null) {
			return null;
		}
		return Navigations.getNavigable(selected.getChildren(), id);
	}

	/**
	 * Sets the message form to use.
	 * 
	 * @param messageForm the message form to use
	 */
	protected final void setMessageForm(
	        final MessageNavigationForm messageForm) {
		this.messageForm = messageForm;
	}
	
    /**
     * Sets the confirm form to use.
     * 
     * @param confirmForm the confirm form to use
     */
    protected final void setConfirmForm(
            final ConfirmNavigationForm confirmForm) {
        this.confirmForm = confirmForm;
    }

	/**
	 * Adds the navigation form to the list of the popup forms.
	 * 
	 * @param form the form to add
	 */
	protected final void addPopupForm(final NavigationForm form) {
		// Keeps the invariant that the popup stack holds only non-inline forms, which before()
		// relies on when it tests parent.isInline().
		if (form.isInline()) {
			throw new IllegalStateException("Form is not a popup!");
		}
		popupForms.add(form);
		__.LOGGER.log(Level.FINEST, "Added popup form " + form + " size: " + popupForms.size());
	}

	/**
	 * Replaces the last popup navigation form with another.
	 * 
	 * @param form the form to add
	 */
	protected final void replacePopupForm(final NavigationForm form) {
		if (form.isInline()) {
			throw new IllegalStateException("Form is not a popup!");
		}
		// With an empty stack there is nothing to replace, so the form is pushed instead.
		if(popupForms.isEmpty())
			popupForms.add(form);
		else
			popupForms.set(popupForms.size() - 1, form);
		__.LOGGER.log(Level.FINEST, "Replaced popup form " + form + " size: " + popupForms.size());
	}

	/**
	 * Removes the last navigation form from the list of popup forms.
	 */
	protected final void removePopupForm() {
		// Does nothing when no popup is open.
		if(popupForms != null && popupForms.size() > 0)
			popupForms.remove(popupForms.size() - 1);
	}

	/**
	 * Selects the inline form to use.
	 * 
	 * @param form the form to select
	 */
	protected final void selectInlineForm(final NavigationForm form) {
		// A null form clears the current inline form without changing the selection marks in the
		// list.
		if (form == null) {
			this.inlineForm = null;
			return;
		}
		this.inlineForm = (NavigationForm) Navigations.setSelected(
		        this.inlineForms, form);
	}

	/**
	 * Selects the inline form to use.
	 * 
	 * @param formId the form to select
	 */
	protected final void selectInlineForm(final String formId) {
		// A null id clears the current inline form without changing the selection marks in the
		// list.
		if (formId == null) {
			this.inlineForm = null;
			return;
		}
		this.inlineForm = (NavigationForm) Navigations.setSelected(
		        this.inlineForms, Navigations.getMatchedNavigable(this.inlineForms, formId));
		
	}

	/**
	 * Adds the inline form to the list of the inline forms and sets it as
	 * current selection.
	 * 
	 * @param form the form to add
	 */
	protected final void addInlineForm(final NavigationForm form) {
		// Forms added without a handler get one for primary navigation, so selecting the tab
		// routes through selectPrimaryNavigation.
		if (form.getActionHandler() == null) {
			form.setActionHandler(new NavigationListener(
			        NavigationListener.Type.PRIMARY_NAVIGATION, null, form));
		}
		/**
		 * if the form is Repeatable then we replace the existing one which has
		 * same ID/
		 */
		if (form.isRepeatable()) {
			int index = Navigations.getMatchedNavigableIndex(this.inlineForms,
			        form.getId());
			if (index >= 0) {
				Navigations.setSelected(this.inlineForms, index);
				this.replaceInlineForm(form);
				return;
			}
		}
		this.inlineForms.add(form);
		this.selectInlineForm(form);
	}

	/**
	 * Replaces the current inline form with another. The replacement takes the
	 * place of the original.
	 * 
	 * @param form the form to add
	 */
	protected final void replaceInlineForm(final NavigationForm form) {
		// Requires a selected entry. With none, the index is negative and set throws
		// IndexOutOfBoundsException.
		int index = Navigations.getSelectedIndex(this.inlineForms);
		this.inlineForms.set(index, form);
		this.selectInlineForm(form);
	}

	/**
	 * Removes the selected inline form and selects a neighbouring one.
	 */
	protected final void removeInlineForm() {
		// The neighbour keeps the removed position, or steps back one if the removed form was
		// last. For example, with [A,B,C] and C selected, B is selected; with B selected, the list
		// becomes [A,C] and C is selected. An empty list leaves nothing marked.
		int index = Navigations.getSelectedIndex(this.inlineForms);
		if (index < 0) {
			throw new IndexOutOfBoundsException(
			        "Model::removeInlineForm: index =" + index + ".");
		}
		this.inlineForms.remove(index);
		if (!this.inlineForms.isEmpty()) {
			if (index == this.inlineForms.size()) {
				Navigations.setSelected(this.inlineForms, index - 1);
			} else {
				Navigations.setSelected(this.inlineForms, index);
			}
		}
		this.selectInlineForm((NavigationForm) Navigations
		        .getSelected(this.inlineForms));
		// When the newly selected form wraps an actor, the request agent is switched to that
		// actor's agent.
		if (this.inlineForm != null
		        && this.inlineForm instanceof AbstractActorNavigationForm) {
			AbstractActorNavigationForm item = (AbstractActorNavigationForm) this.inlineForm;
			Request.setAgent(item.getActor().getAgent());
		}
	}
	
	/**
	 * invoked to cancel a select popups for input... 
	 * @param context
	 */
	protected void removeSelectPopupForm(final Map context) {
		Actor cActor = Request.getParentActor();
		// The finally block also runs on the early return and when other exceptions escape. The
		// popup is therefore removed whether or not the cancel succeeds, and a NoteException is
		// shown as the message form.
		try {
			cActor.cancel();
		} catch (NoteException exception) {
			MessageNavigationForm form = new MessageNavigationForm(cActor,
			        exception);
			setMessageForm(form);
			return;
		} finally {
			NavigationForm parentForm = Request.getParentNavigationForm();
			// Only a popup parent is popped, so cancelling from an inline form leaves the popup
			// stack untouched.
			if (!parentForm.isInline()) {
				removePopupForm();
			}
		}
	}

	public void setInitializeWelcomeTab(boolean initializeWelcomeTab) {
		this.initializeWelcomeTab = initializeWelcomeTab;
	}

	public boolean isInitializeWelcomeTab() {
		return initializeWelcomeTab;
	}
}
