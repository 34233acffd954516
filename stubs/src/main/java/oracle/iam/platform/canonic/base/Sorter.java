// Stand-in for the canonic model's Sorter (oracle.iam.platform.canonic.base), written from this console's callers: a
// sortable property inside an entry (Attribute is one), found by a visitor through its id.
package oracle.iam.platform.canonic.base;

public abstract class Sorter extends Canonic {
	private static final long serialVersionUID = 1L;
}
