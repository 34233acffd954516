/*
 * Stores and retrieves request-scoped objects for the console. Each value lives as an attribute of
 * the current HttpServletRequest, reached through the Faces external context, and goes away when
 * the request ends. Most accessors pair a getter and setter on a fixed attribute name. Examples
 * are the template id read by Faces.getClientId, the current console read by
 * Session.getController, and several navigation caches. Validation messages collect in one ordered
 * map per request. The actor and the rendering-skip flag live in a map the caller passes instead.
 */
package oracle.iam.consoles.faces.utils.context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.servlet.http.HttpServletRequest;

import oracle.iam.consoles.common.navigation.Navigable;
import oracle.iam.consoles.faces.backing.BackingObject;
import oracle.iam.consoles.faces.backing.LocaleResolverBean;
import oracle.iam.consoles.faces.navigation.canonic.AbstractActorNavigationForm;
import oracle.iam.consoles.faces.navigation.common.NavigationForm;
import oracle.iam.consoles.faces.render.UIRendererFactory;
import oracle.iam.platform.canonic.agentry.Actor;
import oracle.iam.platform.canonic.agentry.Agent;
import oracle.iam.platform.canonic.event.IntentEvent;
import oracle.iam.platform.utils.SuperResourceBundle;

/**
 * the request context for the oim consoles application.<br>
 * users of this class can get environmental references to different objects which has request scope.<br>
 * the request scope is the life time of the request object.
 */
public class Request {

	// contextual constants

	private static final String MESSAGE_KEY = FacesMessage.class.toString();

	/**
	 * Class.toString prefixes the type name with class or interface, so these keys differ from the
	 * plain string keys used further down.
	 */
	private static final String AGENT_KEY = Agent.class.toString();

	private static final String ACTOR_KEY = Actor.class.toString();

	private static final String INTENT_EVENT_KEY = IntentEvent.class.toString();

	// private constructor.
	private Request() {
		// nothing to do
	}

	// contextual handlers

	private static HttpServletRequest getContext() {
		return (HttpServletRequest) Faces.getExternalContext().getRequest();
	}

	private static Object get(final String key) {
		return getContext().getAttribute(key);
	}

	private static void set(final String key, final Object object) {
		getContext().setAttribute(key, object);
	}

	public static Map getContextMap() {
		return Faces.getExternalContext().getRequestMap();
	}

	/**
	 * Writes the event name into the shared request map under event and returns that same map, so
	 * the value stays visible to everything else handling this request.
	 */
	public static Map getContextMap(final String event) {
		Map context = Faces.getExternalContext().getRequestMap();
		context.put("event", event);
		return context;
	}

	public static void setSearchNavigationForm(final NavigationForm searchForm) {
		getContext().setAttribute("searchForm", searchForm);
	}

	public static NavigationForm getSearchNavigationForm() {
		return (NavigationForm) getContext().getAttribute("searchForm");
	}

	public static NavigationForm getParentNavigationForm() {
		return (NavigationForm) getContext().getAttribute("parent");
	}

	public static void setParentNavigationForm(final NavigationForm parent) {
		getContext().setAttribute("parent", parent);
	}

	/**
	 * Returns an actor only when the parent form stored by setParentNavigationForm is an
	 * AbstractActorNavigationForm; a missing parent or any other form type gives null.
	 */
	public static Actor getParentActor() {

		// parent
		Object parent = getParentNavigationForm();
		AbstractActorNavigationForm form = null;
		if (parent instanceof AbstractActorNavigationForm) {
			form = (AbstractActorNavigationForm) parent;
		}

		if (form != null) {
			return form.getActor();
		}

		return null;
	}

	public static void addMessage(final String clientId, final FacesMessage message) {
		LinkedHashMap<String, FacesMessage> messages = null;
		// The first call creates the map and stores it in the request, and later calls add to it.
		// Insertion order is kept, and a second message for the same client id replaces the first
		// without moving its position.
		if (get(MESSAGE_KEY) instanceof Map) {
			messages = (LinkedHashMap) get(MESSAGE_KEY);
		} else {
			messages = new LinkedHashMap<String, FacesMessage>();
			set(MESSAGE_KEY, messages);
		}
		messages.put(clientId, message);
		__.LOGGER.log(Level.FINEST, "Validation message size: " + messages.size());
	}

	public static LinkedHashMap<String, FacesMessage> getMessages() {
		// Null until addMessage has run in this request.
		return (LinkedHashMap) get(MESSAGE_KEY);
	}

