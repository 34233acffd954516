/*
 * Checks operations that don't open a plain form. It covers welcome links that open a URL in
 * another window or in this one, a menu item that opens a record in another window with its id in
 * the address, the toolbar's role pick list, a cancel that asks before closing, the entity links
 * of the side navigation, and the context menu of a right-clicked result row. It reuses the
 * helpers of OperationsTest and FormFieldsTest and adds two: one reads the row selection, the
 * other switches to the Roles tab.
 */
package oracle.iam.consoles.faces.mvc.canonic;

import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.RESULTS;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.TABS;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.menuItem;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.rightClick;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.search;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.select;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.texts;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.toolbarButton;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.NODES;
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
import com.gargoylesoftware.htmlunit.WebWindow;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Kinds of operations besides forms: URL operations, a pick-list shortcut, a cancel that asks first, entity links. */
public class OperationKindsTest extends WebAppTest {
	private static final String WELCOME_LINKS = "//div[@id='PANEL_PAGE:CONTENT_REGION']//a";
	private static final String ENTITY_LINKS = "//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION_SL']//a";

	@Test
	public void aWelcomeLinkOpensItsUrlInANewWindowAndARecordsUrlCarriesItsId() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = signIn(browser, "auditor", "Welcome1");
			// Kept because a link that opens another window makes that window current, and click
			// returns the current window's page.
			WebWindow console = browser.getCurrentWindow();
			assertEquals("one link per permitted operation of the entity whose operations are all URLs",
				"[Users, Roles, Rich Client Samples, Create User in Canonic Console]", texts(admin, WELCOME_LINKS).toString());
			click(browser, admin.getFirstByXPath(WELCOME_LINKS + "[.='Rich Client Samples']"));
			assertEquals("/admin/faces/pages/FacesRcf.jspx", browser.getWebWindowByName("SAMPLES").getEnclosedPage().getUrl().getPath());

