// Stand-in for ADF Faces' RichQuery (oracle.adf.view.rich), written from this console's callers: a Trinidad
// show-detail header holding the criteria (its children), with Search and Reset buttons under them (facet footer,
// drawn by RichShowDetailHeaderRenderer). Search raises a QueryEvent to the query listeners, Reset a
// QueryOperationEvent(RESET) to the query operation listeners; both have the query as source.
package oracle.adf.view.rich.component.rich;

import java.io.IOException;
import java.io.Serializable;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.event.ActionListener;

import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.event.QueryListener;
import oracle.adf.view.rich.event.QueryOperationEvent;
import oracle.adf.view.rich.event.QueryOperationListener;
import oracle.adf.view.rich.render.RichPanelHeaderRenderer;

import org.apache.myfaces.trinidad.component.core.layout.CorePanelButtonBar;
import org.apache.myfaces.trinidad.component.core.layout.CoreShowDetailHeader;
import org.apache.myfaces.trinidad.component.core.nav.CoreCommandButton;

public class RichQuery extends CoreShowDetailHeader {
	public RichQuery() {
		super(RichPanelHeaderRenderer.TYPE);
	}

	public void setHeaderText(String text) {
		setText(text);
	}

	/** The query model (the console's UICriteria.UIQueryModel). */
	public Object getModel() {
		return getAttributes().get("model");
	}

	public void setModel(Object model) {
		getAttributes().put("model", model);
	}

	/** The query descriptor of the model. */
	public void setValue(Object value) {
		getAttributes().put("value", value);
	}

	public void setModeChangeVisible(boolean visible) {
		getAttributes().put("modeChangeVisible", visible);
	}

	public void setConjunctionReadOnly(boolean readOnly) {
		getAttributes().put("conjunctionReadOnly", readOnly);
	}

	public void setMaxColumns(int maxColumns) {
		getAttributes().put("maxColumns", maxColumns);
	}

	public void setRows(int rows) {
		getAttributes().put("rows", rows);
	}

	public void setLabelWidth(String width) {
		getAttributes().put("labelWidth", width);
	}

	public void setFieldWidth(String width) {
		getAttributes().put("fieldWidth", width);
	}

	public void setSaveQueryMode(String mode) {
		getAttributes().put("saveQueryMode", mode);
	}

	public void setDisplayMode(String mode) {
		getAttributes().put("displayMode", mode);
	}

	public void setVisible(boolean visible) {
		getAttributes().put("visible", visible);
	}

	public boolean isVisible() {
		return !Boolean.FALSE.equals(getAttributes().get("visible"));
	}

	@Override
	public boolean isRendered() {
		// Here visible false also keeps the query out of rendering and the server lifecycle; ADF
		// still renders a query that is not visible, hidden on the client.
		return super.isRendered() && isVisible();
	}

	public void addQueryListener(QueryListener listener) {
		addFacesListener(listener);
	}

	public void addQueryOperationListener(QueryOperationListener listener) {
		addFacesListener(listener);
	}

	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		if (getFacet("footer") == null) {
			getClientId(context); // gives the query an id if it has none, for the ids of its buttons
			UIComponent buttons = new CorePanelButtonBar();
			buttons.setId(getId() + "_buttons");
			buttons.getChildren().add(newButton("search", "Search"));
			buttons.getChildren().add(newButton("reset", "Reset"));
			getFacets().put("footer", buttons);
		}
		super.encodeBegin(context);
	}

	private CoreCommandButton newButton(String operation, String text) {
		CoreCommandButton button = new CoreCommandButton();
		button.setId(getId() + "_" + operation);
		button.setText(text);
		button.setPartialSubmit(true);
		button.addActionListener(new OperationListener("reset".equals(operation)));
		return button;
	}

	/** Raises the event of the Search or Reset button on the query. */
	static final class OperationListener implements ActionListener, Serializable {
		private static final long serialVersionUID = 1L;
		private final boolean reset;

		OperationListener(boolean reset) {
			this.reset = reset;
		}

		public void processAction(ActionEvent event) {
			UIComponent query = event.getComponent();
			while (!(query instanceof RichQuery)) {
				query = query.getParent();
			}
			query.queueEvent(reset ? new QueryOperationEvent(query, QueryOperationEvent.Operation.RESET)
				: new QueryEvent(query));
		}
	}
}
