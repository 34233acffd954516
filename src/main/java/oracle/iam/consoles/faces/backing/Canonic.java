package oracle.iam.consoles.faces.backing;

/**
 * The backing class for the <code>Canonic</code> page configuration object.
 * 
 */
public final class Canonic extends BackingObject {
	private static final long serialVersionUID =1917830201138L;
}
