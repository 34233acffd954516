// Stand-in for ADF Faces' RichInlineFrame (oracle.adf.view.rich), written from this console's callers: Trinidad has
// no inline frame component, so this is an output text writing the <iframe> element of its source.
package oracle.adf.view.rich.component.rich.output;

import org.apache.myfaces.trinidad.component.core.output.CoreOutputText;

public class RichInlineFrame extends CoreOutputText {
	public void setSource(String source) {
		// A null source throws in this method, unlike ADF, which accepts it.
		getAttributes().put("source", source);
		setEscape(false);
		setValue("<iframe src=\"" + source.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")
			+ "\" style=\"width:100%;height:100%;border:0\"></iframe>");
	}
}
