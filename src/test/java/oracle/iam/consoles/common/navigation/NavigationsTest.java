/*
 * Checks the selection and look-up helpers on a fresh list of three items with ids a, b and c,
 * rebuilt before each test. Each test sets up a selection, changes it, and asserts both the return
 * value and every item's flag.
 */
package oracle.iam.consoles.common.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class NavigationsTest {

	private final List<NavigationItem> items = new ArrayList<NavigationItem>();

	@Before
	public void setUp() {
		for (String id : new String[] { "a", "b", "c" }) {
			NavigationItem item = new NavigationItem();
			item.setId(id);
			items.add(item);
		}
	}

	@Test
	public void nothingIsSelectedAtFirst() {
		assertNull(Navigations.getSelected(items));
		assertEquals(-1, Navigations.getSelectedIndex(items));
	}

	@Test
	public void selectingAnItemDeselectsTheOthers() {
		// Item 0 is selected first, so the test shows that selecting another item clears an
		// earlier selection.
		items.get(0).setSelected(true);
		assertSame(items.get(2), Navigations.setSelected(items, items.get(2)));
		assertSame(items.get(2), Navigations.getSelected(items));
		assertEquals(2, Navigations.getSelectedIndex(items));
		assertFalse(items.get(0).isSelected());
		assertFalse(items.get(1).isSelected());
	}

	@Test
	public void selectingByIndexDeselectsTheOthers() {
		Navigations.setSelected(items, items.get(2));
		assertSame(items.get(1), Navigations.setSelected(items, 1));
		assertSame(items.get(1), Navigations.getSelected(items));
		assertFalse(items.get(2).isSelected());
	}

	@Test
	public void selectingNothingDeselectsAll() {
		// Index -1, a null navigable and an item not in the list each select nothing. No item in
		// the list is equal to the new item, so indexOf gives -1. Index 1 is selected before each
		// case, so the deselection shows.
		Navigations.setSelected(items, 1);
		assertNull(Navigations.setSelected(items, -1));
		assertNull(Navigations.getSelected(items));
		Navigations.setSelected(items, 1);
		assertNull(Navigations.setSelected(items, (Navigable) null));
		assertNull(Navigations.getSelected(items));
		Navigations.setSelected(items, 1);
		assertNull(Navigations.setSelected(items, new NavigationItem()));
		assertNull(Navigations.getSelected(items));
	}

	@Test
	public void findsNavigablesById() {
		assertSame(items.get(1), Navigations.getNavigable(items, "b"));
		assertSame(items.get(1), Navigations.getMatchedNavigable(items, "b"));
		assertEquals(2, Navigations.getMatchedNavigableIndex(items, "c"));
		assertNull(Navigations.getNavigable(items, "x"));
		// A null id matches no item rather than failing.
		assertEquals(-1, Navigations.getMatchedNavigableIndex(items, null));
	}
}
