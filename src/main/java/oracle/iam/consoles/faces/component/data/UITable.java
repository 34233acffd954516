package oracle.iam.consoles.faces.component.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.adf.view.rich.component.rich.data.RichTable;
import oracle.iam.consoles.faces.utils.context.Session;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * An Oracle ADF table with added convenience methods.
 */
public class UITable extends RichTable {

	/**
	 * Default no-arg constructor
	 */
	public UITable(){
		setId(Session.createUniqueId());
		// Stretches the last column to fill the table width.
		setColumnStretching("last");
		// An interval of 1 bands every other row.
		setRowBandingInterval(1);
		setFetchSize(65);
		setFilterVisible(false);
		// Row data is fetched in a separate request after the table itself renders.
		setContentDelivery("lazy");
	}

    /**
     * This property controls how many rows to fetch at a time from the data model.
     * @param fetchSize the number of rows to bring back in one fetch
     */
    public void setTableFetchSize(int fetchSize) {
    	setFetchSize(fetchSize);
    }

    /**
     * Creates a UITable with the given empty text. An empty column is added as a child to the UITable.
     * @param emptyText the text shown when the table has no rows
     * @return a table instance with an empty text, an empty column and an empty collection as a value
     */
	public static UITable newEmptyTable(String emptyText){
		UITable table = new UITable();
		table.setEmptyText(emptyText);
		table.setValue(Collections.emptyList());
		table.getChildren().add(new UIColumn());
		return table;
	}

	/**
	 * Returns the data of the selected rows, skipping rows without data.
	 * @return the selected row data
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List getSelectedRowData() {
		RowKeySet keys = getSelectedRowKeys();
		// A missing or empty selection, or a value that is not a CollectionModel, yields an empty
		// immutable list.
		if(keys == null || keys.isEmpty() || !(getValue() instanceof CollectionModel)){
			return Collections.emptyList();
		}
		CollectionModel model = (CollectionModel) getValue();
		List rows = new ArrayList(keys.size());
		// Moving through the selected keys changes the model's current row, so the current key is
		// saved here.
		Object currentKey = model.getRowKey();
		Iterator iter = keys.iterator();
		while (iter.hasNext()){
			Object rowKey = iter.next();
			model.setRowKey(rowKey);
			// Keys whose row data is null are dropped, so the list can be shorter than the
			// selection.
			if(model.getRowData()!=null){
				rows.add(model.getRowData());	
			}
		}
		// Puts the model back on the row it was on before this call.
		model.setRowKey(currentKey);
		return rows;
	}
}
