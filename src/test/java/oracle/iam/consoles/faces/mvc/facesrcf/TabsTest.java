/*
 * Walks every tab of the rich-client sample page and checks what its content region shows. The
 * tabs are the dialog samples, the empty train and help tabs, the employee form with three
 * sub-form tabs, an inline frame, and the dialogs again. A connection wrapper answers every
 * request to a host other than the application's with a fixed stub page, so the frame's page never
 * leaves the machine. The tab helper clicks a tab, waits for scripts and asserts the navigation
 * pane marks it active before returning the top-level page.
 */
package oracle.iam.consoles.faces.mvc.facesrcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.StringWebResponse;
import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.WebRequest;
import com.gargoylesoftware.htmlunit.WebResponse;
import com.gargoylesoftware.htmlunit.html.HtmlAnchor;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.util.WebConnectionWrapper;

public class TabsTest extends WebAppTest {
	/**
	 * Labels reading First Name in the content region; their count shows whether the personal
	 * sub-form appears once or twice.
	 */
	private static final String FIRST_NAME = "//*[@id='RICH_CONTENT']//label[normalize-space(.)='First Name']";

	@Test
	public void eachTabShowsItsContent() throws Exception {
		try (WebClient browser = browser()) {
			// the inline frame's page is not fetched from the network
			new WebConnectionWrapper(browser) {
				@Override
				public WebResponse getResponse(WebRequest request) throws IOException {
					// base, inherited from WebAppTest, holds the application's address; a request
					// whose scheme and host do not begin it gets the stub.
					if (!base.startsWith(request.getUrl().getProtocol() + "://" + request.getUrl().getAuthority()))
						return new StringWebResponse("<html><body>vendor</body></html>", request.getUrl());
					return super.getResponse(request);
				}
			};
			HtmlPage page = open(browser, "/faces/pages/FacesRcf.jspx");
			assertTrue(content(page).contains("Modal Popup in Form layout"));

			page = tab(browser, page, "TRAIN_TAB");
			// The train and help tabs show no text in the content region.
			assertEquals("", content(page).trim());
			page = tab(browser, page, "HELP_TAB");
			assertEquals("", content(page).trim());

			page = tab(browser, page, "SUBFORMS_TAB");
			String subForms = content(page);
			assertTrue(subForms, subForms.contains("Employee") && subForms.contains("Employee Number"));
			for (String subForm : new String[] {"Personal", "Address", "Contact"})
				assertTrue(subForms, subForms.contains(subForm));
			assertTrue(subForms, subForms.contains("First Name"));
			assertFalse(subForms, subForms.contains("Modal Popup"));
			// Counted before switching sub-tabs: going to Address and back to Personal must leave
			// the same number, not add a second copy.
			int firstNames = page.getByXPath(FIRST_NAME).size();
			subTab(browser, page, "Address");
			assertTrue("the sub-form tab opened", content(page).contains("City"));
			subTab(browser, page, "Personal");
			assertEquals("the sub-form shown once", firstNames, page.getByXPath(FIRST_NAME).size());

			page = tab(browser, page, "IFRAME_TAB");
			// Only the frame's src attribute is compared; its load is answered by the stub.
			assertEquals("http://www.vendor.example",
				page.getElementById("RICH_CONTENT").getElementsByTagName("iframe").get(0).getAttribute("src"));

			page = tab(browser, page, "DIALOG_TAB");
			assertTrue(content(page).contains("Modal Popup in Form layout"));
		}
	}

	private static HtmlPage tab(WebClient browser, HtmlPage page, String id) throws Exception {
		Thread.sleep(250);
		page.getElementById("TABS:" + id).click();
		browser.waitForBackgroundJavaScript(2000);
		page = (HtmlPage) page.getEnclosingWindow().getTopWindow().getEnclosedPage();
		// The active tab sits in a table with the af_navigationPane_tabs-active class, and its
		// link must carry the clicked tab's id.
		HtmlAnchor selected = page.getFirstByXPath("//table[contains(@class,'af_navigationPane_tabs-active')]//a");
		assertEquals("TABS:" + id, selected.getId());
		return page;
	}

	/** Opens the tab of the sub-form in the form's own tabs (a tab on show reads "Selected" first). */
	private static void subTab(WebClient browser, HtmlPage page, String text) throws Exception {
		Thread.sleep(250);
		((HtmlAnchor) page.getFirstByXPath("//*[@id='RICH_CONTENT']//a[normalize-space(.)='" + text + "']")).click();
		browser.waitForBackgroundJavaScript(2000);
	}

	private static String content(HtmlPage page) {
		return page.getElementById("RICH_CONTENT").getTextContent();
	}
}
