// Stand-in for the canonic model's OperationRedirectionException (oracle.iam.platform.canonic.utils), written from
// this console's callers: an actor asks the console to open another operation (console, op, entity, target ids).
package oracle.iam.platform.canonic.utils;

public class OperationRedirectionException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final String console, operationType, entityType, targetId;

	public OperationRedirectionException(String console, String operationType, String entityType, String targetId) {
		super(console + ": " + operationType + " " + entityType + (targetId == null ? "" : " " + targetId));
		this.console = console;
		this.operationType = operationType;
		this.entityType = entityType;
		this.targetId = targetId;
	}

	public String getConsole() { return console; }
	public String getOperationType() { return operationType; }
	public String getEntityType() { return entityType; }
	public String getTargetId() { return targetId; }
}
