/*
 * Exercises the user form's field kinds in the admin console. One test creates a user with every
 * kind filled and reads each value back in the view. Another modifies a date, the checkbox, the
 * time and the multi-valued phones, and a third fails on a non-number and on option counts outside
 * the allowed range. Lists are set through choose, which toggles options one at a time as a user
 * does, and shuttles by writing the hidden index list their choice is posted in. Read-back goes
 * through cell and shown, which find the value cell beside a field's label and join its visible
 * texts with commas.
 */
package oracle.iam.consoles.faces.render.canonic;

import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.menuItem;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.search;
import static oracle.iam.consoles.faces.mvc.canonic.OperationsTest.select;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.NODES;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.POPUP;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.click;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.control;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.field;
import static oracle.iam.consoles.faces.render.canonic.FormFieldsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.iam.consoles.faces.WebAppTest;

import org.junit.Test;

import com.gargoylesoftware.htmlunit.WebClient;
import com.gargoylesoftware.htmlunit.html.DomElement;
import com.gargoylesoftware.htmlunit.html.DomNode;
import com.gargoylesoftware.htmlunit.html.HtmlCheckBoxInput;
import com.gargoylesoftware.htmlunit.html.HtmlElement;
import com.gargoylesoftware.htmlunit.html.HtmlInput;
import com.gargoylesoftware.htmlunit.html.HtmlOption;
import com.gargoylesoftware.htmlunit.html.HtmlPage;
import com.gargoylesoftware.htmlunit.html.HtmlSelect;

/** The fields of each kind of value: dates, time, number, checkbox, options in every style, multi-valued text and references. */
public class FieldKindsTest extends WebAppTest {
	/**
	 * Table of search results; the tests read the first matching user in tr[2].
	 */
	private static final String RESULTS = "//*[@id='PANEL_PAGE:RESULT_COLLECTION']//table[@class='af_table_content']";
	private static final String CONTENT = "//*[@id='PANEL_PAGE:CONTENT_REGION']";
	private static final String MESSAGES = "//*[@id='MESSAGES']//li";
	/**
	 * Tab links of the console; their texts show which forms are open.
	 */
	private static final String TABS = "//*[@id='PANEL_PAGE:PRIMARY_NAVIGATION_REGION']//a";
	/**
	 * The text input just before each Add another field button, one per phone row; (PHONES)[2] is
	 * the second row.
	 */
	private static final String PHONES = "//button[@title='Add another field']/preceding::input[@type='text'][1]";
	/**
	 * The input just before the PM label of a time field.
	 */
	private static final String PM = "//label[normalize-space(.)='PM']/preceding-sibling::input[1]";
	/**
	 * Entered and expected back verbatim, so the converter must give back this exact text.
	 */
	private static final String VALID_UNTIL = "December 31, 2026 at 6:30:00 PM GMT+00:00 GMT+00:00";

