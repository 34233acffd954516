package oracle.iam.consoles.faces.utils;

import javax.faces.application.FacesMessage;

import oracle.adf.view.rich.util.FacesMessageUtils;

/**
 * Faces Message Utilities.
 */
public class MessageUtils {
    
    /**
     * Constructor
     */
    private MessageUtils() {
    }
    
    /**
     * Get Faces message of given severity.
     * 
     * @param severity
     * @param summary
     * @param detail
     * @return FacesMessage
     */
    private static FacesMessage getMessage(final FacesMessage.Severity severity, final String summary,
                                           final String detail) {
        // The summary is always null for messages built here; the text goes into the detail.
        return new FacesMessage(severity, summary, detail);
    }
    
    /**
     * Get error message.
     *
     * @param text
     * @return FacesMessage
     */
    public static FacesMessage getErrorMessage(final String text) {
        return MessageUtils.getMessage(FacesMessage.SEVERITY_ERROR, null, text);
    }

    /**
     * Get warning message.
     *
     * @param text
     * @return FacesMessage
     */
    public static FacesMessage getWarningMessage(final String text) {
        return MessageUtils.getMessage(FacesMessage.SEVERITY_WARN, null, text);
    }

    /**
     * Get information message.
     *
     * @param text
     * @return FacesMessage
     */
    public static FacesMessage getInfoMessage(final String text) {
        return MessageUtils.getMessage(FacesMessage.SEVERITY_INFO, null, text);
    }

    /**
     * Get confirmation message.
     *
     * @param text
     * @return FacesMessage
     */
    public static FacesMessage getConfirmationMessage(final String text) {
        // Faces has no confirmation severity of its own, so the ADF helper builds this one. The
        // null summary matches the other builders.
        return FacesMessageUtils.getConfirmationMessage(null, text);
    }

}
