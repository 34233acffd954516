// Stand-in for ADF Faces' RichQuickQuery (oracle.adf.view.rich), written from this console's callers: Trinidad's
// label-and-message panel around the search input (child 0), with a Search button after it (facet end) that raises
// a QueryEvent, with the quick query as source, to the query listeners.
package oracle.adf.view.rich.component.rich;

import java.io.IOException;
import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelLabelAndMessage;
import org.apache.myfaces.trinidad.component.core.nav.CoreCommandButton;

public class RichQuickQuery extends CorePanelLabelAndMessage {
	/** Stored only: the label sits before the input. */
	public void setLayout(String layout) {
		getAttributes().put("layout", layout);
	}

	/** The description of the Search button. */
	public void setSearchDesc(String searchDesc) {
		getAttributes().put("searchDesc", searchDesc);
	}

	public void setVisible(boolean visible) {
		getAttributes().put("visible", visible);
	}

	public boolean isVisible() {
		return !Boolean.FALSE.equals(getAttributes().get("visible"));
	}

	@Override
	public boolean isRendered() {
		// Here visible false also keeps the quick query out of rendering; ADF still renders it,
		// hidden on the client.
		return super.isRendered() && isVisible();
	}

	public void addQueryListener(QueryListener listener) {
		addFacesListener(listener);
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		CoreCommandButton search = (CoreCommandButton) getFacet("end");
		if (search == null) {
			getClientId(context); // gives the quick query an id if it has none, for the id of its button
			search = new CoreCommandButton();
			search.setId(getId() + "_search");
			search.setText("Search");
			search.setPartialSubmit(true);
			search.addActionListener(new SearchListener());
			getFacets().put("end", search);
		}
		search.setShortDesc((String) getAttributes().get("searchDesc"));
		super.encodeBegin(context);
	}

	/** Raises the QueryEvent of the Search button on the quick query. */
	static final class SearchListener implements ActionListener, Serializable {
		private static final long serialVersionUID = 1L;

		public void processAction(ActionEvent event) {
			UIComponent query = event.getComponent().getParent();
			query.queueEvent(new QueryEvent(query));
		}
	}
}
