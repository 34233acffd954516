/*
 * Turns a Note into a JSF component for display. Note text is first split around anchor tags whose
 * href starts with "?": each anchor that names an operation becomes a command link bound to a
 * configured operation, and the text between anchors becomes formatted output. If no anchor yields
 * a link, the note becomes a message component instead. That message's type follows the note type,
 * and its children are the nested notes, rendered through UINotes and so back through this class.
 * The nested classes do the link parsing and the formatted-text wrapping.
 */
package oracle.iam.consoles.faces.render.canonic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;

import oracle.adf.view.rich.component.rich.output.RichOutputFormatted;
import oracle.iam.consoles.faces.component.layout.UIPanelGroupLayout;
import oracle.iam.consoles.faces.component.navigation.UICommandLink;
import oracle.iam.consoles.faces.component.output.UIMessage;
import oracle.iam.consoles.faces.utils.UIUtils;
import oracle.iam.consoles.faces.utils.context.Request;
import oracle.iam.platform.canonic.agentry.Agent;
import oracle.iam.platform.canonic.base.Note;
import oracle.iam.platform.canonic.model.Entity;
import oracle.iam.platform.canonic.model.EntityType;
import oracle.iam.platform.canonic.model.OperationType;
import oracle.iam.platform.canonic.model.Target;
import oracle.iam.platform.canonic.model.Targets;

class UINote {
	private UINote() {
	}

	/**
	 * The link path wins whenever it produces anything. A null result means no usable anchor was
	 * found, so the plain message is built instead; the text is then shown as is, anchors
	 * included.
	 */
	public static UIComponent produceComponent(Note cNote, String clientId) {
        UIComponent component = produceFreeFormTextWithLink(cNote.getText());
        if(component == null) {
            component = produceUIMessage(cNote, clientId);
        }
		return component;
	}

    /*
     * Splits the text into formatted text pieces and command links built from
     * anchor tags of the form <a href="?...">; returns null if no link was found.
     */
    private static UIComponent produceFreeFormTextWithLink(String text) {
        // Null text is treated as empty, so the matcher finds nothing and the method returns null.
        if(text == null) {
            text = "";
        }

        // Only anchors whose href begins with "?" are picked up; absolute or relative URLs do not
        // match and stay in the surrounding text.
        String anchorTagPattern = "<a href=\"\\?";
        String anchorTagEnd = "</a>";
        Pattern pattern = Pattern.compile(anchorTagPattern);
        Matcher matcher = pattern.matcher(text);
        List<UIComponent> uiComponents = new ArrayList<UIComponent>();
        int previousEndIndex = 0;
        int endIndex = 0;

        while(matcher.find()) {
            int startIndex = matcher.start();
            // The self-closing ending is searched first and across the whole rest of the text, so
            // when one exists anywhere later it takes precedence over a nearer closing tag.
            int index = text.indexOf("\"/>", matcher.end());
            if(index == -1) {
                index = text.indexOf(anchorTagEnd, matcher.end());
                if(index == -1) {
                    // An anchor with no recognisable end is skipped; previousEndIndex stays put,
                    // so its text ends up inside the next formatted piece.
                    continue;
                } else {
                    endIndex = index + anchorTagEnd.length();
                }
            } else {
                endIndex = index + "\"/>".length();
            }

            String anchorTag = text.substring(startIndex, endIndex);
            UIComponent commandLinkComponent = CommandLinkComponent.produceComponent(anchorTag);
            // The anchor lacks OP_TYPE or E_TYPE. It is skipped the same way, leaving its markup
            // in the surrounding formatted text.
            if(commandLinkComponent == null) {
                continue;
            }

            // Emits the text since the last link. For example, in "Click <a
            // href="?OP_TYPE=1&E_TYPE=u">Run</a> now" the first anchor starts at 6, so "Click " is
            // emitted before the link.
            if(previousEndIndex < startIndex) {
                int numChars = (startIndex - previousEndIndex);
                if(numChars > 0) {
                    String outputFormattedText = text.substring(previousEndIndex, startIndex);
                    UIComponent outputFormattedComponent = OutputFormattedComponent.produceComponent(outputFormattedText);
                    uiComponents.add(outputFormattedComponent);
                }
            }

            uiComponents.add(commandLinkComponent);
            previousEndIndex = endIndex;
        }

        // Trailing text is added only after at least one link, i.e. previousEndIndex moved. With
        // no link the list stays empty and null is returned. In the example above " now" is the
        // trailing piece, giving three children.
        if(previousEndIndex > 0) {
            int numChars = text.length() - previousEndIndex;
            if(numChars > 0) {
                String outputFormattedText = text.substring(previousEndIndex, text.length());
                UIComponent outputFormattedComponent = OutputFormattedComponent.produceComponent(outputFormattedText);
                uiComponents.add(outputFormattedComponent);
            }
        }

        UIComponent component = null;

        // A single component, such as text that is exactly one anchor, is returned bare; two or
        // more are wrapped in a group layout in text order.
        if(!uiComponents.isEmpty()) {
            if(uiComponents.size() == 1) {
                component = uiComponents.get(0);
            } else {
                component = new UIPanelGroupLayout();
                for(UIComponent uiComponent : uiComponents) {
                    component.getChildren().add(uiComponent);
                }
            }
        }

        return component;
    }

