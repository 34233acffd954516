/*
 * An ADF tree that sets its id from Session.createUniqueId(), a fetch size of 65 and lazy content
 * delivery when built. It also collects the data behind the selected rows.
 */
package oracle.iam.consoles.faces.component.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.adf.view.rich.component.rich.data.RichTree;
import oracle.iam.consoles.faces.utils.context.Session;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.RowKeySet;

/**
 * An Oracle ADF tree with added convenience methods.
 */
public class UITree extends RichTree {

	/**
	 * Default no-arg constructor
	 */
	public UITree(){
		setId(Session.createUniqueId());
		setFetchSize(65);
		setContentDelivery("lazy");
	}


	/**
	 * Returns the data of the selected rows.
	 * @return the selected row data
	 */
	@SuppressWarnings("unchecked")
	public List getSelectedRowData() {
		RowKeySet keys = getSelectedRowKeys();
		if(keys == null || keys.isEmpty() || !(getValue() instanceof CollectionModel)){
			return Collections.emptyList();
		}
		CollectionModel model = (CollectionModel) getValue();
		List rows = new ArrayList(keys.size());
		// Saved because the loop moves the model's current row, and restored afterwards so other
		// readers of the model see it unchanged.
		Object currentKey = model.getRowKey();
		Iterator iter = keys.iterator();
		while (iter.hasNext()){
			Object rowKey = iter.next();
			model.setRowKey(rowKey);
			// Data is added as returned, nulls included, so two selected keys always give two
			// entries, in key-set order.
			rows.add(model.getRowData());
		}
		model.setRowKey(currentKey);
		return rows;
	}

}
