/*
 * Calls the faces utilities directly, without a server. The date test swaps the default locale and
 * restores it afterwards. The style test needs a current Agency and a current FacesContext, so it
 * sets both up for the call and removes them in finally.
 */
package oracle.iam.consoles.faces.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;
import javax.servlet.http.HttpServletRequest;

import oracle.adf.view.rich.component.rich.layout.RichPanelFormLayout;
import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.model.Form;

import org.junit.Test;

/** Rules of the utilities, called directly. */
public class UtilsTest {

	@Test
	public void sameComparesTheTextOfBothObjects() {
		// Compares their text, so a String matches a StringBuilder holding the same characters,
		// where equals would not.
		assertTrue(StringUtils.same("jdoe", new StringBuilder("jdoe")));
		assertTrue(StringUtils.same("true", Boolean.TRUE));
	}

	@Test
	public void datesAreFormattedInTheLocaleOfTheCurrentUser() {
		// Saved so that finally restores it for later tests, even when an assertion fails.
		Locale server = Locale.getDefault();
		try {
			Locale.setDefault(Locale.US);
			// GregorianCalendar counts months from 0, so (2020, 0, 2) is 2 January 2020, which the
			// US short pattern writes as 1/2/20.
			assertEquals("1/2/20", DateUtils.format(new GregorianCalendar(2020, 0, 2).getTime()));
			Locale.setDefault(Locale.GERMANY);
			assertEquals("02.01.20", DateUtils.format(new GregorianCalendar(2020, 0, 2).getTime()));
		} finally {
			Locale.setDefault(server);
		}
	}

	@Test
	public void anIntegerStyleThatIsNoNumberLeavesTheComponentsValueAndTheOthersAreSet() {
		Form form = new Form();
		// "many" is no number, so rows keeps 3, while maxColumns takes 2.
		form.setStyle("rows:many; maxColumns:2");
		RichPanelFormLayout layout = new RichPanelFormLayout();
		layout.setRows(3);
		Agency.set(new Agency(Locale.US, TimeZone.getDefault()), null, null, null);
		// Opened after Agency.set and closed before Agency.rid, so neither stays current after the
		// test.
		RequestContext.open();
		try {
			StyleUtils.setStyles(form, layout);
		} finally {
			RequestContext.close();
			Agency.rid();
		}
		assertEquals(3, layout.getRows());
		assertEquals(2, layout.getMaxColumns());
	}

	/** A faces context of a request without attributes, so that the styles come from the agency. */
	private static class RequestContext extends FacesContextWrapper {
		static void open() {
			// setCurrentInstance is a protected static method of FacesContext, reachable from this
			// subclass.
			setCurrentInstance(new RequestContext());
		}

		static void close() {
			setCurrentInstance(null);
		}

		@Override
		public FacesContext getWrapped() {
			// FacesContextWrapper sends every method that is not overridden to getWrapped, so only
			// getExternalContext works here.
			return null;
		}

		@Override
		public ExternalContext getExternalContext() {
			return new ExternalContextWrapper() {
				@Override
				public ExternalContext getWrapped() {
					return null;
				}

				@Override
				public Object getRequest() {
					// Every method of this request answers null, so request attributes read as
					// absent.
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class }, (proxy, method, args) -> null);
				}
			};
		}
	}
}