    /**
     * The message is tied to clientId; nested notes are attached to it with the same clientId.
     */
    private static UIComponent produceUIMessage(Note cNote, String clientId) {
		UIMessage message = new UIMessage();
		message.setMessage(cNote.getText());
		message.setFor(clientId);
		// Any note type outside the four handled ones maps to "none".
		switch(cNote.getNoteType()) {
			case ERROR : message.setMessageType("error"); break;
			case INFORMATION: message.setMessageType("info"); break;
			case CONFIRMATION: message.setMessageType("confirmation"); break;
			case WARNING: message.setMessageType("warning"); break;
			default: message.setMessageType("none"); break;
		}
		if (cNote.getNotes() != null) {
			message.getChildren().addAll(UINotes.produceUIComponents(cNote.getNotes(), clientId));
		}
		return message;
	}

    /**
     * Builds a command link from one anchor tag by reading OP_TYPE, E_TYPE and the optional T_ID
     * from its query string.
     */
    static class CommandLinkComponent {
        private static final String OPERATION_TYPE_PARAM = "OP_TYPE";
        private static final String ENTITY_TYPE_PARAM = "E_TYPE";
        private static final String TARGET_ID_PARAM = "T_ID";
        private static final String PARAM_SEPARATOR = "&";
        private static final String PARAM_NAME_VALUE_SEPARATOR = "=";

        /**
         * Returns the text between the first "?" and the end of the opening tag, or null if either
         * is absent. For <a href="?OP_TYPE=1&E_TYPE=u">Run</a> that is "OP_TYPE=1&E_TYPE=u".
         */
        private static String getQueryString(String anchorTag) {
            String queryString = null;
            int start = anchorTag.indexOf("?");
            int end = anchorTag.indexOf("\">");
            if(end == -1) {
                 end = anchorTag.indexOf("\"/>");
            }

            if(start != -1 && end != -1) {
                 queryString = anchorTag.substring(start + 1, end);
            }

            return queryString;
        }

        /**
         * Pairs without exactly one "=" are dropped, so "A=" and "A=b=c" are ignored. A repeated
         * name keeps its last value.
         */
        private static Map<String, String> getQueryParams(String queryString) {
            Map<String, String> paramNameValue = new HashMap<String, String>();
            String[] queryParams = queryString.split(PARAM_SEPARATOR);
            if(queryParams.length >= 1) {
                for(String queryParam : queryParams) {
                    String[] param = queryParam.split(PARAM_NAME_VALUE_SEPARATOR);
                    if(param.length == 2) {
                        paramNameValue.put(param[0], param[1]);
                    }
                }
            }
            return paramNameValue;
        }

        /**
         * Despite the parameter name, it receives the whole anchor tag. The name is the text after
         * the first ">" up to "</a>", e.g. "Run"; a self-closing anchor has none and yields null.
         */
        private static String getOperationName(String queryString) {
            String operationName = null;
            int start = queryString.indexOf(">");
            int end = queryString.indexOf("</a>", start);
            if(start != -1 && end != -1) {
                operationName = queryString.substring(start + 1, end);
            }
            return operationName;
        }

        /**
         * Returns null when the query string or either required parameter is missing; the caller
         * then leaves the anchor as text.
         */
        static UIComponent produceComponent(String anchorTag) {
            String queryString = getQueryString(anchorTag);
            if(queryString == null) {
                return null;
            }

            Map<String, String> paramNameValue = getQueryParams(queryString);
            boolean canMakeCommandLink = paramNameValue.containsKey(OPERATION_TYPE_PARAM) &&
                                        paramNameValue.containsKey(ENTITY_TYPE_PARAM);
            if(!canMakeCommandLink) {
                return null;
            }

            String operationTypeId = paramNameValue.get(OPERATION_TYPE_PARAM);
            String entityTypeId = paramNameValue.get(ENTITY_TYPE_PARAM);
            String targetId = paramNameValue.get(TARGET_ID_PARAM);
            String operationName = getOperationName(anchorTag);

            EntityType entityType = new EntityType();
            entityType.setId(entityTypeId);
            OperationType operationType = new OperationType(entityType);
            operationType.setId(operationTypeId);

            // The operation type built from the ids serves only as a lookup key. The agent of the
            // current request supplies the configured operation, whose name, flags and targets
            // drive the link.
            Agent agent = Request.getAgent();
            OperationType cOperationType = agent.getConfigured(operationType);
            // With T_ID, the configured operation is pointed at that entity. It gets a new
            // single-entity target list when it has none; otherwise the first target entity is
            // reused with its id replaced.
            if(targetId != null) {
                Targets targets = cOperationType.getTargets();
                if(targets == null) {
                    targets = new Targets(new Target[0]);
                    cOperationType.setTargets(targets);

                    entityType = new EntityType();
                    entityType.setId(entityTypeId);
                    Entity entity = new Entity(entityType);
                    entity.setId(targetId);
                    targets.add(entity);
                } else {
                    Entity entity = (Entity)targets.get(0);
                    entity.setId(targetId);
                    targets.set(0, entity);
                    targets.clear(1);
                }
            }

            UICommandLink link = new UICommandLink();
            // Without link text in the anchor, the configured operation's name is used.
            if(operationName == null) {
                operationName = cOperationType.getName();
            }
            link.setText(operationName);
            link.setRendered(cOperationType.isRenderable());
            link.setDisabled(!cOperationType.isEnabled());
            // The listener carries the configured operation, including any target set above.
            link.addActionListener(new UIUtils.CommandLinkActionListener(cOperationType));
            return link;
        }
    }

    /**
     * Wraps a plain text slice in a formatted-output component.
     */
    static class OutputFormattedComponent {
        static UIComponent produceComponent(String text) {
            RichOutputFormatted outputFormatted = new RichOutputFormatted();
            outputFormatted.setValue(text);
            return outputFormatted;
        }
    }
}
