// Stand-in for the canonic model's operation Extension (oracle.iam.platform.canonic.ext), written from this console's
// callers: an operation carried out outside the console (OperationType.isExtensible).
package oracle.iam.platform.canonic.ext;

import java.io.Serializable;

public abstract class Extension implements Serializable {
	private static final long serialVersionUID = 1L;
}
