/*
 * Keeps per-user state in the HttpSession, which is created on first access. The state covers an
 * id generator, the global admin flag, password and challenge question reset flags, an NLS
 * preference bean and a cached common resource bundle. Locale and time zone come from the
 * controller of the request's current console, with JVM defaults when there is none. Values stored
 * through set must be Serializable.
 */
package oracle.iam.consoles.faces.utils.context;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

import oracle.i18n.adf.util.PreferenceBean;
import oracle.iam.consoles.faces.backing.BackingObject;
import oracle.iam.consoles.faces.mvc.common.Controller;
import oracle.iam.consoles.faces.mvc.common.Model;
import oracle.iam.consoles.faces.utils.IdGenerator;
import oracle.iam.platform.utils.SuperResourceBundle;

public class Session {
	// contextual constants

	private static final String ID_GENERATOR_KEY = IdGenerator.class.getName();

	// private constructor.
	private Session() {
		// nothing to do
	}

	// contextual handlers

	private static HttpSession getContext() {
		// Passing true makes the container create a session when none exists, so the accessors
		// below always get a session object.
		return (HttpSession) Faces.getExternalContext().getSession(true);
	}

	public static Object get(final String key) {
		HttpSession sessionContext = getContext();
		return sessionContext.getAttribute(key);
	}

	public static void set(final String key, final Serializable object) {
		HttpSession sessionContext = getContext();
		sessionContext.setAttribute(key, object);
	}

	public static void rid(final String key) {
		HttpSession sessionContext = getContext();
		sessionContext.removeAttribute(key);
	}

	public static final String createUniqueId() {
		// The first call in a session creates one IdGenerator and stores it, so every later id in
		// that session comes from the same generator.
		IdGenerator idGenerator = (IdGenerator) get(ID_GENERATOR_KEY);
		if (idGenerator == null) {
			idGenerator = new IdGenerator();
			set(ID_GENERATOR_KEY, idGenerator);
		}
		return idGenerator.getNextId();
	}

	// helpful method
	public static Controller getController() {
		// Goes through the request-scoped current console; null when no console was set for this
		// request.
		BackingObject console = Request.getCurrentConsole();
		if (console != null) {
			return console.getController();
		}
		return null;
	}

	public static Locale getLocale() {
		Locale locale = null;
		if (getController() != null) {
			Controller controller = getController();
			locale = controller.getLocale();
		}

		// Falls back to the JVM default locale when there is no controller or the controller has
		// no locale.
		if (locale == null)
			return Locale.getDefault();
		return locale;

	}

	public static TimeZone getTimeZone() {
		TimeZone timeZone = null;
		if (getController() != null) {
			Controller controller = getController();
			timeZone = controller.getTimeZone();
		}

		if (timeZone == null)
			return TimeZone.getDefault();

		// Returns a copy, so changes made by the caller do not reach the controller's time zone;
		// TimeZone.getDefault in the other branch also returns a fresh copy.
		return (TimeZone) timeZone.clone();
	}

	public static void setGlobalAdminState(final boolean state) {
		// Storing null for false removes the attribute under the servlet API, which is why
		// isGlobalAdminState only tests for presence.
		if (state)
			set("globalAdmin", state);
		else
			set("globalAdmin", null);
	}

	public static boolean isGlobalAdminState() {
		return (get("globalAdmin") != null);
	}

	@SuppressWarnings("unchecked")
	public static BackingObject getConsole(final String console) {
		// Resolves a bean by name through EL, so a console name admin evaluates #{admin}; anything
		// that is not a BackingObject comes back as null.
		Object o = EL.getContextObject("#{" + console + "}", BackingObject.class);
		return (BackingObject) (o instanceof BackingObject ? o : null);
	}

	// property accessories

	public static PreferenceBean getNls() {
		// Preference here is the nested PreferenceBean subclass below, not this package's
		// Preference class; one instance is created per session and reused afterwards.
		Preference preference = (Preference) get("nls");
		if (get("nls") == null) {
			preference = new Preference();
			set("nls", preference);
		}
		return preference;
	}

	// get the nls common resources
	public static SuperResourceBundle getNlsCommon() {
		// The bundle is cached in the session on first use. With a controller, the model's common
		// bundle is taken. Otherwise one is built from the Common resources for the current locale
		// and time zone.
		SuperResourceBundle nlsCommon = (SuperResourceBundle) get("nlsCommon");
		if (nlsCommon == null) {
			if (getController() != null) {
				nlsCommon = ((Model) getController().getModel()).nlsCommon;
			} else {
				String properties = "oracle.iam.consoles.faces.resources.Common";
				nlsCommon = new SuperResourceBundle(properties, getLocale(), getTimeZone());
			}
			set("nlsCommon", nlsCommon);
		}
		return nlsCommon;
	}

	public static void setNlsCommon() {
		// Always rebuilds and overwrites the cached bundle, so later getNlsCommon calls use the
		// locale and time zone in effect at this call.
		String properties = "oracle.iam.consoles.faces.resources.Common";
		SuperResourceBundle nlsCommon = new SuperResourceBundle(properties, getLocale(),
				getTimeZone());
		set("nlsCommon", nlsCommon);
	}

	/**
	 * check if the password reset is required for the user.
	 * 
	 * @return the psReset
	 */
	public static boolean isPasswordResetRequired() {
		// Boolean.TRUE.equals makes a missing attribute read as false.
		return Boolean.TRUE.equals(get("psReset"));
	}

	/**
	 * set password need to reset for the user after login.
	 * 
	 * @param psResetRequired
	 *            the psReset to set
	 */
	public static void setPasswordResetRequired(final boolean psResetRequired) {
		set("psReset", psResetRequired);
	}

	public static void ridPasswordResetRequired() {
		HttpSession sessionContext = getContext();
		sessionContext.removeAttribute("psReset");
	}

	/**
	 * check if the challenge question reset is required for the user.
	 * 
	 * @return the cqReset
	 */
	public static boolean isChallengeQuestionResetRequired() {
		return Boolean.TRUE.equals(get("cqReset"));
	}

	/**
	 * @param cqReset
	 *            the cqReset to set
	 */
	public static void setChallengeQuestionResetRequired(final boolean cqReset) {
		set("cqReset", cqReset);
	}

	public static void ridChallengeQuestionResetRequired() {
		HttpSession sessionContext = getContext();
		sessionContext.removeAttribute("cqReset");
	}

	/**
	 * Gives PreferenceBean a Serializable subtype so getNls can store it through set, which only
	 * accepts Serializable values.
	 */
	private static class Preference extends PreferenceBean implements Serializable {
	}

}
