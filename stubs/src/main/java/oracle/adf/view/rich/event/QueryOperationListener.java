// Stand-in for ADF Faces' QueryOperationListener (oracle.adf.view.rich.event), written from this console's callers:
// told of the QueryOperationEvent the reset button of a RichQuery raises.
package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

public interface QueryOperationListener extends FacesListener {
	void processQueryOperation(QueryOperationEvent event);
}
