// Stand-in for the canonic model's Criterion (oracle.iam.platform.canonic.model), written from this console's callers:
// one condition of a query: an attribute whose first value is compared with the operator (equals, contains, startsWith).
package oracle.iam.platform.canonic.model;

import java.util.Arrays;
import java.util.List;

import oracle.iam.platform.canonic.base.Canonic;

public class Criterion extends Canonic {
	private static final long serialVersionUID = 1L;
	private final Attribute attribute;
	private String operator;

	public Criterion(Attribute attribute, String operator) {
		this.attribute = attribute;
		this.operator = operator;
		setId(attribute.getId());
		setName(attribute.getName());
	}

	public Attribute getAttribute() { return attribute; }
	public String getOperator() { return operator; }
	public void setOperator(String operator) { this.operator = operator; }

	/** Whether the text (null: no value) meets this criterion; an empty criterion is met by anything. */
	public boolean matches(String text) {
		Object wanted = attribute.getValues().isEmpty() ? null : attribute.getValues().get(0).getText();
		if (wanted == null || wanted.toString().trim().isEmpty())
			return true;
		String w = wanted.toString().trim().toLowerCase(), t = text == null ? "" : text.toLowerCase();
		return "contains".equals(operator) ? t.contains(w) : "startsWith".equals(operator) ? t.startsWith(w) : t.equals(w);
	}

	@Override
	protected List<?> children() {
		return Arrays.asList(attribute);
	}
}
