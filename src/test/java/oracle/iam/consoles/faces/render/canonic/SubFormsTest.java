/*
 * Runs a simple search for jdoe and follows a link in the result row, which opens the User form
 * with its sub-forms as sub-tabs. The tests check that Identity is selected first, and that each
 * sub-tab shows only its own fields: last name on Identity and e-mail address on Access.
 */
package oracle.iam.consoles.faces.render.canonic;

import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.click;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.control;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** A record's form from a result row, and the sub-tabs of a form with several sub-forms. */
public class SubFormsTest extends WebAppTest {
	/**
	 * The selected link of the secondary navigation, that is, the current sub-tab.
	 */
	private static final String SUB_TAB = "//*[@id='PANEL_PAGE:SECONDARY_NAVIGATION_REGION']//a[contains(@class,'selectedPanel')]";

	@Test
	public void theEntityLinkOfAResultRowOpensTheRecordsFormWhoseSubFormsAreSubTabs() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = signIn(browser, "xelsysadm", "Welcome1");
			((HtmlInput) admin.getHtmlElementById("PANEL_PAGE:simpleSearchInput")).setValueAttribute("jdoe");
			// Submits the simple search typed above.
			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:ENTITY_QUERY_BAR']//button[.='Search']"));
			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:RESULT_COLLECTION']//a[.='ALL USERS']"));
			assertEquals("jdoe's LOOKUP form", "User", text(admin, "//*[@id='PANEL_PAGE:PRIMARY_NAVIGATION_REGION']//a[contains(@class,'selectedForm')]"));
			// The first sub-form is selected without a click.
			assertEquals("Identity", text(admin, SUB_TAB));
			String identity = text(admin, "//*[@id='PANEL_PAGE:CONTENT_REGION']");
			assertTrue(identity, identity.contains("jdoe") && identity.contains("Doe"));
			// The e-mail address belongs to Access and is not drawn on Identity.
			assertFalse(identity, identity.contains("jdoe@example.com"));

			admin = click(browser, control(admin, "Access"));
			assertEquals("Access", text(admin, SUB_TAB));
			String access = text(admin, "//*[@id='PANEL_PAGE:CONTENT_REGION']");
			assertTrue(access, access.contains("jdoe@example.com") && access.contains("ALL USERS"));
			// contains is case-sensitive, so the lowercase "doe" in the login and address does not
			// match "Doe".
			assertFalse(access, access.contains("Doe"));
		}
	}
}
