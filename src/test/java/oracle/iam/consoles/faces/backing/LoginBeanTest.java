/*
 * Drives sign-in, sign-out, the registration links and the locale through the running console.
 * Each test uses its own client, so no session carries over between tests.
 */
package oracle.iam.consoles.faces.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.Page;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

public class LoginBeanTest extends WebAppTest {

	@Test
	public void signsInWithADemoAccountAndRefusesAWrongPassword() throws Exception {
		try (WebClient browser = browser()) {
			// A wrong password leads to the error page, which shows the login form again; the same
			// client then retries with the right password.
			HtmlPage error = signIn(browser, "xelsysadm", "wrong");
			assertTrue(error.getUrl().toString(), error.getUrl().getPath().endsWith("/faces/pages/loginerror.jspx"));
			assertNotNull(error.getElementById("login"));
			assertEquals("Sign-in failed: the user name or password is not correct.", error.getElementById("loginFailure").getTextContent());
			HtmlPage admin = signIn(browser, "xelsysadm", "Welcome1");
			assertEquals("xelsysadm", admin.getElementById("PANEL_PAGE:loginUser").getTextContent());
		}
	}

	@Test
	public void signingOutEndsTheSession() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = signIn(browser, "helpdesk", "Welcome1");
			// The second check reopens the protected page: it asks to sign in again, so the
			// session has ended and only the page did not change.
			HtmlPage after = admin.getHtmlElementById("PANEL_PAGE:logout").click();
			assertNotNull("the console asks to sign in again", after.getElementById("login"));
			assertNotNull(open(browser, "/faces/pages/Admin.jspx").getElementById("login"));
		}
	}

	@Test
	public void registrationLinksRedirectWhereTheBeanSays() throws Exception {
		try (WebClient browser = browser()) {
			// Redirects are not followed, so location can read the target from the Location header
			// of the redirect response itself.
			browser.getOptions().setRedirectEnabled(false);
			assertEquals("/admin/faces/pages/forgotpwd.jspx", location(browser, "forgotPassword"));
			assertEquals("/oim/faces/pages/USelf.jspx?E_TYPE=USELF&OP_TYPE=SELF_REGISTRATION", location(browser, "selfRegistration"));
			assertEquals("/oim/faces/pages/USelf.jspx?E_TYPE=USELF&OP_TYPE=UNAUTH_TRACK_REQUEST", location(browser, "trackRegistration"));
		}
	}

	@Test
	public void pagesTakeTheRequestLocaleAndShowTheProvisioningMode() throws Exception {
		try (WebClient browser = browser()) {
			// The requested language should come back as the lang attribute of the page's html
			// element.
			browser.addRequestHeader("Accept-Language", "de-DE");
			HtmlPage admin = signIn(browser, "xelsysadm", "Welcome1");
			assertEquals("de-DE", admin.getDocumentElement().getAttribute("lang"));
			assertNotNull(admin.getElementById("PANEL_PAGE:provisioningModeOff"));
		}
	}

	private static String location(WebClient browser, String link) throws Exception {
		Page page = open(browser, "/faces/pages/Login.jspx").getHtmlElementById(link).click();
		String location = page.getWebResponse().getResponseHeaderValue("Location");
		return location.replaceFirst("^https?://[^/]+", "").replaceFirst(";jsessionid=[^?]*", "");
	}
}
