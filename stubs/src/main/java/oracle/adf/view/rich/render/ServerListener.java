// Stand-in for ADF Faces' af:serverListener (oracle.adf.view.rich), written from this console's pages: it hands the
// custom events of its type that the page's script queues on its parent (AdfCustomEvent.queue in js/AdfPage.js) to
// its method as a ClientEvent; an immediate event goes in Apply Request Values, after which the response renders.
package oracle.adf.view.rich.render;

import java.util.HashMap;
import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.PhaseId;

public class ServerListener extends UIComponentBase {
	/** The request parameters of a custom event: its source's client id, type, immediate flag and parameters. */
	private static final String EVENT = "adf.customEvent.";

	@Override
	public String getFamily() {
		return "oracle.adf.ServerListener";
	}

	@Override
	public void decode(FacesContext context) {
		Map<String, String> request = context.getExternalContext().getRequestParameterMap();
		String type = (String) getAttributes().get("type");
		if (!getParent().getClientId(context).equals(request.get(EVENT + "source")) || type == null || !type.equals(request.get(EVENT + "type"))) {
			return;
		}
		Map<String, Object> parameters = new HashMap<String, Object>();
		for (Map.Entry<String, String> parameter : request.entrySet()) {
			if (parameter.getKey().startsWith(EVENT + "param.")) {
				parameters.put(parameter.getKey().substring(EVENT.length() + 6), parameter.getValue());
			}
		}
		ClientEvent event = new ClientEvent(this, type, parameters);
		event.setPhaseId("true".equals(request.get(EVENT + "immediate")) ? PhaseId.APPLY_REQUEST_VALUES : PhaseId.INVOKE_APPLICATION);
		queueEvent(event);
	}

	@Override
	public void broadcast(FacesEvent event) throws AbortProcessingException {
		super.broadcast(event);
		ValueExpression method = getValueExpression("method");
		if (event instanceof ClientEvent && method != null) {
			FacesContext context = getFacesContext();
			context.getApplication().getExpressionFactory().createMethodExpression(context.getELContext(),
				method.getExpressionString(), null, new Class<?>[] {ClientEvent.class}).invoke(context.getELContext(), new Object[] {event});
			if (event.getPhaseId() == PhaseId.APPLY_REQUEST_VALUES) {
				context.renderResponse();
			}
		}
	}
}
