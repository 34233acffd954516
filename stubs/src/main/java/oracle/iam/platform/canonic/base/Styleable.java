// Stand-in for the canonic model's style marker (oracle.iam.platform.canonic.base), written from this console's callers.
package oracle.iam.platform.canonic.base;

/** An object whose style properties the Agency/Agent reports (see Canonic.getStyle). */
public interface Styleable {
}
