/*
 * Serves the login page and its links: it reports whether login failed and whether
 * self-registration may be offered, redirects to the logout, forgot-password,
 * registration-tracking and self-registration pages, and works out where to go after a successful
 * login. Two flags are read once, when the class is initialized, from the platform configuration:
 * whether single sign-on is on, which picks the logout URL prefix, and whether self-registration
 * is allowed. Each redirecting method marks the JSF response complete, so no view is rendered
 * after the redirect.
 */
package oracle.iam.consoles.faces.backing;

import com.thortech.xl.util.ESAPIPlatformUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.iam.conf.api.SystemConfigurationService;
import oracle.iam.conf.vo.SystemProperty;
import oracle.iam.platform.Platform;
import oracle.iam.platform.config.SSOConfig;
import oracle.iam.platform.utils.Configuration;
import oracle.iam.platform.utils.URLUtil;

public class LoginBean {
	private boolean loginFailure = false;
	private static String LOGOUT_URL = "/admin/adfAuthenticationLogout?end_url=";
	private static String SSO_LOGOUT_URL = "/oim/adfAuthentication?logout=true&end_url=";
	private static final String DEFAULT_END_URL  = "/oim/faces/pages/Admin.jspx" ;
	private static final String DEFAULT_SUCCESS_URL  = "/faces/pages/Admin.jspx";
	/**
	 * Computed once at class initialization and shared by every instance; a later change to the
	 * property is not seen by these static fields.
	 */
	private static final boolean isSelfRegistrationAllowed = isSelfRegistrationAllowed();
	/**
	 * Read once from the platform SSO configuration; it decides whether logout goes through the
	 * SSO logout prefix or the admin one.
	 */
	private static final boolean ssoEnabled = getSSOEnabledFlag();

	private static boolean getSSOEnabledFlag () {
		Configuration config = Platform.getConfiguration();
		SSOConfig accessInfo = config.getSSOConfig();
		return accessInfo.isSsoEnabled();
	}
	
	public void setLoginFailure(boolean loginFailure) {
		Log.LOGGER.log(Level.FINEST, "set called...." + loginFailure);
		this.loginFailure = loginFailure;
	}

	public boolean isLoginFailure() {
		Log.LOGGER.log(Level.FINEST, "is called...." + loginFailure);

		return loginFailure;
	}

	/**
	 * Builds the redirect from a prefix and the current request URI used as end_url. For example,
	 * without SSO and a URI of /admin/faces/pages/Admin.jspx, it redirects to
	 * /admin/adfAuthenticationLogout?end_url=/admin/faces/pages/Admin.jspx.
	 */
	public String logout() throws IOException {
		Logger logger = Logger.getLogger("Login Bean");
		HttpSession session = (HttpSession) FacesContext.getCurrentInstance()
				.getExternalContext().getSession(false);
		HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance()
				.getExternalContext().getResponse();

		String endURL = ((HttpServletRequest)FacesContext.getCurrentInstance()
				.getExternalContext().getRequest()).getRequestURI();

		// Falls back to the default end page when the request gives no URI.
		if (endURL == null)
			endURL = DEFAULT_END_URL ;
		
		if (ssoEnabled) {
			try {
				ESAPIPlatformUtil.sendRedirect((HttpServletRequest)FacesContext.getCurrentInstance()
					.getExternalContext().getRequest(), response, SSO_LOGOUT_URL + endURL);
			} catch(Exception e) {
				// If the checked redirect throws, the same prefix is sent with the default end
				// page in place of the request URI.
				logger.log(Level.SEVERE, "Invalid logout redirection url", e);
				response.sendRedirect(SSO_LOGOUT_URL + DEFAULT_END_URL);
			}
			
		} else {
			try {
				ESAPIPlatformUtil.sendRedirect((HttpServletRequest)FacesContext.getCurrentInstance()
						.getExternalContext().getRequest(), response, LOGOUT_URL + endURL );
			} catch(Exception e) {
				logger.log(Level.SEVERE, "Invalid logout redirection url", e);
				response.sendRedirect(LOGOUT_URL + DEFAULT_END_URL);
			}
		}
		
		
		// Ends the JSF lifecycle here, so the view is not rendered over the redirect.
		FacesContext.getCurrentInstance().responseComplete();
		return "logout";
	}

