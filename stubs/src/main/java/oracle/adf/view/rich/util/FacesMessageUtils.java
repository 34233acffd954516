// Stand-in for ADF Faces' FacesMessageUtils (oracle.adf.view.rich.util), written from this console's callers: JSF has
// no confirmation severity, so a confirmation message is an INFO one.
package oracle.adf.view.rich.util;

import javax.faces.application.FacesMessage;

public final class FacesMessageUtils {
	private FacesMessageUtils() {
	}

	public static FacesMessage getConfirmationMessage(String summary, String detail) {
		return new FacesMessage(FacesMessage.SEVERITY_INFO, summary, detail);
	}
}
