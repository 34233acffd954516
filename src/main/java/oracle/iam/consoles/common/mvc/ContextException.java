/*
 * Carries an error, info, warning or confirmation raised while an event is handled. Each of the
 * four factory methods picks one severity, and the constructor builds the exception message from
 * the event in the context, the source and the detail. The detail is also kept on its own, so
 * callers can show it without the prefixes.
 */
package oracle.iam.consoles.common.mvc;

import java.util.Map;

/**
 * An exception raised while a controller handles an event; its detail is
 * shown to the user as a message of its severity.
 */
public class ContextException extends RuntimeException {

	private static final long serialVersionUID = 4409597582319317L;

	public static enum Severity {
		ERROR, INFO, WARNING, CONFIRMATION
	}

	private final Severity severity;
	private final String detail;

	/**
	 * Protected, so code outside subclasses goes through the factories; a subclass can still pass
	 * any severity.
	 */
	protected ContextException(final Severity severity, final Map context, final Object source,
			final String detail, final Throwable cause) {
		super(message(context, source, detail), cause);
		this.severity = severity;
		this.detail = detail;
	}

	private static String message(final Map context, final Object source, final String detail) {
		final Object event = context == null ? null : context.get("event");
		// Each prefix is added only when its part is present. Event "doSave", no source and detail
		// "Name required" give "doSave: Name required", and a null context counts as no event.
		return (event == null ? "" : event + ": ") + (source == null ? "" : source + ": ") + detail;
	}

	public static ContextException getErrorException(final Map context, final Object source,
			final String detail, final Throwable cause) {
		return new ContextException(Severity.ERROR, context, source, detail, cause);
	}

	public static ContextException getInfoException(final Map context, final Object source,
			final String detail, final Throwable cause) {
		return new ContextException(Severity.INFO, context, source, detail, cause);
	}

	public static ContextException getWarningException(final Map context, final Object source,
			final String detail, final Throwable cause) {
		return new ContextException(Severity.WARNING, context, source, detail, cause);
	}

	public static ContextException getConfirmationException(final Map context, final Object source,
			final String detail, final Throwable cause) {
		return new ContextException(Severity.CONFIRMATION, context, source, detail, cause);
	}

	public Severity getSeverity() {
		return severity;
	}

	/**
	 * @return the text shown to the user
	 */
	public String getDetail() {
		return detail;
	}
}
