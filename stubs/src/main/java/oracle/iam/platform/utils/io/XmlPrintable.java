// Stand-in for the OIM platform marker oracle.iam.platform.utils.io.XmlPrintable, written from this console's callers:
// an object whose toString() is its XML element, which XmlPrintWriter embeds as is.
package oracle.iam.platform.utils.io;

public interface XmlPrintable {
}
