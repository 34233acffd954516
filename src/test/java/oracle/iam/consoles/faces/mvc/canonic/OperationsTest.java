/*
 * Follows one session through opening, switching and closing operation tabs. A form opens in a tab
 * of its own for each start, whether from the Actions menu, an entity link, the toolbar or a row's
 * context menu, unless the operation's style makes it a popup form. A modified tab asks before it
 * closes. The helpers for searching, selecting rows, finding menu items and toolbar buttons,
 * typing, right-clicking and reading texts are shared with ClientEventsTest and
 * OperationKindsTest.
 */
package oracle.iam.consoles.faces.mvc.canonic;

import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.POPUP;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.click;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.control;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.field;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Opening an operation: its form in a tab or a popup, switching and closing tabs, asking before a modified one closes. */
public class OperationsTest extends WebAppTest {
	/**
	 * The form tabs of the content area, not the application tabs that AdminConsoleTest calls
	 * TABS.
	 */
	static final String TABS = "//*[@id='PANEL_PAGE:PRIMARY_NAVIGATION_REGION']//a";
	static final String CONTENT = "//*[@id='PANEL_PAGE:CONTENT_REGION']";
	static final String RESULTS = "//*[@id='PANEL_PAGE:RESULT_COLLECTION']//table[@class='af_table_content']";

	@Test
	public void eachStartOpensTheFormInATabOrItsPopupAndAModifiedTabClosesOnlyOnYes() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, menuItem(signIn(browser, "xelsysadm", "Welcome1"), "OPERATION_MENU", "Create User"));
			// Starting Create User a second time opens a second tab instead of reusing the first
			// one.
			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION_SL']//a[.='Create User']"));
			admin = click(browser, select(search(browser, admin, "jdoe"), 1));
			admin = click(browser, toolbarButton(admin, "update"));
			admin = rightClick(browser, admin.getFirstByXPath(RESULTS + "//td[.='John']"));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//a[.='View User']"));
			assertNull("the context menu is closed", admin.getFirstByXPath(POPUP));
			assertEquals("[Welcome, Create User, Create User, Modify User, View User]", texts(admin, TABS).toString());
			assertEquals("[View User]", texts(admin, TABS + "[contains(@class,'selectedForm')]").toString());
			assertTrue(text(admin, CONTENT).contains("jdoe@example.com"));

			admin = click(browser, admin.getFirstByXPath(TABS + "[.='Welcome']"));
			assertTrue(text(admin, CONTENT).startsWith("Welcome"));
			// Unlike the form tabs, the Welcome tab offers no close button.
			assertNull("the welcome tab stays", admin.getElementById("PANEL_PAGE:CLOSE_TAB"));
			admin = click(browser, admin.getFirstByXPath(TABS + "[.='Modify User']"));
			assertEquals("Doe", field(admin, "Last Name").getValueAttribute());
			// An unmodified tab closes without asking.
			admin = click(browser, admin.getHtmlElementById("PANEL_PAGE:CLOSE_TAB"));
			assertEquals("[Welcome, Create User, Create User, View User]", texts(admin, TABS).toString());

			admin = click(browser, admin.getFirstByXPath(TABS + "[.='Create User']"));
			// Typing marks the form as modified, which shows as a * after its tab's label.
			admin = type(browser, field(admin, "User Login"), "someone");
			assertEquals("[Welcome, Create User*, Create User, View User]", texts(admin, TABS).toString());
			admin = click(browser, admin.getHtmlElementById("PANEL_PAGE:CLOSE_TAB"));
			assertEquals("DIRTY_POPUP_popupContainer", ((HtmlElement) admin.getFirstByXPath(POPUP)).getId());
			// No keeps the modified tab. Yes then closes that first Create User tab and leaves the
			// untouched one.
			admin = click(browser, admin.getHtmlElementById("DIRTY_DIALOG_no"));
			assertEquals("[Welcome, Create User*, Create User, View User]", texts(admin, TABS).toString());
			admin = click(browser, admin.getHtmlElementById("PANEL_PAGE:CLOSE_TAB"));
			admin = click(browser, admin.getHtmlElementById("DIRTY_DIALOG_yes"));
			assertEquals("[Welcome, Create User, View User]", texts(admin, TABS).toString());

			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION']//a[.='Roles']"));
			// Modify Role opens as a popup form, so the tab list stays as it was.
			admin = click(browser, toolbarButton(click(browser, select(search(browser, admin, "AUDITORS"), 1)), "update"));
			assertEquals("the operation's style: a popup form", "Modify Role", text(admin, POPUP + "//*[@id='POPUP_FORM_DIALOG_0_title']"));
			assertEquals("Reviews who may do what", field(admin, "Description").getValueAttribute());
			assertEquals("[Welcome, Create User, View User]", texts(admin, TABS).toString());
		}
	}

	public static HtmlPage search(WebClient browser, HtmlPage admin, String text) throws Exception {
		((HtmlInput) admin.getHtmlElementById("PANEL_PAGE:simpleSearchInput")).setValueAttribute(text);
		return click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:ENTITY_QUERY_BAR']//button[.='Search']"));
	}

	/** The selection box of the n-th row of the results. */
	public static HtmlElement select(HtmlPage admin, int n) {
		// The parentheses make the 1-based index count all result checkboxes on the page in order,
		// not a checkbox's position among its siblings.
		return admin.getFirstByXPath("(" + RESULTS + "//input[@type='checkbox'])[" + n + "]");
	}

	public static HtmlElement menuItem(HtmlPage admin, String menu, String text) {
		// The menu is found by its id after the PANEL_PAGE: prefix, for example OPERATION_MENU,
		// and the item by its exact text.
		return admin.getFirstByXPath("//*[@id='PANEL_PAGE:" + menu + "']//a[.='" + text + "']");
	}

	static HtmlElement toolbarButton(HtmlPage admin, String icon) {
		return admin.getFirstByXPath("//*[@id='PANEL_PAGE:OPERATION_TOOLBAR']//button[img[contains(@src,'/" + icon + "_')]]");
	}

	/** Types the text into the input, as its only value, and leaves it, which submits the change. */
	static HtmlPage type(WebClient browser, HtmlInput input, String text) throws Exception {
		Thread.sleep(250);
		// Clears the value first so that type replaces the old text instead of appending to it.
		input.setValueAttribute("");
		input.type(text);
		input.blur();
		// Waits up to 2 seconds for the request that leaving the field sends.
		browser.waitForBackgroundJavaScript(2000);
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	static HtmlPage rightClick(WebClient browser, HtmlElement element) throws Exception {
		Thread.sleep(250);
		// A right-click on a result row selects that row and opens its context menu as a popup
		// before the page is returned.
		element.rightClick();
		browser.waitForBackgroundJavaScript(2000);
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	public static List<String> texts(HtmlPage page, String xpath) {
		List<String> texts = new ArrayList<String>();
		// Each node is cast to DomNode and its text content trimmed; no match gives an empty list.
		for (Object node : page.getByXPath(xpath))
			texts.add(((DomNode) node).getTextContent().trim());
		return texts;
	}
}