	@Test
	public void aRecordCreatedWithAFieldOfEachKindShowsEachValueBack() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, control(signIn(browser, "xelsysadm", "Welcome1"), "Create User"));
			field(admin, "User Login").setValueAttribute("kinds");
			field(admin, "Last Name").setValueAttribute("Kinds");
			field(admin, "Password").setValueAttribute("Secret123");
			field(admin, "Employee Number").setValueAttribute("1234");
			field(admin, "Start Date").setValueAttribute("December 24, 2026");
			field(admin, "Valid Until").setValueAttribute(VALID_UNTIL);
			// The hour goes in the labelled field, the minute in the input titled Minute, and PM
			// in its own box.
			field(admin, "Work Starts").setValueAttribute("9");
			((HtmlInput) admin.getFirstByXPath("//input[@title='Minute']")).setValueAttribute("45");
			((HtmlInput) admin.getFirstByXPath(PM)).setChecked(true);
			// The lists, options and references are on the step Next opens.
			admin = click(browser, control(admin, "Next"));

			admin = click(browser, field(admin, "Locked"));
			admin = choose(browser, admin, "Department", "Finance");
			admin = choose(browser, admin, "Location", "London");
			// A click on a label toggles its box; after these three clicks only French and German
			// must be checked.
			admin = click(browser, admin.getFirstByXPath("//label[normalize-space(.)='English']"));
			admin = click(browser, admin.getFirstByXPath("//label[normalize-space(.)='French']"));
			admin = click(browser, admin.getFirstByXPath("//label[normalize-space(.)='German']"));
			admin = choose(browser, admin, "Groups", "Partners");
			// Back then Next round-trips the step, which must keep the choices without restoring
			// any default.
			admin = click(browser, control(click(browser, control(admin, "Back")), "Next"));
			// Labels whose for attribute names a checked input give the chosen languages.
			assertEquals("the choice kept, no default added", "[French, German]", texts(admin, cell("Languages") + "//label[@for=//input[@checked]/@id]").toString());
			assertEquals("[Partners]", texts(admin, cell("Groups") + "//option[@selected]").toString());
			// Indices 2 then 0; the view shows the chosen items in that order.
			shuttle(admin, "Applications", "2;0;");
			shuttle(admin, "Contact Order", "2;0;");
			field(admin, "Phone Numbers").setValueAttribute("555 1234");
			// Adds a second phone row; the returned page holds the new input.
			admin = click(browser, admin.getFirstByXPath("//button[@title='Add another field']"));
			((HtmlInput) admin.getFirstByXPath("(" + PHONES + ")[2]")).setValueAttribute("555 9876");
			// The second list-of-values button opens the reference search whose result lands in
			// Approver.
			admin = click(browser, admin.getFirstByXPath("(//button[img[contains(@src,'lov_ena')]])[2]"));
			// The popup lists Users as well as Roles, the two types the reference may point to.
			assertNotNull("a reference to either type", admin.getFirstByXPath(POPUP + "//a[normalize-space(text()[last()])='Users']"));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//a[normalize-space(.)='Roles']"));
			((HtmlInput) admin.getFirstByXPath(POPUP + "//input[@type='text']")).setValueAttribute("AUD");
			admin = click(browser, admin.getFirstByXPath(POPUP + "//button[normalize-space(.)='Search']"));
			// NODES from FormFieldsTest picks the found entry in the popup's result.
			admin = click(browser, admin.getFirstByXPath(POPUP + NODES));
			admin = click(browser, admin.getFirstByXPath(POPUP + "//button[normalize-space(.)='Close']"));
			assertEquals("AUDITORS", field(admin, "Approver").getValueAttribute());
			admin = click(browser, control(admin, "Save"));
			assertTrue(text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("User kinds was created."));

			admin = search(browser, click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok")), "kinds");
			// Column 8 shows Locked as an image whose title reads its state; column 9 shows the
			// Photo image.
			assertEquals("the Locked column", "Read only Checkbox Checked", ((DomElement) admin.getFirstByXPath(RESULTS + "//tr[2]/td[8]//img")).getAttribute("title"));
			assertEquals("the Photo column", "/admin/images/user.png", ((DomElement) admin.getFirstByXPath(RESULTS + "//tr[2]/td[9]//img")).getAttribute("src"));
			admin = click(browser, admin.getFirstByXPath("(" + RESULTS + "//input[@type='checkbox'])[1]"));
			admin = click(browser, admin.getFirstByXPath("//*[@id='PANEL_PAGE:OPERATION_MENU']//a[.='View User']"));
			assertEquals("At least 8 characters, one of them a digit.", shown(admin, "Password Rules"));
			assertEquals("1234", shown(admin, "Employee Number"));
			assertEquals("December 24, 2026", shown(admin, "Start Date"));
			assertEquals(VALID_UNTIL, shown(admin, "Valid Until"));
			// Each part of the time is its own text node: hour 9, ':', minute 45, ':', seconds 0,
			// then PM.
			assertEquals("9,:,45,:,0,PM", shown(admin, "Work Starts"));
			assertEquals("Read only Checkbox Checked", ((DomElement) admin.getFirstByXPath(cell("Locked") + "//img")).getAttribute("title"));
			assertEquals("/admin/images/user.png", ((DomElement) admin.getFirstByXPath(cell("Photo") + "//img")).getAttribute("src"));
			assertEquals("Finance", shown(admin, "Department"));
			assertEquals("London", shown(admin, "Location"));
			assertEquals("French,German", shown(admin, "Languages"));
			assertEquals("Partners", shown(admin, "Groups"));
			// A shuttle's chosen items are the options of its trailing list, the empty-valued
			// placeholder left out.
			assertEquals("Wiki,Mail", String.join(",", texts(admin, cell("Applications") + "//select[contains(@id,':trailing')]/option[@value!='']")));
			assertEquals("Chat,E-mail", String.join(",", texts(admin, cell("Contact Order") + "//select[contains(@id,':trailing')]/option[@value!='']")));
			assertEquals("555 1234,555 9876", shown(admin, "Phone Numbers"));
			assertEquals("AUDITORS", shown(admin, "Approver"));
		}
	}

	@Test
	public void aModifiedDateCheckboxAndMultiValuedFieldAreStoredAndAnUntouchedFormClosesWithoutAsking() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = modify(browser, signIn(browser, "xelsysadm", "Welcome1"), "gking");
			admin = click(browser, control(admin, "Cancel"));
			// An untouched form closes on Cancel without the dirty-form popup.
			assertNull("not asked first", admin.getFirstByXPath(POPUP));
			assertEquals("[Welcome]", texts(admin, TABS).toString());

			// reloaded: HtmlUnit does not define the date converter library that a partial update loads by eval
			admin = (HtmlPage) modify(browser, admin, "gking").refresh();
			assertEquals("September 1, 2023", field(admin, "Start Date").getValueAttribute());
			field(admin, "Start Date").setValueAttribute("January 15, 2027");
			// Remove then add leaves two rows, a kept value and an empty new one, as asserted
			// below.
			admin = click(browser, admin.getFirstByXPath("//button[@title='Remove this field']"));
			admin = click(browser, admin.getFirstByXPath("//button[@title='Add another field']"));
			assertEquals("[555 0002, ]", phones(admin).toString());
			((HtmlInput) admin.getFirstByXPath("(" + PHONES + ")[2]")).setValueAttribute("555 0003");
			admin = click(browser, field(admin, "Locked"));
			// Hour 12 with PM is stored as noon, read back below through the PM box.
			field(admin, "Work Starts").setValueAttribute("12");
			((HtmlInput) admin.getFirstByXPath(PM)).setChecked(true);
			admin = click(browser, control(admin, "Save"));
			assertTrue(text(admin, POPUP + "//*[@id='MESSAGE_DIALOG']").contains("User gking was modified."));

			admin = search(browser, click(browser, admin.getHtmlElementById("MESSAGE_DIALOG_ok")), "gking");
			// The Locked column now reads checked after the click on its box.
			assertEquals("the Locked column", "Read only Checkbox Checked", ((DomElement) admin.getFirstByXPath(RESULTS + "//tr[2]/td[8]//img")).getAttribute("title"));
			admin = modify(browser, admin, "gking");
			assertEquals("January 15, 2027", field(admin, "Start Date").getValueAttribute());
			assertEquals("[555 0002, 555 0003]", phones(admin).toString());
			assertTrue("noon", ((HtmlInput) admin.getFirstByXPath(PM)).isChecked());
			admin = click(browser, control(admin, "Cancel"));
			assertNull("not asked first", admin.getFirstByXPath(POPUP));
		}
	}

	@Test
	public void aNumberThatIsNoNumberAndTooFewOrTooManyOptionsAreShownAndNothingIsStored() throws Exception {
		try (WebClient browser = browser()) {
			HtmlPage admin = click(browser, control(signIn(browser, "xelsysadm", "Welcome1"), "Create User"));
			field(admin, "User Login").setValueAttribute("mistaken");
			field(admin, "Last Name").setValueAttribute("Mistaken");
			// A non-numeric Employee Number is refused on Next, keeping the wizard on its step.
			field(admin, "Employee Number").setValueAttribute("twelve");
			admin = click(browser, control(admin, "Next"));
			assertTrue(texts(admin, MESSAGES).toString(), texts(admin, MESSAGES).toString().contains("The value is not a number."));
			field(admin, "Employee Number").setValueAttribute("12");
			admin = click(browser, control(admin, "Next"));

			admin = click(browser, admin.getFirstByXPath("//label[normalize-space(.)='French']"));
			admin = click(browser, admin.getFirstByXPath("//label[normalize-space(.)='German']"));
			// choose with no texts deselects every Groups option, fewer than the one required.
			admin = choose(browser, admin, "Groups");
			admin = click(browser, control(admin, "Save"));
			String messages = texts(admin, MESSAGES).toString();
			// Both range errors come back from the same Save: too many languages and too few
			// groups.
			assertTrue(messages, messages.contains("Select at most 2.") && messages.contains("Select at least 1."));
			assertNull("not created", admin.getFirstByXPath(POPUP));
			// The refused save stored nothing, so a search for the login finds no entry.
			assertEquals("[No entry found.]", texts(search(browser, admin, "mistaken"), RESULTS).toString());
		}
	}

	/** Opens Modify User on the user found by the login. */
	static HtmlPage modify(WebClient browser, HtmlPage admin, String login) throws Exception {
		// Search, tick the first result row, then the operation menu.
		return click(browser, menuItem(click(browser, select(search(browser, admin, login), 1)), "OPERATION_MENU", "Modify User"));
	}

	/** The values of the rows of the multi-valued Phone Numbers. */
	private static List<String> phones(HtmlPage page) {
		List<String> values = new ArrayList<String>();
		// One value per phone row in document order, an empty string for a blank row.
		for (Object input : page.getByXPath(PHONES))
			values.add(((HtmlInput) input).getValueAttribute());
		return values;
	}

	/** The cell of the labelled field in a form. */
	private static String cell(String label) {
		// Matches a label cell whose own text is the label, or that holds a label element with it,
		// then takes the next cell, where the value is.
		return CONTENT + "//td[contains(@class,'label-cell')][normalize-space(.)='" + label + "' or label[normalize-space(.)='" + label + "']]/following-sibling::td[1]";
	}

	/** The texts a (read-only) field shows, joined by commas. */
	private static String shown(HtmlPage page, String label) {
		// Only text nodes with non-blank content, so layout whitespace adds no empty entries.
		return String.join(",", texts(page, cell(label) + "//text()[normalize-space()]"));
	}

	/** The element of the label (a list, a group of boxes, a shuttle). */
	private static DomElement labelled(HtmlPage page, String label) {
		// Follows the label's for attribute to the element it names; with no such label the cast
		// object is null and a NullPointerException ends the test.
		return page.getElementById(((DomElement) page.getFirstByXPath("//label[normalize-space(.)='" + label + "']")).getAttribute("for"));
	}

	/** Selects the options with the texts, and only those, in the labelled list, as a user does one at a time. */
	private static HtmlPage choose(WebClient browser, HtmlPage admin, String label, String... texts) throws Exception {
		// An option is toggled only where its state differs from the wanted one, comparing trimmed
		// option text, so options already right are left alone.
		for (HtmlOption option : ((HtmlSelect) labelled(admin, label)).getOptions())
			if (option.isSelected() != Arrays.asList(texts).contains(option.getText().trim())) {
				Thread.sleep(250);
				option.setSelected(!option.isSelected());
				browser.waitForBackgroundJavaScript(2000);
				// Each toggle can update the page by script, so the window's current page is taken
				// and the last one returned.
				admin = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			}
		return admin;
	}

	/** Moves the options of the indices ("2;0;") to the shuttle's selected list, in that order. */
	private static void shuttle(HtmlPage admin, String label, String indices) {
		((HtmlInput) admin.getElementByName(labelled(admin, label).getId() + ":trailing:items")).setValueAttribute(indices);
	}

	/**
	 * Trims each node's text and folds runs of whitespace to one space before collecting it.
	 */
	private static List<String> texts(HtmlPage page, String xpath) {
		List<String> texts = new ArrayList<String>();
		for (Object node : page.getByXPath(xpath))
			texts.add(((DomNode) node).getTextContent().trim().replaceAll("\\s+", " "));
		return texts;
	}
}