	public String login() throws IOException {
		HttpServletResponse response = (HttpServletResponse) FacesContext
				.getCurrentInstance().getExternalContext().getResponse();
		// This relative redirect resolves against the current request path; returning null means
		// no navigation rule is applied.
		response.sendRedirect("Admin.jspx");
		FacesContext.getCurrentInstance().responseComplete();
		return null;
	}

	public String logoutAdmin() throws IOException {
		return logout();
	}
	
	public void openForgotPasswordUI(ActionEvent event) throws IOException {
		HttpServletResponse response = (HttpServletResponse) FacesContext
				.getCurrentInstance().getExternalContext().getResponse();

		// encodeURL may add the session id for clients that do not accept cookies.
		response.sendRedirect(response.encodeURL("/admin/faces/pages/forgotpwd.jspx"));
		FacesContext.getCurrentInstance().responseComplete();
	}
	
	
	public void openTrackRegistrationUI(ActionEvent event) throws IOException {
		HttpServletResponse response = (HttpServletResponse) FacesContext
				.getCurrentInstance().getExternalContext().getResponse();
		response.sendRedirect("/oim/faces/pages/USelf.jspx?E_TYPE=USELF&OP_TYPE=UNAUTH_TRACK_REQUEST");		
		FacesContext.getCurrentInstance().responseComplete();		
	}

	public void openSelfRegistrationUI(ActionEvent event) throws IOException {
		HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();						 						
		response.sendRedirect("/oim/faces/pages/USelf.jspx?E_TYPE=USELF&OP_TYPE=SELF_REGISTRATION");
		FacesContext.getCurrentInstance().responseComplete();
	}

	/**
	 * Returns false only when XL.SelfRegistrationAllowed reads FALSE in any letter case. An empty
	 * value, any other value, or any exception during the lookup, including the one thrown when
	 * the property is missing, leaves the default of true.
	 */
	private static boolean isSelfRegistrationAllowed() {
		String propValue = "";
		try {
			SystemConfigurationService scs = Platform
					.getService(SystemConfigurationService.class);
			SystemProperty prop = scs
					.getSystemPropertiesForUnauthenticatedUsers(
							"XL.SelfRegistrationAllowed");
			propValue = prop.getPtyValue();
		} catch (Exception e) {
			Log.LOGGER.logp(Level.SEVERE, "LoginBean", "isSelfRegistrationAllowed",
					"IAM-3045002", e.getMessage());
		}
		if ("FALSE".equalsIgnoreCase(propValue)) {
			return false;
		}
		return true;
	}

	public boolean isRegistrationPermitted() {
		return isSelfRegistrationAllowed;
	}
	
	/**
	 * Returns the target URL after successful login.
	 * 
	 * @return The URL to be redirected
	 */
	public String getSuccessTargetUrl() {
		// Returns the target the container saved before showing the login form, made relative to
		// this context path and URL-encoded. When there is no session or no saved target, or when
		// any exception occurs, it returns the default Admin page path.
		try {
			//get target URL and relativize it.
			HttpSession session = (HttpSession) FacesContext.getCurrentInstance()
					.getExternalContext().getSession(false);
			if(session == null){
				return DEFAULT_SUCCESS_URL;
			}
	    	String targetUrl = (String) session.getAttribute("weblogic.formauth.targeturl");	
			if(targetUrl == null || targetUrl.trim().isEmpty()){
				return DEFAULT_SUCCESS_URL;
			} 
			HttpServletRequest request = (HttpServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
			String relURL = URLUtil.getRelativeURLWithoutContextPath(targetUrl, request.getContextPath());
			// Encodes the whole relative URL with UTF-8, so /faces/pages/Admin.jspx becomes
			// %2Ffaces%2Fpages%2FAdmin.jspx.
			relURL = URLEncoder.encode(relURL, "UTF-8");
			return relURL;
		}catch(Exception e){
			//ignore and use default
			Log.LOGGER.log(Level.FINE,"LoginBean", e.getMessage());
		}
		return DEFAULT_SUCCESS_URL;
	}

}
