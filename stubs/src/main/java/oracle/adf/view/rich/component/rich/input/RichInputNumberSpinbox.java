// Stand-in for ADF Faces' RichInputNumberSpinbox (oracle.adf.view.rich), written from this console's callers:
// Trinidad's number spinbox, whose value is a number (converted as a number unless a converter of its own says otherwise).
package oracle.adf.view.rich.component.rich.input;

import javax.faces.convert.NumberConverter;

import org.apache.myfaces.trinidad.component.core.input.CoreInputNumberSpinbox;

public class RichInputNumberSpinbox extends CoreInputNumberSpinbox {
	public RichInputNumberSpinbox() {
		setConverter(new NumberConverter());
	}
}
