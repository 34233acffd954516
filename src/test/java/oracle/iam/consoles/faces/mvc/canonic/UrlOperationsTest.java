/*
 * Opens the Canonic console page straight from a URL whose query names the entity and the
 * operation. One test creates a user through the CREATE URL, finds it with the admin search, then
 * deletes it through a DELETE URL that names the login in T_ID, leaving the records unchanged. The
 * other checks that an unknown operation gives an empty page with no error and that MODIFY fills
 * the form from the stored record.
 */
package oracle.iam.consoles.faces.mvc.canonic;

import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.CONTENT;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.RESULTS;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.search;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.texts;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.POPUP;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.click;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.control;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.field;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** The Canonic console opens the operation that its URL names. */
public class UrlOperationsTest extends WebAppTest {
	/**
	 * Query prefix: the operation is appended, then T_ID where a record is addressed.
	 */
	private static final String CANONIC = "/faces/pages/Canonic.jspx?E_TYPE=User&OP_TYPE=";

	@Test
	public void theCreateUrlOpensTheFormWhoseRecordAdminsSearchFinds() throws Exception {
		try (WebClient browser = browser()) {
			// Sign-in comes first on the same client, so the pages opened after it run in the
			// signed-in session.
			signIn(browser, "xelsysadm", "Welcome1");
			HtmlPage canonic = open(browser, CANONIC + "CREATE");
			field(canonic, "User Login").setValueAttribute("linked");
			field(canonic, "Last Name").setValueAttribute("Deeplink");
			canonic = click(browser, control(click(browser, control(canonic, "Next")), "Save"));
			assertTrue(text(canonic, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("User linked was created."));

			HtmlPage admin = search(browser, open(browser, "/faces/pages/Admin.jspx"), "Deeplink");
			assertEquals("linked", text(admin, RESULTS + "//tr/td[2]"));

			// The DELETE URL opens straight on its confirmation dialog, and Yes removes the user
			// created above.
			canonic = click(browser, open(browser, CANONIC + "DELETE&T_ID=linked").getHtmlElementById("CONFIRM_DIALOG_yes"));
			assertTrue(text(canonic, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("Deleted: "));
		}
	}

	@Test
	public void anUnknownOperationOpensNothingAndTheModifyUrlTheRecordsValues() throws Exception {
		try (WebClient browser = browser()) {
			signIn(browser, "xelsysadm", "Welcome1");
			HtmlPage canonic = open(browser, CANONIC + "UNKNOWN");
			// An unknown operation still answers 200, with an empty content region and no messages
			// rather than an error page.
			assertEquals(200, canonic.getWebResponse().getStatusCode());
			assertEquals("", text(canonic, CONTENT));
			assertEquals("[]", texts(canonic, "//*[@id='MESSAGES']//li").toString());

			canonic = open(browser, CANONIC + "MODIFY&T_ID=hlee");
			assertEquals("Henry", field(canonic, "First Name").getValueAttribute());
			assertEquals("hlee@example.com", field(canonic, "E-mail").getValueAttribute());
		}
	}
}
