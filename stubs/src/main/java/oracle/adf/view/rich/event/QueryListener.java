// Stand-in for ADF Faces' QueryListener (oracle.adf.view.rich.event), written from this console's callers: told of
// the QueryEvent the search button of a RichQuery or RichQuickQuery raises.
package oracle.adf.view.rich.event;

import javax.faces.event.FacesListener;

public interface QueryListener extends FacesListener {
	void processQuery(QueryEvent event);
}
