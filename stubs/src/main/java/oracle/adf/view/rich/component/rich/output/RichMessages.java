// Stand-in for ADF Faces' RichMessages (oracle.adf.view.rich), written from this console's pages and the messages its
// code queues (a null summary and the text as detail, or a validator's summary and detail): Trinidad's message box,
// which shows only the summary of a field's message, showing each message's summary and detail.
package oracle.adf.view.rich.component.rich.output;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.apache.myfaces.trinidad.component.core.output.CoreMessages;

public class RichMessages extends CoreMessages {
	@Override
	public void encodeBegin(FacesContext context) throws IOException {
		// This rewrites the queued messages in place, unlike ADF, so later readers see the joined
		// text.
		for (Iterator<FacesMessage> messages = context.getMessages(); messages.hasNext();) {
			FacesMessage message = messages.next();
			String summary = message.getSummary();
			String detail = message.getDetail(); // the summary when there is no detail
			if (summary == null || !summary.equals(detail)) {
				message.setSummary(summary == null ? detail : summary + " " + detail);
				message.setDetail(null);
			}
		}
		super.encodeBegin(context);
	}
}
