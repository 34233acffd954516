// Stand-in for the canonic model's Configurable (oracle.iam.platform.canonic.utils), written from this console's
// callers: what the Agency configures from its agentry resource (EntityType, OperationType).
package oracle.iam.platform.canonic.utils;

public interface Configurable {
}
