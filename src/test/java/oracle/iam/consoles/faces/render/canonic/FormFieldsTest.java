package oracle.iam.consoles.faces.render.canonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

/** The fields of an operation's form: the lookup of a referred record (picked in a tree), and the intents that fill fields. */
public class FormFieldsTest extends WebAppTest {
	/** The popup on show (Trinidad moves it to the end of the page). */
	public static final String POPUP = "//div[contains(@id,'_popupContainer') and contains(@style,'visibility: visible')]";
	/** The nodes of a tree (a click on one selects it). */
	public static final String NODES = "//span[starts-with(@class,'p_OraTreeRow')]";

	@Test
	public void theLookupDialogSearchesAndSelectsARecordAndClearEmptiesTheField() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = next(browser, click(browser, control(signIn(browser, "xelsysadm", "Welcome1"), "Create User")), "lookup");
			admin = click(browser, admin.getFirstByXPath("//button[img[contains(@src,'lov_ena')]]"));
			assertEquals("Search and Select: Roles", text(admin, POPUP + "//*[@class='af_panelHeader']"));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//button[normalize-space(.)='Search']"));
			// A search lists only top-level roles, so HELPDESK appears only after its parent is
			// expanded.
			assertNull("roles under their parent role", admin.getFirstByXPath(POPUP + NODES + "[.='HELPDESK']"));
			assertNull("a node is picked, not a link to its record", admin.getFirstByXPath(POPUP + NODES + "//a"));
			// /../.. climbs from the node's span to the element that also holds its expand link.
			admin = click(browser, admin.getFirstByXPath(POPUP + NODES + "[.='SYSTEM ADMINISTRATORS']/../..//a[img[@title='Select to expand']]"));
			admin = click(browser, admin.getFirstByXPath(POPUP + NODES + "[.='HELPDESK']"));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//button[normalize-space(.)='Close']"));
			assertNull("the dialog is closed", admin.getFirstByXPath(POPUP));
			assertEquals("HELPDESK", field(admin, "Role").getValueAttribute());

			admin = click(browser, control(admin, "Clear"));
			// Clear leaves an empty value, not a missing one.
			assertEquals("", field(admin, "Role").getValueAttribute());
		}
	}

	@Test
	public void anIntentFillsAFieldByItsButtonOrOnAValueChange() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = next(browser, click(browser, control(signIn(browser, "xelsysadm", "Welcome1"), "Create User")), "suggested");
			// This value is there to be overwritten, so the check proves that Suggest replaced it.
			field(admin, "E-mail").setValueAttribute("someone@example.org");
			admin = click(browser, control(admin, "Suggest"));
			assertEquals("the explicit intent's button", "suggested@example.com", field(admin, "E-mail").getValueAttribute());

			admin = click(browser, control(click(browser, control(admin, "Roles")), "Create Role"));
			HtmlInput name = field(admin, "Role Name");
			name.type("Intended");
			// The blur fires the change that runs the intent, and the wait lets the partial update
			// fill Description before Next.
			name.blur();
			browser.waitForBackgroundJavaScript(2000);
			admin = click(browser, control(admin, "Next"));
			assertEquals("the implicit intent, on the name's change", "The Intended role", field(admin, "Description").getValueAttribute());
		}
	}

	/** Fills the first step of Create User and goes to the next one. */
	private static HtmlPage next(WebClient browser, HtmlPage admin, String login) throws Exception {
		field(admin, "User Login").setValueAttribute(login);
		field(admin, "Last Name").setValueAttribute("Tester");
		return click(browser, control(admin, "Next"));
	}

	/** Clicks as a user does (Trinidad drops a submit within 200 ms of the last) and waits for the page's update. */
	public static HtmlPage click(WebClient browser, DomElement element) throws Exception {
		// 250 ms leaves a 50 ms margin over Trinidad's 200 ms.
		Thread.sleep(250);
		element.click();
		browser.waitForBackgroundJavaScript(2000);
		// A click may load a new page, so the returned page is the current one, not the element's
		// old page.
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}

	/** The first link or button with the text. */
	public static DomElement control(HtmlPage page, String text) {
		// The union returns the first match in document order. The text must hold no apostrophe,
		// because one would end the XPath literal.
		return page.getFirstByXPath("//a[normalize-space(.)='" + text + "'] | //button[normalize-space(.)='" + text + "']");
	}

	/** The input of the label. */
	public static HtmlInput field(HtmlPage page, String label) {
		DomElement labelled = page.getFirstByXPath("//label[normalize-space(.)='" + label + "']");
		// The label's for attribute is the input's id. A missing label throws
		// NullPointerException, and a target that is no input throws ClassCastException.
		return (HtmlInput) page.getElementById(labelled.getAttribute("for"));
	}

	public static String text(HtmlPage page, String xpath) {
		// Only the first match is read; no match throws NullPointerException.
		return ((DomNode) page.getFirstByXPath(xpath)).getTextContent().trim();
	}
}
