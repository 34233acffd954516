package oracle.iam.consoles.faces.component;

import oracle.adf.view.rich.component.rich.RichDialog;
import oracle.iam.consoles.faces.utils.context.Session;

/**
 * Convenience class to encapsulate the rich dialog component. Purpose
 * of this class is to set component identifier by default.
 *
 */
public class UIDialog extends RichDialog {
    public UIDialog() {
        super();
        // Each dialog gets a session-unique id at construction, so callers need not set one.
        setId(Session.createUniqueId());
    }
}
