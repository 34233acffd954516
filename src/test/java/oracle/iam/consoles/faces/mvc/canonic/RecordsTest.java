/*
 * Drives the admin console in a headless HtmlUnit browser through a user's whole life cycle. The
 * cycle covers the creation wizard with its checks and step links, view and modify with Reset, a
 * dirty Cancel and Save, and deletion behind a confirm dialog. Each test signs in on its own
 * WebClient, which try-with-resources closes. Each click returns the page that replaces the last
 * one, so the page variable is reassigned after every action. The server's users are shared, so
 * each test deletes what it creates or writes changed values back, and the create and delete
 * helpers wrap the wizard and confirmation sequences.
 */
package oracle.iam.consoles.faces.mvc.canonic;

import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.CONTENT;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.RESULTS;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.TABS;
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

/** A record's life: created through the wizard, viewed and modified, deleted on confirmation. Each test leaves the records as it found them. */
public class RecordsTest extends WebAppTest {
	/**
	 * Items of the page message list, read as one list of texts to compare whole.
	 */
	private static final String MESSAGES = "//*[@id='MESSAGES']//li";
	private static final String STEPS = "//*[@id='PANEL_PAGE:SECONDARY_NAVIGATION_REGION']//a";
	/**
	 * Second cell of each result row, the login, so a search's logins come out in row order.
	 */
	private static final String NAMES = RESULTS + "//tr/td[2]";

