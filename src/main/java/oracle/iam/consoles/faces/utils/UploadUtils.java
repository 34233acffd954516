/*
 * Declares a static upload method whose result is always null.
 */
package oracle.iam.consoles.faces.utils;

public abstract class UploadUtils {

  public static String upload() {
    return null;
  }
}
