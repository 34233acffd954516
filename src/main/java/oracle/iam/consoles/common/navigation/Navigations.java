package oracle.iam.consoles.common.navigation;

import java.util.List;

/**
 * Selection and look-up in a list of navigables: at most one of them is
 * selected at a time.
 */
public final class Navigations {

	private Navigations() {
	}

	/**
	 * @return the index of the first selected navigable, or -1
	 */
	public static int getSelectedIndex(final List<? extends Navigable> navigables) {
		// Returns the first hit, so if several were selected directly, the lowest index wins.
		for (int i = 0; i < navigables.size(); i++) {
			if (navigables.get(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the first selected navigable, or null
	 */
	public static Navigable getSelected(final List<? extends Navigable> navigables) {
		final int index = getSelectedIndex(navigables);
		return index < 0 ? null : navigables.get(index);
	}

	/**
	 * Selects the navigable at the index and deselects all others (all of them
	 * when the index is out of range).
	 *
	 * @return the selected navigable, or null
	 */
	public static Navigable setSelected(final List<? extends Navigable> navigables, final int index) {
		Navigable selected = null;
		for (int i = 0; i < navigables.size(); i++) {
			final Navigable navigable = navigables.get(i);
			// Every navigable is written, so any out-of-range index, -1 included, leaves none
			// selected.
			navigable.setSelected(i == index);
			if (i == index) {
				selected = navigable;
			}
		}
		return selected;
	}

	/**
	 * Selects the navigable and deselects all others (all of them when it is
	 * null or not in the list).
	 *
	 * @return the selected navigable, or null
	 */
	public static Navigable setSelected(final List<? extends Navigable> navigables, final Navigable navigable) {
		// indexOf matches by equals, so a navigable not in the list maps to -1 and deselects all.
		return setSelected(navigables, navigable == null ? -1 : navigables.indexOf(navigable));
	}

	/**
	 * @return the index of the first navigable with the identifier, or -1
	 */
	public static int getMatchedNavigableIndex(final List<? extends Navigable> navigables, final String id) {
		for (int i = 0; i < navigables.size(); i++) {
			// A null id matches nothing, not even navigables whose id is null.
			if (id != null && id.equals(navigables.get(i).getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the first navigable with the identifier, or null
	 */
	public static Navigable getMatchedNavigable(final List<? extends Navigable> navigables, final String id) {
		final int index = getMatchedNavigableIndex(navigables, id);
		return index < 0 ? null : navigables.get(index);
	}

	/**
	 * @return the first navigable with the identifier, or null
	 */
	public static Navigable getNavigable(final List<? extends Navigable> navigables, final String id) {
		return getMatchedNavigable(navigables, id);
	}
}
