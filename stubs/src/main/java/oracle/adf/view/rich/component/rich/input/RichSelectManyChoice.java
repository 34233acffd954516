// Stand-in for ADF Faces' RichSelectManyChoice (oracle.adf.view.rich), written from this console's callers: a
// multiple-choice list, as Trinidad has no multiple-choice drop-down (the callers only create it).
package oracle.adf.view.rich.component.rich.input;

import org.apache.myfaces.trinidad.component.core.input.CoreSelectManyListbox;

public class RichSelectManyChoice extends CoreSelectManyListbox {
}
