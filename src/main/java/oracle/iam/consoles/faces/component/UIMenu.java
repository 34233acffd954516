package oracle.iam.consoles.faces.component;

import oracle.adf.view.rich.component.rich.RichMenu;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * This class extends the <code>RichMenu</code> class of ADF Faces. The main 
 * purpose of this class is to generate the menu identifier.
 * 
 */
public class UIMenu extends RichMenu {
    public UIMenu() {
        super();
        // Each menu gets a session-unique id at construction, so callers need not set one.
        setId(Session.createUniqueId());
    }
}
