// Stand-in for the OIM platform context (oracle.iam.platform.context.ContextManager), written from this console's
// callers: the signed-in user and resolved locale of the current request, and the user's time zone (kept in the
// session; the server's zone until one is set).
package oracle.iam.platform.context;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

public final class ContextManager {
	private static final String TIME_ZONE = ContextManager.class.getName() + ".timeZone";
	private static final ThreadLocal<TimeZone> ZONE = new ThreadLocal<TimeZone>();

	private ContextManager() {
	}

	/** The context of the current request (its external context), null outside a request. */
	public static Object getContext() {
		FacesContext faces = FacesContext.getCurrentInstance();
		return faces == null ? null : faces.getExternalContext();
	}

	/** The request's signed-in user, null when none. */
	public static String getOIMUser() {
		ExternalContext context = (ExternalContext) getContext();
		return context == null ? null : context.getRemoteUser();
	}

	/** The request's locale resolved against the application's supported locales; outside a request the server's when asked. */
	public static Locale getResolvedLocale(boolean serverDefault) {
		FacesContext faces = FacesContext.getCurrentInstance();
		if (faces != null && faces.getApplication() != null)
			return faces.getApplication().getViewHandler().calculateLocale(faces);
		return serverDefault ? Locale.getDefault() : null;
	}

	public static TimeZone getTimeZone() {
		Map<String, Object> session = session();
		TimeZone zone = session != null ? (TimeZone) session.get(TIME_ZONE) : ZONE.get();
		return zone != null ? zone : TimeZone.getDefault();
	}

	public static void setTimeZone(String id) {
		Map<String, Object> session = session();
		if (session != null)
			session.put(TIME_ZONE, TimeZone.getTimeZone(id));
		else
			ZONE.set(TimeZone.getTimeZone(id));
	}

	private static Map<String, Object> session() {
		ExternalContext context = (ExternalContext) getContext();
		return context == null ? null : context.getSessionMap();
	}
}
