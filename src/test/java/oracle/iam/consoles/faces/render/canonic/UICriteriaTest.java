/*
 * Opens the advanced search, which first lists every user, then types a last name into its
 * criterion and runs the filter's own Search. It checks that only the matching user remains. The
 * class keeps its own field, results and click helpers, which work on HtmlElement.
 */
package oracle.iam.consoles.faces.render.canonic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlTextInput;

public class UICriteriaTest extends WebAppTest {

	@Test
	public void advancedSearchFindsTheRecordsThatMeetTheTypedCriteria() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = signIn(browser, "xelsysadm", "Welcome1");
			admin = click(browser, admin.getHtmlElementById("PANEL_PAGE:ADVANCED_SEARCH"));
			// Before any criterion is typed, the results include both jdoe and asmith.
			String before = results(admin);
			assertTrue(before, before.contains("jdoe") && before.contains("asmith"));

			HtmlTextInput lastName = (HtmlTextInput) field(admin, "Last Name");
			lastName.type("Smith");
			// blur raises the change event, and the wait lets its partial submit carry the value
			// before Search.
			lastName.blur();
			browser.waitForBackgroundJavaScript(2000);
			// The field is found again after the update, then the search goes up to the nearest
			// div holding a _buttons table, so the button is the filter's Search and not another
			// on the page.
			HtmlElement search = field(admin, "Last Name").getFirstByXPath(
				"ancestor::div[table[contains(@id,'_buttons')]][1]/table[contains(@id,'_buttons')]//button[normalize-space(.)='Search']");
			admin = click(browser, search);

			String after = results(admin);
			assertTrue(after, after.contains("asmith"));
			// The other users no longer match.
			assertFalse(after, after.contains("jdoe") || after.contains("bjones") || after.contains("xelsysadm"));
		}
	}

	/** The input of the criterion with that label. */
	private static HtmlElement field(HtmlPage page, String label) {
		HtmlElement element = page.getFirstByXPath("//label[normalize-space(.)='" + label + "']");
		// The label's for attribute is the input's id; getHtmlElementById throws if no element has
		// it.
		return page.getHtmlElementById(element.getAttribute("for"));
	}

	/** The text of the result table under the filter. */
	private static String results(HtmlPage page) {
		List<HtmlElement> tables = page.getByXPath("//div[@id='PANEL_PAGE:CONTENT_REGION']//div[@class='af_table']");
		// The last af_table in the content is the result table; an empty list makes get(-1) throw.
		return tables.get(tables.size() - 1).getTextContent();
	}

	/**
	 * Waits 250 ms before the click and up to 2000 ms for background JavaScript, then returns the
	 * page in the current window, which the submit may have replaced.
	 */
	private static HtmlPage click(WebClient browser, HtmlElement element) throws Exception {
		Thread.sleep(250);
		element.click();
		browser.waitForBackgroundJavaScript(2000);
		return (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
	}
}
