/*
 * Signs in to the Admin console and checks its frame with XPath queries on the rendered page. It
 * covers which tabs and welcome links an account sees, how a tab or welcome link switches the
 * entity along with its search bar, operations and results, the help window, and the entity chosen
 * by request parameters. The static helpers search, click, text and texts are shared with
 * AdminSearchTest. click returns whatever page the current window holds once the page's scripts
 * settle, which covers updates in place as well as full navigations.
 */
package oracle.iam.consoles.faces.mvc.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTextInput;

/** The frame of the Admin console: tabs, entity types, welcome page, search bar, help and deep links. */
public class AdminConsoleTest extends WebAppTest {
	/**
	 * The application tabs; the selected tab also carries the selectedTab class.
	 */
	private static final String TABS = "//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION']//a";
	private static final String ENTITY = "//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION_SL']//a[contains(@class,'selectedEntity')]";
	private static final String WELCOME_LINKS = "//div[@id='PANEL_PAGE:CONTENT_REGION']//a";
	static final String RESULTS = "//div[@id='PANEL_PAGE:RESULT_COLLECTION']//table[@class='af_table_content']";
	/** The first column after the selection column: the user logins, the role names. */
	static final String NAMES = RESULTS + "//tr/td[2]";

	@Test
	public void opensOnThePermittedTabsWithTheWelcomePageAndTheSearchBar() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = signIn(browser, "xelsysadm", "Welcome1");
			assertEquals("[Users, Roles]", texts(admin, TABS).toString());
			assertEquals("[Users]", texts(admin, TABS + "[contains(@class,'selectedTab')]").toString());
			assertEquals("[Users]", texts(admin, ENTITY).toString());
			assertTrue(text(admin, "PANEL_PAGE:CONTENT_REGION").startsWith("Welcome to Identity Administration."));
			assertEquals("[Users, Roles]", texts(admin, WELCOME_LINKS).toString());
			assertEquals("Search Users", text(admin, "PANEL_PAGE:searchText"));
			assertEquals("", admin.getHtmlElementById("PANEL_PAGE:simpleSearchInput").getAttribute("value"));
			assertEquals("xelsysadm", text(admin, "PANEL_PAGE:loginUser"));
			assertEquals("no message on opening", "[]", texts(admin, "//*[@id='MESSAGES']//li").toString());
		}
		try (WebClient browser = browser()) {
			HtmlPage admin = signIn(browser, "helpdesk", "Welcome1");
			// The second account is permitted fewer entities, so both its tabs and its welcome
			// links shrink to Users.
			assertEquals("[Users]", texts(admin, TABS).toString());
			assertEquals("[Users]", texts(admin, WELCOME_LINKS).toString());
		}
	}

	@Test
	public void aTabOrAWelcomeLinkBringsItsEntityWithItsSearchOperationsAndResults() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = search(browser, signIn(browser, "xelsysadm", "Welcome1"), "Smith");
			assertEquals("[asmith]", texts(admin, NAMES).toString());

			admin = click(browser, admin.getFirstByXPath(TABS + "[.='Roles']"));
			assertEquals("[Roles]", texts(admin, ENTITY).toString());
			assertEquals("Search Roles", text(admin, "PANEL_PAGE:searchText"));
			assertTrue(text(admin, "PANEL_PAGE:OPERATION_MENU").contains("Create Role"));
			// Switching to Roles drops the earlier user search, so the empty-result message shows
			// until a new search runs; an empty search text then lists every role.
			assertEquals("[No search conducted.]", texts(admin, RESULTS).toString());
			admin = search(browser, admin, "");
			assertEquals("[SYSTEM ADMINISTRATORS, HELPDESK, ALL USERS, AUDITORS]", texts(admin, NAMES).toString());

			admin = click(browser, admin.getFirstByXPath(WELCOME_LINKS + "[.='Users']"));
			assertEquals("[Users]", texts(admin, TABS + "[contains(@class,'selectedTab')]").toString());
			assertEquals("Search Users", text(admin, "PANEL_PAGE:searchText"));
			assertTrue(text(admin, "PANEL_PAGE:OPERATION_MENU").contains("Create User"));
		}
	}

	@Test
	public void theHelpLinkOpensTheHelpOfTheSelectedTab() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = signIn(browser, "xelsysadm", "Welcome1");
			// Help opens in a window named help. getFile returns its path with the query, and the
			// query names the topic of the selected Users tab.
			click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:GLOBAL_NAVIGATION_REGION']//a[.='Help']"));
			assertEquals("/sysadmin/faces/helppages/main.jspx?topic=oim_adm_config&config=OHW+Servlet+1&group=oim",
				browser.getWebWindowByName("help").getEnclosedPage().getUrl().getFile());
		}
	}

	@Test
	public void anOperationsAddressSelectsItsTabAndEntity() throws Exception {
		try (WebClient browser = browser()) {
			signIn(browser, "xelsysadm", "Welcome1");
			// E_TYPE and OP_TYPE in the address select the Roles tab and entity without any click.
			HtmlPage admin = open(browser, "/faces/pages/Admin.jspx?E_TYPE=Role&OP_TYPE=CREATE");
			assertEquals("[Roles]", texts(admin, TABS + "[contains(@class,'selectedTab')]").toString());
			assertEquals("[Roles]", texts(admin, ENTITY).toString());
			assertEquals("Search Roles", text(admin, "PANEL_PAGE:searchText"));
		}
	}

	/**
	 * Types into the quick search box and presses the query bar's Search button; an empty text
	 * finds all records.
	 */
	static HtmlPage search(WebClient browser, HtmlPage admin, String text) throws Exception {
		((HtmlTextInput) admin.getHtmlElementById("PANEL_PAGE:simpleSearchInput")).setValueAttribute(text);
		return click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:ENTITY_QUERY_BAR']//button[.='Search']"));
	}

	static HtmlPage click(WebClient browser, HtmlElement element) throws Exception {
		// Pauses a quarter second before each click. It then waits up to 2 seconds for background
		// scripts, so the asserts see the page after the console's requests have finished.
		Thread.sleep(250);
		element.click();
		browser.waitForBackgroundJavaScript(2000);
		// Returns the current window's page rather than the result of the click, because a click
		// may update the page in place or replace it.
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	static String text(HtmlPage page, String id) {
		return page.getHtmlElementById(id).getTextContent().trim();
	}

	/**
	 * Collects the trimmed text of each node the XPath finds, in document order. No match gives an
	 * empty list, printed as [], which the tests use to assert that nothing is shown.
	 */
	static List<String> texts(HtmlPage page, String xpath) {
		List<String> texts = new ArrayList<String>();
		for (Object node : page.getByXPath(xpath))
			texts.add(((DomNode) node).getTextContent().trim());
		return texts;
	}
}
