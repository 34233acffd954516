/*
 * Holds one shared logging resource bundle, taken once from the inherited getDefault when the
 * class loads, as DEFAULT.
 */
package oracle.iam.consoles.faces.resources;

import oracle.iam.platform.utils.SuperResourceBundle;
import oracle.iam.platform.utils.logging.LoggingResourceBundle;

/**
 * Logging Resource Bundle.
 */
@SuppressWarnings("unchecked")
public final class LRB extends LoggingResourceBundle {

    public static final SuperResourceBundle DEFAULT = LRB.getDefault();

}
