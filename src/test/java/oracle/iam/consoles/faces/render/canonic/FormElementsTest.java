/*
 * Drives the admin console in an HtmlUnit browser to check what a record's form shows besides its
 * attributes: a role's member table with its show filter and its operations, the form's notes with
 * the links in them, and categories drawn as nested headers and tabs. Each test signs in as
 * xelsysadm and reaches a form through start (navigation link, search, first result, operation
 * menu). It then reads the page with the XPath helpers of FormFieldsTest and OperationsTest. Every
 * click returns the page that is now in the window, so each step reassigns admin.
 */
package oracle.iam.consoles.faces.render.canonic;

import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.menuItem;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.search;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.select;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.texts;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.click;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.control;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.field;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlRadioButtonInput;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** The elements of a record's form beside its attributes: an entry list, notes, categories. */
public class FormElementsTest extends WebAppTest {
	/**
	 * Client ids carry the PANEL_PAGE: prefix of their naming container, so regions are matched by
	 * their full id.
	 */
	private static final String CONTENT = "//*[@id='PANEL_PAGE:CONTENT_REGION']";
	/**
	 * The links of the open forms; the current one has the class selectedForm, as the tests check.
	 */
	private static final String TABS = "//*[@id='PANEL_PAGE:PRIMARY_NAVIGATION_REGION']//a";
	/**
	 * Its text is checked with endsWith, since text() gives the whole trimmed text content of the
	 * selected tab element.
	 */
	private static final String TAB = CONTENT + "//*[contains(@class,'af_panelTabbed_tab-selected')]";
	/**
	 * Column td[2] of each row holds the member's login.
	 */
	private static final String MEMBERS = CONTENT + "//table[@class='af_table_content']";

	@Test
	public void aRolesFormListsItsMembersWhoseOperationsOpenTheSelectedOneAndShowListsAnotherSet() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = start(browser, signIn(browser, "xelsysadm", "Welcome1"), "Roles", "HELPDESK", "View Role");
			// HELPDESK has exactly these two members, in this order.
			assertEquals("[helpdesk, cwhite]", texts(admin, MEMBERS + "//tr/td[2]").toString());
			admin = start(browser, admin, "Roles", "ALL USERS", "View Role");
			// ALL USERS has more members, so only bjones is checked; the message shows the whole
			// list on failure.
			assertTrue(texts(admin, MEMBERS + "//tr/td[2]").toString(), texts(admin, MEMBERS + "//tr/td[2]").contains("bjones"));
			HtmlSelect show = admin.getFirstByXPath(CONTENT + "//select");
			// Changing the choice submits the way a click does, so it waits as
			// FormFieldsTest.click does.
			Thread.sleep(250);
			show.setSelectedAttribute(show.getOptionByText("Disabled"), true);
			browser.waitForBackgroundJavaScript(2000);
			// The page is read again from the window, because the partial submit may have replaced
			// it and the old reference would show the old rows.
			admin = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			assertEquals("[bjones]", texts(admin, MEMBERS + "//tr/td[2]").toString());

			// Ticks the only row left, bjones, which View User then opens.
			admin = click(browser, admin.getFirstByXPath(MEMBERS + "//input[@type='checkbox']"));
			admin = click(browser, admin.getFirstByXPath(CONTENT + "//button[.='View User']"));
			assertEquals("View User", text(admin, TABS + "[contains(@class,'selectedForm')]"));
			assertTrue(text(admin, CONTENT).contains("bjones@example.com"));

			admin = start(browser, admin, "Roles", "AUDITORS", "View Role");
			// AUDITORS has no members, and the empty table shows "No entries".
			assertTrue(text(admin, CONTENT).contains("No entries"));
		}
	}

	@Test
	public void aFormShowsItsNotesAndTheLinkInANoteOpensItsOperation() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = start(browser, signIn(browser, "xelsysadm", "Welcome1"), "Roles", "HELPDESK", "View Role");
			String form = text(admin, CONTENT);
			assertTrue(form, form.contains("A role is given to a user in the user's form, e.g. on Create User."));
			assertTrue(form, form.contains("What the members of the role may do, in a sentence."));
			// control takes the first link or button with this text, here the link inside the
			// note.
			admin = click(browser, control(admin, "Create User"));
			assertEquals("Create User", text(admin, TABS + "[contains(@class,'selectedForm')]"));
		}
	}

	@Test
	public void aFormsCategoriesNestAsTabsAndTheirButtonAndLinkDoWhatTheySay() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = start(browser, signIn(browser, "xelsysadm", "Welcome1"), "Users", "cwhite", "Modify User");
			// The form's own header comes first and its categories follow in order; subList(0, 4)
			// throws if fewer than four headers are drawn.
			assertEquals("[Modify User, Identity, Access, Profile]", texts(admin, CONTENT + "//*[@class='af_panelHeader']").subList(0, 4).toString());
			assertTrue(text(admin, TAB).endsWith("Contact"));
			assertEquals("cwhite@example.com", field(admin, "E-mail").getValueAttribute());

			admin = click(browser, control(admin, "Rights"));
			assertTrue(text(admin, TAB).endsWith("Rights"));
			assertFalse(disabled(admin).isChecked());
			// The category's button sets the status, so the Disabled radio is now checked.
			admin = click(browser, control(admin, "Disable"));
			assertTrue("the category's intent", disabled(admin).isChecked());
			admin = click(browser, control(admin, "Create Role"));
			assertEquals("the category's operation", "Create Role", text(admin, TABS + "[contains(@class,'selectedForm')]"));
		}
	}

	/** Starts the operation on the first record of the entity type that a search for the text finds. */
	private static HtmlPage start(WebClient browser, HtmlPage admin, String entity, String text, String operation) throws Exception {
		admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION']//a[.='" + entity + "']"));
		// Read from the inside out: search for the text, select result row 1, then click the
		// operation in OPERATION_MENU.
		return click(browser, menuItem(click(browser, select(search(browser, admin, text), 1)), "OPERATION_MENU", operation));
	}

	/** The Disabled choice of the user's status. */
	private static HtmlRadioButtonInput disabled(HtmlPage admin) {
		// Assumes the radio input is the sibling just before its label.
		return admin.getFirstByXPath(CONTENT + "//label[normalize-space(.)='Disabled']/preceding-sibling::input[1]");
	}
}
