/*
 * Checks the result area of the Users search in the Admin console. It covers how many rows a
 * search text returns, which Actions menu items and toolbar buttons the current row selection
 * enables, how sorting a column reorders rows and clears the selection, and how results move into
 * tabs that page through all records. It reuses the XPaths and helpers of AdminConsoleTest and
 * adds its own for disabled menu items, toolbar buttons and row checkboxes.
 */
package oracle.iam.consoles.faces.mvc.admin;

import static oracle.iam.consoles.faces.mvc.admin.AdminConsoleTest.NAMES;
import static oracle.iam.consoles.faces.mvc.admin.AdminConsoleTest.RESULTS;
import static oracle.iam.consoles.faces.mvc.admin.AdminConsoleTest.click;
import static oracle.iam.consoles.faces.mvc.admin.AdminConsoleTest.search;
import static oracle.iam.consoles.faces.mvc.admin.AdminConsoleTest.texts;
import static org.junit.Assert.assertEquals;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlButton;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** The search area of the Admin console: quick search, the result table and its operations, and the result tabs. */
public class AdminSearchTest extends WebAppTest {
	private static final String TAB_NAMES = "//div[@id='PANEL_PAGE:CONTENT_REGION']//table[@class='af_table_content']//tr/td[2]";

	@Test
	public void quickSearchFindsTheMatchingRecordsAllOrNone() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = search(browser, signIn(browser, "xelsysadm", "Welcome1"), "Smith");
			assertEquals("[asmith]", texts(admin, NAMES).toString());
			admin = search(browser, admin, "");
			assertEquals("the first page of all 12", 10, texts(admin, NAMES).size());
			admin = search(browser, admin, "nobody");
			assertEquals("[No entry found.]", texts(admin, RESULTS).toString());
		}
	}

	@Test
	public void selectedRowsEnableTheOperationsThatTakeThemAndSortingReordersTheRows() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = search(browser, signIn(browser, "xelsysadm", "Welcome1"), "o");
			assertEquals("[xelsysadm, jdoe, bjones, cwhite, fbrown]", texts(admin, NAMES).toString());
			// With no row selected, the operations that take a record are disabled.
			assertEquals("[View User, Modify User, Delete Users]", disabledOperations(admin));

			// One checked row enables View and Modify. A second checked row leaves only Delete
			// Users enabled, the one operation here that takes several rows, and disables the
			// toolbar's update button.
			admin = click(browser, row(admin, 1));
			assertEquals("[Create User]", disabledOperations(admin));
			assertEquals(false, toolbarButton(admin, "update").isDisabled());
			admin = click(browser, row(admin, 2));
			assertEquals("[View User, Create User, Modify User]", disabledOperations(admin));
			assertEquals(true, toolbarButton(admin, "update").isDisabled());
			assertEquals(false, toolbarButton(admin, "delete").isDisabled());

			// The first header click sorts by last name. The header text then no longer equals the
			// label alone, so the second click finds it with starts-with, and that click reverses
			// the order.
			admin = click(browser, admin.getFirstByXPath(RESULTS + "//th[.='Last Name']"));
			assertEquals("[xelsysadm, fbrown, jdoe, bjones, cwhite]", texts(admin, NAMES).toString());
			assertEquals("a sort clears the selection", "[View User, Modify User, Delete Users]", disabledOperations(admin));
			admin = click(browser, admin.getFirstByXPath(RESULTS + "//th[starts-with(.,'Last Name')]"));
			assertEquals("[cwhite, bjones, jdoe, fbrown, xelsysadm]", texts(admin, NAMES).toString());
		}
	}

	@Test
	public void resultsExpandIntoATabBrowseOpensAllRecordsAndALongListPages() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = search(browser, signIn(browser, "xelsysadm", "Welcome1"), "o");
			admin = click(browser, admin.getFirstByXPath("//button[@title='Open the results in a tab']"));
			assertEquals("[Welcome, Advanced Search of Users]", texts(admin, "//*[@id='PANEL_PAGE:PRIMARY_NAVIGATION_REGION']//a").toString());
			assertEquals("[xelsysadm, jdoe, bjones, cwhite, fbrown]", texts(admin, TAB_NAMES).toString());

			admin = click(browser, admin.getHtmlElementById("PANEL_PAGE:BROWSE_SEARCH"));
			assertEquals("[Welcome, Advanced Search of Users, Browse Users]",
				texts(admin, "//*[@id='PANEL_PAGE:PRIMARY_NAVIGATION_REGION']//a").toString());
			// 12 users at 10 per page: the selector shows the first range, and the Next link
			// offers the remaining 12 - 10 = 2.
			assertEquals("[1-10 of 12]", texts(admin, "//div[@id='PANEL_PAGE:CONTENT_REGION']//option[@selected]").toString());
			assertEquals(10, texts(admin, TAB_NAMES).size());
			admin = click(browser, admin.getFirstByXPath("//div[@id='PANEL_PAGE:CONTENT_REGION']//a[.='Next 2']"));
			assertEquals("[hlee, iclark]", texts(admin, TAB_NAMES).toString());
		}
	}

	/** The names of the operations that the Actions menu shows disabled. */
	private static String disabledOperations(HtmlPage admin) {
		return texts(admin, "//*[@id='PANEL_PAGE:OPERATION_MENU']//a[@class='OraLinkDisabled']").toString();
	}

	private static HtmlButton toolbarButton(HtmlPage admin, String icon) {
		// The slash and the trailing underscore mark off the icon name in the image path. For
		// example, role matches a path containing /role_ but not one containing /roles_.
		return admin.getFirstByXPath("//*[@id='PANEL_PAGE:OPERATION_TOOLBAR']//button[img[contains(@src,'/" + icon + "_')]]");
	}

	/** The selection box of the n-th row of the results. */
	private static HtmlElement row(HtmlPage admin, int n) {
		// The parentheses make the 1-based index count all result checkboxes in document order;
		// without them, [n] would count a checkbox's position among its siblings.
		return admin.getFirstByXPath("(" + RESULTS + "//input[@type='checkbox'])[" + n + "]");
	}
}
