/*
 * Checks two client events of the console pages against the server: closing a popup form with its
 * close icon, and a Save that runs under the progress popup. The first test edits a role in a
 * popup, closes it unsaved, then reopens forms to see the stored values and the first popup layer
 * again. The second test wraps the page's hideProgressPopup to record when it runs, creates a
 * role, and then deletes that role so the shared server's role list is back as it was.
 */
package oracle.iam.consoles.faces.mvc.canonic;

import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.menuItem;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.search;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.select;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.texts;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.toolbarButton;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.type;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.POPUP;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.click;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.control;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.field;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** The page's client events for the controllers' server listeners: closing a popup form by its close icon, a perform under the progress popup. */
public class ClientEventsTest extends WebAppTest {
	private static final String ROLES = "//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION']//a[.='Roles']";

	@Test
	public void theCloseIconRemovesThePopupFormAndTheNextOneOpensClean() throws Exception {
		try (WebClient browser = browser()) {
			// Role operations open as popup forms, so both tests start on the Roles tab.
			HtmlPage admin = click(browser, signIn(browser, "xelsysadm", "Welcome1").getFirstByXPath(ROLES));
			admin = click(browser, toolbarButton(click(browser, select(search(browser, admin, "AUDITORS"), 1)), "update"));
			admin = type(browser, field(admin, "Description"), "Changed, not saved");
			// Closes the dialog without saving, so the typed description must not survive.
			admin = click(browser, admin.getHtmlElementById("POPUP_FORM_DIALOG_0_close"));
			assertNull("the popup is closed", admin.getFirstByXPath(POPUP));

			admin = click(browser, toolbarButton(click(browser, select(search(browser, admin, "HELPDESK"), 1)), "update"));
			// A leftover layer from the closed form would give this popup a higher layer number.
			assertEquals("the first layer again", "POPUP_FORM_0_popupContainer", ((HtmlElement) admin.getFirstByXPath(POPUP)).getId());
			assertEquals("Helps users with their accounts", field(admin, "Description").getValueAttribute());
			admin = click(browser, admin.getHtmlElementById("POPUP_FORM_DIALOG_0_close"));
			admin = click(browser, toolbarButton(click(browser, select(search(browser, admin, "AUDITORS"), 1)), "update"));
			// The discarded edit left the stored description of the first role unchanged.
			assertEquals("Reviews who may do what", field(admin, "Description").getValueAttribute());
		}
	}

	@Test
	public void aProgressStyledPerformShowsTheProgressPerformsOnceAndHidesIt() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, signIn(browser, "xelsysadm", "Welcome1").getFirstByXPath(ROLES));
			String tabs = texts(admin, OperationsTest.TABS).toString();
			admin = click(browser, menuItem(admin, "OPERATION_MENU", "Create Role"));
			field(admin, "Role Name").setValueAttribute("Progressed");
			admin = click(browser, control(admin, "Next"));
			// Wraps the global hideProgressPopup so that each call first records the PROGRESS
			// element's display and then hides as before. A single entry proves a single perform,
			// and its value shows that the popup was still visible at that moment.
			admin.executeJavaScript("var shown = [], hide = hideProgressPopup; hideProgressPopup = function () {"
				+ " shown.push(document.getElementById('PROGRESS').style.display); hide(); };");
			admin = click(browser, control(admin, "Save"));
			assertEquals("shown until the answer hides it", "[\"\"]", admin.executeJavaScript("JSON.stringify(shown)").getJavaScriptResult());
			// Pulls the display value out of the inline style; for example, display: none; gives
			// none.
			assertEquals("none", admin.getHtmlElementById("PROGRESS").getAttribute("style").replaceAll(".*display: *(\\w+).*", "$1"));
			assertTrue("performed once", text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("Role Progressed was created."));
			assertEquals("[]", texts(admin, "//*[@id='MESSAGES']//li").toString());

			admin = click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok"));
			assertEquals("the form is closed", tabs, texts(admin, OperationsTest.TABS).toString());
			admin = click(browser, select(search(browser, admin, "Progressed"), 1));
			// Deletes the created role so that later role searches on the shared server don't find
			// it.
			admin = click(browser, menuItem(admin, "OPERATION_MENU", "Delete Roles"));
			admin = click(browser, admin.getHtmlElementById("CONFIRM_DIALOG_yes"));
			assertTrue(text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("Deleted: Progressed."));
		}
	}
}