	@Test
	public void theWizardCreatesAUserThatASearchFindsAndStoresNothingInvalid() throws Exception {
		try (WebClient browser = browser()) {
			// The wizard opens on its Identity step from the operation menu of the signed-in page.
			HtmlPage admin = click(browser, menuItem(signIn(browser, "xelsysadm", "Welcome1"), "OPERATION_MENU", "Create User"));
			field(admin, "User Login").setValueAttribute("wizard");
			admin = click(browser, control(admin, "Next"));
			// Only the login is set, so Next is refused with a required-value message and the
			// wizard stays on its step.
			assertEquals("[A value is required.]", texts(admin, MESSAGES).toString());
			field(admin, "Last Name").setValueAttribute("Wizard");
			// With Last Name filled, a login with a space now fails the login pattern, and the
			// train still shows Identity selected.
			field(admin, "User Login").setValueAttribute("wiz ard");
			admin = click(browser, control(admin, "Next"));
			assertTrue(text(admin, MESSAGES), text(admin, MESSAGES).endsWith("A user login has letters, digits, '.', '_' or '-' only."));
			assertEquals("[Identity]", texts(admin, STEPS + "[contains(@class,'selectedStep')]").toString());

			// An existing login passes the step checks; only Save reports the clash further down.
			field(admin, "User Login").setValueAttribute("jdoe");
			admin = click(browser, control(admin, "Next"));
			assertEquals("[Access]", texts(admin, STEPS + "[contains(@class,'selectedStep')]").toString());
			// Back keeps the entered login, and the Access link then moves forward without
			// pressing Next.
			admin = click(browser, control(admin, "Back"));
			assertEquals("jdoe", field(admin, "User Login").getValueAttribute());
			admin = click(browser, admin.getFirstByXPath(STEPS + "[.='Access']"));
			admin = click(browser, control(admin, "Save"));
			assertEquals("[User jdoe already exists.]", texts(admin, MESSAGES).toString());
			// The failed Save leaves the form open, and the asterisk on its tab marks unsaved
			// input.
			assertEquals("[Welcome, Create User*]", texts(admin, TABS).toString());

			admin = click(browser, admin.getFirstByXPath(STEPS + "[.='Identity']"));
			field(admin, "User Login").setValueAttribute("wizard");
			// Next and Save are nested: the inner click's page feeds the outer one.
			admin = click(browser, control(click(browser, control(admin, "Next")), "Save"));
			assertTrue(text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("User wizard was created."));
			assertEquals("the form is closed", "[Welcome]", texts(admin, TABS).toString());
			// The search by last name must list this login alone; a record kept from a refused
			// attempt would add a row.
			admin = search(browser, click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok")), "Wizard");
			assertEquals("no invalid record was stored", "[wizard]", texts(admin, NAMES).toString());
			// Removes the new user so the same login can be created on the next run.
			delete(browser, click(browser, select(admin, 1)));
		}
	}

	@Test
	public void aViewedUserGoesOnToBeModifiedResetRestoresCancelAsksFirstAndSaveStores() throws Exception {
		try (WebClient browser = browser()) {
			// Search, tick the first result row, then View through the operation menu.
			HtmlPage admin = click(browser, select(search(browser, signIn(browser, "xelsysadm", "Welcome1"), "hlee"), 1));
			admin = click(browser, menuItem(admin, "OPERATION_MENU", "View User"));
			assertTrue(text(admin, CONTENT).contains("hlee@example.com"));
			// Modify User from the view's own toolbar replaces the view's tab instead of adding a
			// tab.
			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:FORM_TOOLBAR']//button[.='Modify User']"));
			assertEquals("the chained operation replaces the view", "[Welcome, Modify User]", texts(admin, TABS).toString());
			assertEquals("Henry", field(admin, "First Name").getValueAttribute());
			field(admin, "E-mail").setValueAttribute("henry@example.com");
			// Reset brings back the stored e-mail over the attribute set just before.
			admin = click(browser, control(admin, "Reset"));
			assertEquals("hlee@example.com", field(admin, "E-mail").getValueAttribute());

			// This time the value is typed, so the form counts as changed and Cancel opens the
			// dirty-form popup instead of closing.
			admin = type(browser, field(admin, "E-mail"), "henry@example.com");
			admin = click(browser, control(admin, "Cancel"));
			assertEquals("CANCEL_BUTTON_DIRTY_POPUP_popupContainer", ((HtmlElement) admin.getFirstByXPath(POPUP)).getId());
			// No keeps the form open with its change, as the starred tab shows.
			admin = click(browser, admin.getHtmlElementById("CANCEL_DIRTY_DIALOG_no"));
			assertEquals("[Welcome, Modify User*]", texts(admin, TABS).toString());
			admin = click(browser, control(admin, "Save"));
			assertTrue(text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("User hlee was modified."));
			assertEquals("[Welcome]", texts(admin, TABS).toString());

			// The form is reopened from the operation menu on the selected row to read back the
			// stored value.
			admin = click(browser, select(search(browser, click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok")), "hlee"), 1));
			admin = click(browser, menuItem(admin, "OPERATION_MENU", "Modify User"));
			assertEquals("the menu on the selected row", "henry@example.com", field(admin, "E-mail").getValueAttribute());
			// Writes the seed e-mail back so other tests find the record as before.
			field(admin, "E-mail").setValueAttribute("hlee@example.com");
			click(browser, control(admin, "Save"));
		}
	}

	@Test
	public void theSelectedUsersAreDeletedOnYesAndKeptOnNo() throws Exception {
		try (WebClient browser = browser()) {
			// Two users share the last name so that one search lists both.
			HtmlPage admin = create(browser, create(browser, signIn(browser, "xelsysadm", "Welcome1"), "gone1"), "gone2");
			// Ticks rows 1 and 2, each click made on the page the previous one returned.
			admin = click(browser, select(click(browser, select(search(browser, admin, "Gone"), 1)), 2));
			admin = click(browser, toolbarButton(admin, "delete"));
			String question = text(admin, POPUP + "//*[@id='CONFIRM_DIALOG']");
			// The question names every selected login.
			assertTrue(question, question.contains("Delete the selected users?") && question.contains("gone1") && question.contains("gone2"));
			admin = click(browser, admin.getHtmlElementById("CONFIRM_DIALOG_no"));
			// No closes the popup, and a fresh search still lists both users.
			assertNull(admin.getFirstByXPath(POPUP));
			assertEquals("[gone1, gone2]", texts(search(browser, admin, "Gone"), NAMES).toString());

			// The search replaced the page, so both rows are ticked again before the confirmed
			// delete.
			admin = delete(browser, click(browser, select(click(browser, select(admin, 1)), 2)));
			assertEquals("[No entry found.]", texts(search(browser, admin, "Gone"), RESULTS).toString());
		}
	}

	/** Creates a user with the login and the last name "Gone" through the wizard. */
	private static HtmlPage create(WebClient browser, HtmlPage admin, String login) throws Exception {
		admin = click(browser, menuItem(admin, "OPERATION_MENU", "Create User"));
		field(admin, "User Login").setValueAttribute(login);
		field(admin, "Last Name").setValueAttribute("Gone");
		// This user needs no input on the second step, so Next then Save creates it.
		admin = click(browser, control(click(browser, control(admin, "Next")), "Save"));
		// Dismisses the success popup and returns the page behind it, ready for the next
		// operation.
		return click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok"));
	}

	/** Deletes the selected users from the operations menu and confirms. */
	private static HtmlPage delete(WebClient browser, HtmlPage admin) throws Exception {
		admin = click(browser, menuItem(admin, "OPERATION_MENU", "Delete Users"));
		// Yes confirms, and the result popup's text starts with "Deleted: ".
		admin = click(browser, admin.getHtmlElementById("CONFIRM_DIALOG_yes"));
		assertTrue(text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("Deleted: "));
		return click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok"));
	}
}
