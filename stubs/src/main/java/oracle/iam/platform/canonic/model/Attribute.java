// Stand-in for the canonic model's Attribute (oracle.iam.platform.canonic.model), written from this console's callers:
// a named property with its values, options (null when none), intents and validation pattern.
package oracle.iam.platform.canonic.model;

import java.util.Arrays;
import java.util.List;

import oracle.iam.platform.canonic.base.Sorter;

public class Attribute extends Sorter implements Element, Argument {
	private static final long serialVersionUID = 1L;
	private Values values;
	private Options options;
	private String columnWidth, filterPattern, filterErrorMessage;
	private boolean sorter, autoSubmit;

	public Values getValues() { return values; }
	public void setValues(Values values) { this.values = values; }
	public Options getOptions() { return options; }
	public void setOptions(Options options) { this.options = options; }
	public String getColumnWidth() { return columnWidth; }
	public void setColumnWidth(String columnWidth) { this.columnWidth = columnWidth; }
	public String getFilterPattern() { return filterPattern; }
	public void setFilterPattern(String filterPattern) { this.filterPattern = filterPattern; }
	public String getFilterErrorMessage() { return filterErrorMessage; }
	public void setFilterErrorMessage(String filterErrorMessage) { this.filterErrorMessage = filterErrorMessage; }
	public boolean isSorter() { return sorter; }
	public void setSorter(boolean sorter) { this.sorter = sorter; }
	public boolean isAutoSubmit() { return autoSubmit; }
	public void setAutoSubmit(boolean autoSubmit) { this.autoSubmit = autoSubmit; }

	@Override
	protected List<?> children() {
		return Arrays.asList(values);
	}
}
