// Stand-in for ADF Faces' DialogListener (oracle.adf.view.rich.event), written from this console's callers: told of
// the DialogEvent a RichDialog's buttons raise.
package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

public interface DialogListener extends FacesListener {
	void processDialog(DialogEvent event);
}
