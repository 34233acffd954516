/*
 * Starts the console web application once in an embedded Jetty server and gives subclasses helpers
 * to drive it with HtmlUnit. startServer runs before each test class but returns early once base
 * holds the address, so every test class in the JVM uses one server. browser makes a client, open
 * resolves a path against base, and signIn goes through the container's login form.
 */
package oracle.iam.consoles.faces;

import java.net.URL;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.BeforeClass;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlForm;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/**
 * The console's web application in an embedded Jetty on a free loopback port, as `mvn jetty:run` starts it,
 * shared by the tests that drive it with HtmlUnit as a browser.
 */
public abstract class WebAppTest {
	/**
	 * Address of the running application, null until the server has started. It is also the flag
	 * that keeps startServer from starting a second server.
	 */
	protected static String base;

	@BeforeClass
	public static synchronized void startServer() throws Exception {
		if (base != null)
			return;
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		// Port 0 lets the system choose a free port, which is known only after start; that is why
		// base is built from getLocalPort last.
		connector.setPort(0);
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext();
		webapp.setContextPath("/admin");
		// Serves the application's pages and the stub pages together as one web root.
		webapp.setBaseResource(new ResourceCollection(new String[] { "src/main/webapp", "stubs/src/main/webapp" }));
		webapp.setParentLoaderPriority(true);
		// Form login checks user names and passwords against the stub properties file.
		webapp.getSecurityHandler().setLoginService(new HashLoginService("security", "stubs/realm.properties"));
		server.setHandler(webapp);
		server.start();
		base = "http://127.0.0.1:" + connector.getLocalPort() + "/admin";
	}

	protected static WebClient browser() {
		WebClient browser = new WebClient();
		browser.getOptions().setCssEnabled(false);
		// Script errors and error statuses don't throw, so tests can inspect whatever page the
		// console returns in those cases.
		browser.getOptions().setThrowExceptionOnScriptError(false);
		browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
		return browser;
	}

	protected static HtmlPage open(WebClient browser, String path) throws Exception {
		return browser.getPage(new URL(base + path));
	}

	/** Opens Admin.jspx, which asks to sign in, and signs in. */
	protected static HtmlPage signIn(WebClient browser, String user, String password) throws Exception {
		HtmlPage login = open(browser, "/faces/pages/Admin.jspx");
		HtmlForm form = login.getHtmlElementById("login");
		form.getInputByName("j_username").setValueAttribute(user);
		form.getInputByName("j_password").setValueAttribute(password);
		return login.getHtmlElementById("signIn").click();
	}
}
