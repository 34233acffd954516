package oracle.iam.consoles.faces.mvc.facesrcf;

import oracle.iam.consoles.faces.utils.context.Application;
import oracle.iam.consoles.faces.utils.context.Configuration;
import oracle.iam.platform.canonic.model.Form;
import oracle.iam.platform.canonic.model.Results;
import oracle.iam.platform.utils.Xml;

/**
 * The model of the RCF sample console: the canonic model of the admin
 * configuration, with the multi sub-form the sub-forms tab shows.
 */
public class Model extends oracle.iam.consoles.faces.mvc.canonic.Model {

	private static final long serialVersionUID = 5196471155622726147L;

	public static final String MULTI_FORMS_RESOURCE = "oracle/iam/consoles/faces/resources/MultiForms.xml";

	protected Model(Controller controller) {
		super(controller);
	}

	/**
	 * @return the first form of MultiForms.xml, with its sub-forms
	 */
	public Form getMultiSubForm() {
		// Builds the results from the resource on each call; an empty result gives null.
		Results results = new Results(Xml.getDocument(MULTI_FORMS_RESOURCE).getDocumentElement());
		return results.isEmpty() ? null : (Form) results.get(0);
	}

	@Override
	protected Configuration produceConfiguration() {
		// Uses the admin configuration rather than a configuration of its own.
		return Application.getConfiguration("adminConfiguration");
	}
}
