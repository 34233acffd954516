/*
 * Wraps the current FacesContext for the other context helpers: Request, Application and EL reach
 * the external and EL contexts through its package-level getters. Public helpers find components
 * from the view root and queue JavaScript through the Trinidad render-kit service. Others add
 * messages, build client ids from the request's template id, and derive a help page URL from a
 * topic id.
 */
package oracle.iam.consoles.faces.utils.context;

import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import oracle.iam.consoles.faces.utils.StringUtils;

import org.apache.myfaces.trinidad.render.ExtendedRenderKitService;
import org.apache.myfaces.trinidad.util.Service;

public class Faces {

	private Faces() {
		// nothing to do
	}

	/**
	 * Package-private so that only this package's helpers touch the raw context; FacesContext
	 * gives null outside a Faces request.
	 */
	static FacesContext getContext() {
		return FacesContext.getCurrentInstance();
	}

	static ExternalContext getExternalContext() {
		return getContext().getExternalContext();
	}

	/**
	 * this method will return the component reference corresponding to the component id.
	 * 
	 * @param id
	 *            - id of the component
	 * @return UIComponent
	 */
	public static UIComponent findComponent(final String id) {
		UIViewRoot root = getContext().getViewRoot();
		// The search starts at the view root; a null result means no component matched the id.
		return root.findComponent(id);
	}

	public static void addScript(final String script) {
		FacesContext context = getContext();
		ExtendedRenderKitService service = Service
				.getRenderKitService(context, ExtendedRenderKitService.class);
		// The script is queued on the render-kit service and goes out with the current response.
		service.addScript(context, script);
	}

	// hides the popup only if it is currently displayed
	public static void removePopup(final String clientId) {

		FacesContext context = FacesContext.getCurrentInstance();
		StringBuilder script = new StringBuilder();
		// The client id is inserted as given: for p1 the script reads var popup =
		// AdfPage.PAGE.findComponent('p1'); if (popup.isPopupVisible()) { popup.hide();}
		script.append("var popup = AdfPage.PAGE.findComponent('" + clientId + "'); ");
		script.append("if (popup.isPopupVisible()) { ").append("popup.hide();}");

		ExtendedRenderKitService erks = Service.getService(
				context.getRenderKit(), ExtendedRenderKitService.class);
		erks.addScript(context, script.toString());

	}

	public static void addMessage(final String clientId, final FacesMessage message) {
		getContext().addMessage(clientId, message);
	}

	public static String getClientId(String id) {
		String prefix = Request.getTemplateId();
		// With no template id stored for this request, the id is returned unchanged; otherwise the
		// prefix, a colon and the id are passed to StringUtils.concat.
		if (prefix != null)
			id = StringUtils.concat(prefix, ":", id);
		return id;
	}

	public static String getTemplateId(UIComponent comp) {
		FacesContext context = getContext();
		String clientId = comp.getClientId(context);
		// Drops the last colon-separated segment, so a client id t:r:btn gives t:r, and an id
		// without any colon gives an empty string.
		int index = clientId.lastIndexOf(":");
		if (index >= 0)
			return clientId.substring(0, index);
		return "";
	}

	public static Locale getLocale() {
		return Faces.getContext().getExternalContext().getRequestLocale();
	}

	public static String getHelpUrl(final String helpTopicId, final UIComponent component) {
		StringBuffer url = new StringBuffer("/sysadmin/faces/helppages/main.jspx").append("?topic=");

		// Matching ignores case, and a null or unknown topic id falls back to the same default
		// topic. For oim_adv_event the result is
		// /sysadmin/faces/helppages/main.jspx?topic=oim_adm_evnt&config=OHW+Servlet+1&group=oim.
		// The component argument is not read.
		if (helpTopicId == null) {
			url.append("oim_adm_config");
		} else if (helpTopicId.equalsIgnoreCase("oim_adv_system")) {
			url.append("oim_adm_sysman");
		} else if (helpTopicId.equalsIgnoreCase("oim_adv_policies")) {
			url.append("oim_adm_pol");
		} else if (helpTopicId.equalsIgnoreCase("oim_adv_event")) {
			url.append("oim_adm_evnt");
		} else {
			url.append("oim_adm_config");
		}
		url.append("&config=OHW+Servlet+1&group=oim");
		return url.toString();
	}

}
