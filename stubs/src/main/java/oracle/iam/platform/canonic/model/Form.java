// Stand-in for the canonic model's Form (oracle.iam.platform.canonic.model), written from this console's callers: a
// titled set of elements, also the argument of a step and a result; iterable over its nested forms.
package oracle.iam.platform.canonic.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.iam.platform.canonic.base.Actions;
import oracle.iam.platform.canonic.base.Canonic;
import oracle.iam.platform.canonic.base.Intent;

public class Form extends Canonic implements Argument, Result, Iterable<Form> {
	private static final long serialVersionUID = 1L;
	private final Elements elements = new Elements();
	private final ArrayList<Form> forms = new ArrayList<Form>();
	private Form parent;

	public Elements getElements() { return elements; }
	public List<Form> getForms() { return forms; }
	public Form getParent() { return parent; }
	public void setParent(Form parent) { this.parent = parent; }
	public int size() { return forms.size(); }
	public boolean isEmpty() { return forms.isEmpty(); }
	public Iterator<Form> iterator() { return forms.iterator(); }

	public void setIntents(Intent[] intents) {
		setActions(new Actions(intents));
	}

	@Override
	protected List<?> children() {
		List<Object> children = new ArrayList<Object>(elements);
		children.addAll(forms);
		return children;
	}
}