	public static boolean hasMessages() {
		// True as soon as the map exists; in this class only addMessage creates it, so any true
		// result follows at least one added message.
		return getMessages() == null ? false : true;
	}

	public static void setRenderingSkip(final Map context) {
		// Only TRUE is ever stored here, but isRenderingSkip tests for presence, so any non-null
		// value under this key counts as set.
		context.put("renderingSkip", Boolean.TRUE);
	}

	public static boolean isRenderingSkip(final Map context) {
		return context.get("renderingSkip") == null ? false : true;
	}

	public static Actor getActor(final Map context) {
		// Unlike the agent and intent event, the actor is kept in the map the caller passes, not
		// in the request attributes.
		return (Actor) context.get(ACTOR_KEY);
	}

	public static void setActor(final Map context, final Actor cActor) {
		context.put(ACTOR_KEY, cActor);
	}

	public static Agent getAgent() {
		return (Agent) get(AGENT_KEY);
	}

	public static void setAgent(final Agent cAgent) {
		set(AGENT_KEY, cAgent);
	}

	public static IntentEvent getIntentEvent() {
		return (IntentEvent) get(INTENT_EVENT_KEY);
	}

	public static void setIntentEvent(final IntentEvent cIntentEvent) {
		set(INTENT_EVENT_KEY, cIntentEvent);
	}

	// property accessories

	public static void setTemplateId(final String templateId) {
		set("templateId", templateId);
	}

	/**
	 * Faces.getClientId reads this to prefix component ids; null means no prefix.
	 */
	public static String getTemplateId() {
		return (String) get("templateId");
	}

	public static void setResources(final SuperResourceBundle resources) {
		set("resources", resources);
	}

	public static SuperResourceBundle getResources() {
		return (SuperResourceBundle) get("resources");
	}

	public static void setRendererFactory(final UIRendererFactory factory) {
		set("rendererFactory", factory);
	}

	public static UIRendererFactory getRendererFactory() {
		return (UIRendererFactory) get("rendererFactory");
	}

	public static void setCurrentConsole(final BackingObject console) {
		set("currentConsole", console);
	}

	public static BackingObject getCurrentConsole() {
		return (BackingObject) get("currentConsole");
	}

	public static NavigationForm getFormCache() {
		// Each form and navigable cache holds whatever its setter stored earlier in the same
		// request, and reads null before that.
		return (NavigationForm) get("selectedForm");
	}

	public static void setFormCache(final NavigationForm form) {
		set("selectedForm", form);
	}

	public static List<Navigable> getGlobalNavigablesCache() {
		return (List<Navigable>) get("globalNavigables");
	}

	public static void setGlobalNavigablesCache(final List<Navigable> navigables) {
		set("globalNavigables", navigables);
	}

	public static List<Navigable> getApplicationNavigablesCache() {
		return (List<Navigable>) get("applicationNavigables");
	}

	public static void setApplicationNavigablesCache(final List<Navigable> navigables) {
		set("applicationNavigables", navigables);
	}

	public static List<Navigable> getOperationNavigablesCache() {
		return (List<Navigable>) get("operationNavigables");
	}

	public static void setOperationNavigablesCache(final List<Navigable> navigables) {
		set("operationNavigables", navigables);
	}

	public static List<NavigationForm> getPrimaryNavigablesCache() {
		return (List<NavigationForm>) get("primaryNavigables");
	}

	public static void setPrimaryNavigablesCache(final List<NavigationForm> navigables) {
		set("primaryNavigables", navigables);
	}

	public static List<Navigable> getSecondaryNavigablesCache() {
		return (List<Navigable>) get("secondaryNavigables");
	}

	public static void setSecondaryNavigablesCache(final List<Navigable> navigables) {
		set("secondaryNavigables", navigables);
	}

	public static List<Navigable> getWizardNavigablesCache() {
		return (List<Navigable>) get("wizardNavigables");
	}

	public static void setWizardNavigablesCache(final List<Navigable> navigables) {
		set("wizardNavigables", navigables);
	}

	public static List<NavigationForm> getInlineFormsCache() {
		return (List<NavigationForm>) get("inlineForms");
	}

	public static void setInlineFormsCache(final List<NavigationForm> navigables) {
		set("inlineForms", navigables);
	}

	public static Locale getLocale() {
		// A new LocaleResolverBean is built on every call; Preference.getLocale falls back to this
		// when ContextManager resolves no locale.
		LocaleResolverBean localeResolver = new LocaleResolverBean();
		return localeResolver.getLocale();
	}

}
