/*
 * Checks the console's hierarchies. Roles sit under their parent role in the browse tree and in
 * the advanced search's tree table; a user's manager is picked in the lookup's tree table. In each
 * view only the roots show at first, and expanding a row puts its children directly after it,
 * which the tests check by list position. The second test also saves the pick and reopens the
 * form, so the stored value is checked and not just the field.
 */
package oracle.iam.consoles.faces.render.canonic;

import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.texts;
import static oracle.iam.consoles.faces.render.canonic.FieldKindsTest.modify;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.POPUP;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.click;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.control;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.field;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** Roles under their parent role: browsed as a tree of their names, searched as a tree table; users under their
 * manager: picked in a lookup's tree table. */
public class HierarchyTest extends WebAppTest {
	private static final String CONTENT = "//*[@id='PANEL_PAGE:CONTENT_REGION']";
	private static final String TABS = "//*[@id='PANEL_PAGE:PRIMARY_NAVIGATION_REGION']//a";
	/**
	 * The spans of the tree's rows inside the content region.
	 */
	private static final String NODES = CONTENT + "//span[@class='p_OraTreeRow']";
	/**
	 * The third cell of each tree-table row holds the name that is compared.
	 */
	private static final String ROWS = CONTENT + "//table[@class='af_treeTable_content']//tr/td[3]";
	/**
	 * Has no region prefix so that it can be appended to POPUP and stay inside the open dialog.
	 */
	private static final String LOGINS = "//table[@class='af_treeTable_content']//tr/td[3]";

	@Test
	public void aTreeExpandsAndANodeOpensItsRecordATreeTableExpands() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, signIn(browser, "xelsysadm", "Welcome1").getFirstByXPath("//*[@id='PANEL_PAGE:APPLICATION_NAVIGATION_REGION']//a[.='Roles']"));
			admin = click(browser, admin.getHtmlElementById("PANEL_PAGE:BROWSE_SEARCH"));
			List<String> nodes = texts(admin, NODES);
			// Before expansion only the roots are listed, so HELPDESK, a child, is absent.
			assertTrue(nodes.toString(), nodes.contains("SYSTEM ADMINISTRATORS") && nodes.contains("ALL USERS") && !nodes.contains("HELPDESK"));
			// Climbs two levels from the node's span to its row to reach the row's expand link.
			admin = click(browser, admin.getFirstByXPath(NODES + "[.='SYSTEM ADMINISTRATORS']/../..//a[img[@title='Select to expand']]"));
			nodes = texts(admin, NODES);
			// Children follow their parent directly: if SYSTEM ADMINISTRATORS is at 3, HELPDESK
			// must be at 4 and AUDITORS at 5, and a missing child gives -1 and fails.
			assertEquals(nodes.toString(), nodes.indexOf("SYSTEM ADMINISTRATORS") + 1, nodes.indexOf("HELPDESK"));
			assertEquals(nodes.toString(), nodes.indexOf("SYSTEM ADMINISTRATORS") + 2, nodes.indexOf("AUDITORS"));

			// The link inside the node opens the role's record.
			admin = click(browser, admin.getFirstByXPath(NODES + "/a[.='HELPDESK']"));
			assertEquals("[Welcome, Browse Roles, Role]", texts(admin, TABS).toString());
			String record = text(admin, CONTENT);
			// The record shows its description and its parent role.
			assertTrue(record, record.contains("Helps users with their accounts") && record.contains("SYSTEM ADMINISTRATORS"));

			admin = click(browser, admin.getHtmlElementById("PANEL_PAGE:ADVANCED_SEARCH"));
			List<String> rows = texts(admin, ROWS);
			assertTrue(rows.toString(), rows.contains("SYSTEM ADMINISTRATORS") && rows.contains("ALL USERS") && !rows.contains("HELPDESK"));
			// Expands the first expandable row, which this data expects to be SYSTEM
			// ADMINISTRATORS.
			admin = click(browser, admin.getFirstByXPath(CONTENT + "//a[@class='af_treeTable_expansion']"));
			rows = texts(admin, ROWS);
			assertEquals(rows.toString(), rows.indexOf("SYSTEM ADMINISTRATORS") + 1, rows.indexOf("HELPDESK"));
			assertEquals(rows.toString(), rows.indexOf("SYSTEM ADMINISTRATORS") + 2, rows.indexOf("AUDITORS"));
			assertTrue(rows.toString(), rows.contains("ALL USERS"));
		}
	}

	@Test
	public void aLookupsTreeTablePicksAUserUnderItsManagerAndSaveStoresIt() throws Exception {
		try (WebClient browser = browser()) {
			// modify opens Modify User for iclark.
			HtmlPage admin = modify(browser, signIn(browser, "xelsysadm", "Welcome1"), "iclark");
			// The last lookup button on the form, which is the one for Manager.
			admin = click(browser, admin.getFirstByXPath("(//button[img[contains(@src,'lov_ena')]])[last()]"));
			assertEquals("Search and Select: Users", text(admin, POPUP + "//*[@class='af_panelHeader']"));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//button[normalize-space(.)='Search']"));
			List<String> rows = texts(admin, POPUP + LOGINS);
			assertTrue(rows.toString(), rows.contains("xelsysadm") && rows.contains("iclark") && !rows.contains("helpdesk"));
			// The row whose third cell is xelsysadm, and its expand link.
			admin = click(browser, admin.getFirstByXPath(POPUP + "//tr[td[3][normalize-space(.)='xelsysadm']]//a[@class='af_treeTable_expansion']"));
			rows = texts(admin, POPUP + LOGINS);
			assertEquals(rows.toString(), rows.indexOf("xelsysadm") + 1, rows.indexOf("helpdesk"));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//tr[td[3][normalize-space(.)='helpdesk']]//input[@type='radio']"));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//button[normalize-space(.)='Close']"));
			assertNull("the dialog is closed", admin.getFirstByXPath(POPUP));
			assertEquals("helpdesk", field(admin, "Manager").getValueAttribute());
			admin = click(browser, control(admin, "Save"));
			// The save's confirmation shows in the message dialog popup.
			assertTrue(text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("User iclark was modified."));

			// OK closes the message, then the form is opened again so the value comes from the
			// store.
			admin = modify(browser, click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok")), "iclark");
			assertEquals("helpdesk", field(admin, "Manager").getValueAttribute());
		}
	}
}
