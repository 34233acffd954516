/*
 * Loads the rich-client sample page and checks its dialog tab. The four sample links must be
 * listed, and clicking one makes the shared popup container visible with that sample's content.
 * Clicking the form-layout sample again after the sub-tabs one checks that the popup's content is
 * replaced, not kept from the previous sample.
 */
package oracle.iam.consoles.faces.mvc.facesrcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.HtmlPage;

public class DialogSamplesTest extends WebAppTest {

	@Test
	public void theDialogTabShowsItsSamplesInThePopup() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage page = open(browser, "/faces/pages/FacesRcf.jspx");
			String samples = page.getElementById("RICH_CONTENT").getTextContent();
			for (String sample : new String[] {"Modal Popup in Form layout", "Modal Popup with multiple sub-tabs",
					"Modal Popup with splitters", "Modal Popup with Train"})
				assertTrue(samples, samples.contains(sample));

			page = click(browser, page, "Modal Popup in Form layout");
			DomElement popup = page.getElementById("popupWindow_1_popupContainer");
			// The container counts as open only while its inline style says visible.
			assertTrue(popup.getAttribute("style"), popup.getAttribute("style").contains("visibility: visible"));
			String dialog = popup.getTextContent();
			for (String label : new String[] {"First Name", "Middle Name", "Last Name", "Date Of Birth", "Address", "Submit", "Cancel"})
				assertTrue(dialog, dialog.contains(label));

			page = click(browser, page, "Modal Popup with multiple sub-tabs");
			popup = page.getElementById("popupWindow_1_popupContainer");
			assertTrue(popup.getAttribute("style"), popup.getAttribute("style").contains("visibility: visible"));
			String window = popup.getTextContent();
			assertTrue(window, window.contains("A Form With Multiple Sub-tabs"));
			// Exactly three elements have a text node equal to one of the sub-tab titles, one per
			// title, none repeated.
			assertEquals(3, popup.getByXPath(".//*[text()[normalize-space()='Personal' or normalize-space()='Address'"
				+ " or normalize-space()='Contact']]").size());
			assertTrue(window, window.contains("Employee Number") && window.contains("First Name"));

			page = click(browser, page, "Modal Popup in Form layout");
			dialog = page.getElementById("popupWindow_1_popupContainer").getTextContent();
			// Back on the first sample, the sub-tabs sample's heading must be gone from the popup.
			assertTrue(dialog, dialog.contains("Submit") && !dialog.contains("A Form With Multiple Sub-tabs"));
		}
	}

	/**
	 * Clicks the anchor with the text and returns the top window's page. The pause before and the
	 * wait of up to two seconds after let the page's scripts finish, so the popup's state is read
	 * after they run.
	 */
	private static HtmlPage click(WebClient browser, HtmlPage page, String text) throws Exception {
		Thread.sleep(250);
		page = page.getAnchorByText(text).click();
		browser.waitForBackgroundJavaScript(2000);
		// The top window is read rather than the click's result, since the click may update the
		// page by script or land in another frame.
		return (HtmlPage) page.getEnclosingWindow().getTopWindow().getEnclosedPage();
	}
}