			// Switches back to the console window; otherwise the next click would return the
			// samples page instead of the console.
			browser.setCurrentWindow(console);
			HtmlPage canonic = click(browser, admin.getFirstByXPath(WELCOME_LINKS + "[.='Create User in Canonic Console']"));
			assertEquals("its style: in this window", "/admin/faces/pages/Canonic.jspx?E_TYPE=User&OP_TYPE=CREATE", canonic.getUrl().getFile());
		}
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, select(search(browser, roles(browser, signIn(browser, "xelsysadm", "Welcome1")), "AUDITORS"), 1));
			click(browser, menuItem(admin, "OPERATION_MENU", "Open in Canonic Console"));
			// The operation opens in the window named OPEN, and its address carries E_TYPE,
			// OP_TYPE and T_ID, the id of the selected record.
			HtmlPage canonic = (HtmlPage) browser.getWebWindowByName("OPEN").getEnclosedPage();
			assertEquals("/admin/faces/pages/Canonic.jspx?E_TYPE=Role&OP_TYPE=VIEW&T_ID=AUDITORS", canonic.getUrl().getFile());
			assertTrue(canonic.asXml().contains("Reviews who may do what"));
		}
	}

	@Test
	public void thePickListShortcutPicksARoleForAUserAndStoresIt() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, select(search(browser, signIn(browser, "xelsysadm", "Welcome1"), "gking"), 1));
			// The toolbar's role icon opens the pick list as a popup form for the selected user.
			admin = click(browser, toolbarButton(admin, "role"));
			assertEquals("Assign Role", text(admin, POPUP + "//*[@id='POPUP_FORM_DIALOG_0_title']"));
			((HtmlInput) admin.getFirstByXPath(POPUP + "//input[@type='text']")).setValueAttribute("system");
			admin = click(browser, admin.getFirstByXPath(POPUP + "//button[normalize-space(.)='Search']"));
			assertEquals("a search finds roles out of their hierarchy", "[SYSTEM ADMINISTRATORS]", texts(admin, POPUP + NODES).toString());
			admin = click(browser, admin.getFirstByXPath(POPUP + NODES));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//button[normalize-space(.)='Save']"));
			assertTrue(text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("The role of gking was assigned."));

			// Closing the message and searching again reads the user back from the server, so the
			// role must have been stored and not only shown.
			admin = search(browser, click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok")), "gking");
			assertEquals("stored", "SYSTEM ADMINISTRATORS", text(admin, RESULTS + "//tr[2]/td[7]"));
		}
	}

	@Test
	public void cancellingACancelConfirmedFormAsksAndNoKeepsItWhileYesClosesIt() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, control(roles(browser, signIn(browser, "xelsysadm", "Welcome1")), "Create Role"));
			// Cancel on this form asks first: No keeps the form's tab, Yes closes both the tab and
			// the dialog.
			admin = click(browser, control(admin, "Cancel"));
			assertEquals("Discard the new role?", text(admin, POPUP + "//*[@id='CONFIRM_DIALOG']//b"));
			admin = click(browser, admin.getHtmlElementById("CONFIRM_DIALOG_no"));
			assertEquals("[Welcome, Create Role]", texts(admin, TABS).toString());
			admin = click(browser, control(admin, "Cancel"));
			admin = click(browser, admin.getHtmlElementById("CONFIRM_DIALOG_yes"));
			assertEquals("[Welcome]", texts(admin, TABS).toString());
			assertNull(admin.getFirstByXPath(POPUP));
		}
	}

	@Test
	public void theEntitysLinksStartTheirOperationsAndARightClickOffersTheRowsOperations() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = signIn(browser, "xelsysadm", "Welcome1");
			assertEquals("[Users, Search Users, Advanced Search of Users, Browse Users, Create User]", texts(admin, ENTITY_LINKS).toString());
			// Each link must start its operation without an error message. Search Users opens no
			// tab, so only the other three join the Welcome tab.
			for (String link : new String[] {"Search Users", "Advanced Search of Users", "Browse Users", "Create User"}) {
				admin = click(browser, admin.getFirstByXPath(ENTITY_LINKS + "[.='" + link + "']"));
				assertEquals(link, "[]", texts(admin, "//*[@id='MESSAGES']//li").toString());
			}
			assertEquals("[Welcome, Advanced Search of Users, Browse Users, Create User]", texts(admin, TABS).toString());

			admin = click(browser, select(search(browser, admin, "o"), 1));
			// With row 1 checked, a right-click on an unselected row moves the selection to that
			// row alone, here the fourth of five.
			admin = rightClick(browser, admin.getFirstByXPath(RESULTS + "//td[.='Carol']"));
			assertEquals("the row under the pointer is the one selected", "[false, false, false, true, false]", selected(admin));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//a[.='Modify User']"));
			// The context menu's operation acts on the row under the pointer, so its form holds
			// that row's e-mail.
			assertEquals("cwhite@example.com", field(admin, "E-mail").getValueAttribute());
		}
	}

	@Test
	public void aRightClickOnASelectedRowKeepsTheSelection() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, select(search(browser, signIn(browser, "xelsysadm", "Welcome1"), "o"), 1));
			// The first right-click selects only the third row. Checking row 1 again gives rows 1
			// and 3, and a right-click on row 3, which is already selected, keeps both, so the
			// menu enables only the operation that takes several rows.
			admin = rightClick(browser, admin.getFirstByXPath(RESULTS + "//td[.='Bob']"));
			admin = rightClick(browser, click(browser, select(admin, 1)).getFirstByXPath(RESULTS + "//td[.='Bob']"));
			assertEquals("[true, false, true, false, false]", selected(admin));
			assertEquals("[Delete Users]", texts(admin, POPUP + "//a[@class='OraLink']").toString());
		}
	}

	/** Whether each row of the results is selected. */
	private static String selected(HtmlPage admin) {
		// Reads the result checkboxes in document order, so a list index is a row; for example,
		// [true, false, true, false, false] means rows 1 and 3 are selected.
		List<Boolean> selected = new ArrayList<Boolean>();
		for (Object box : admin.getByXPath(RESULTS + "//input[@type='checkbox']"))
			selected.add(((HtmlCheckBoxInput) box).isChecked());
		return selected.toString();
	}

	private static HtmlPage roles(WebClient browser, HtmlPage admin) throws Exception {
		return click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION']//a[.='Roles']"));
	}
}
