package oracle.iam.consoles.common.navigation;

import java.io.Serializable;
import java.util.List;

/**
 * A form made of panels P (its children) or of a single content, with the
 * actionables A it offers.
 */
public interface NavigableForm<P extends NavigablePanel, A extends Actionable> extends Navigable<P> {

	Serializable getContent();

	/**
	 * Actions only; the panels come from getChildren as type P.
	 */
	List<A> getActionables();
}
