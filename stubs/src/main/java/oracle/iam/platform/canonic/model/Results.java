// Stand-in for the canonic model's Results (oracle.iam.platform.canonic.model), written from this console's callers:
// results read from XML: one Form per <form> child, in the agentry file's form format (see Agency.form).
package oracle.iam.platform.canonic.model;

import org.w3c.dom.Node;

import oracle.iam.platform.canonic.agentry.Agency;
import oracle.iam.platform.canonic.base.Canonicals;

public class Results extends Canonicals<Result> {
	private static final long serialVersionUID = 1L;

	public Results(org.w3c.dom.Element element) {
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			if ("form".equals(n.getNodeName()))
				add(Agency.form((org.w3c.dom.Element) n, null));
	}
}
