/*
 * Checks where the console reports outcomes. A failed save shows as an item in the page message
 * list and opens no popup. A successful save shows only in the Information popup, which its OK
 * button closes. The test tries to create an existing login, then modifies another user through
 * the search bar, a result checkbox and the update toolbar button, saving without changes.
 */
package oracle.iam.consoles.faces.mvc.common;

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
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** The model's notes: errors as page messages, a confirmation in the message popup. */
public class MessagesTest extends WebAppTest {

	@Test
	public void errorsShowAsPageMessagesAndAConfirmationInTheMessagePopup() throws Exception {
		try (WebClient browser = browser()) {
			// Create User is reached here as a control on the signed-in page.
			HtmlPage admin = click(browser, control(signIn(browser, "xelsysadm", "Welcome1"), "Create User"));
			field(admin, "User Login").setValueAttribute("jdoe");
			field(admin, "Last Name").setValueAttribute("Again");
			admin = click(browser, control(click(browser, control(admin, "Next")), "Save"));
			String message = text(admin, "//*[@id='MESSAGES']//li");
			assertTrue(message, message.endsWith("User jdoe already exists."));
			// The error must not open the message popup.
			assertNull(admin.getFirstByXPath(POPUP));

			((HtmlInput) admin.getHtmlElementById("PANEL_PAGE:simpleSearchInput")).setValueAttribute("eblack");
			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:ENTITY_QUERY_BAR']//button[.='Search']"));
			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:RESULT_COLLECTION']//input[@type='checkbox']"));
			// The update button is found by the image inside it, whose source names it.
			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:OPERATION_TOOLBAR']//button[img[contains(@src,'update_')]]"));
			// Saved unchanged; a confirmation still comes.
			admin = click(browser, control(admin, "Save"));
			// The earlier error no longer shows once the save succeeds.
			assertNull("no page message", admin.getFirstByXPath("//*[@id='MESSAGES']//li"));
			assertEquals("Information", text(admin, POPUP + "//*[@id='MESSAGE_DIALOG_title']"));
			message = text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']");
			assertTrue(message, message.contains("User eblack was modified."));
			admin = click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok"));
			assertNull("the popup is closed", admin.getFirstByXPath(POPUP));
		}
	}
}
