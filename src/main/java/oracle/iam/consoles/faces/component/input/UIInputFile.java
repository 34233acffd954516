/*
 * An ADF file input that takes its id from Session.createUniqueId() when built.
 */
package oracle.iam.consoles.faces.component.input;

import oracle.adf.view.rich.component.rich.input.RichInputFile;
import oracle.iam.consoles.faces.utils.context.Session;

public class UIInputFile extends RichInputFile{
	
	public UIInputFile(){
		setId(Session.createUniqueId());
	}
}
