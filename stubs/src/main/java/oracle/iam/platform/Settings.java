// Stand-in for the server platform's settings store: one small properties file (platform.properties on the classpath).
package oracle.iam.platform;

import java.io.InputStream;
import java.util.Properties;

public final class Settings {
	private static final Properties PROPERTIES = new Properties();

	static {
		try (InputStream in = Settings.class.getResourceAsStream("/platform.properties")) {
			if (in != null)
				PROPERTIES.load(in);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private Settings() {
	}

	/** The setting by name, or null when the file does not set it. */
	public static String get(String name) {
		return PROPERTIES.getProperty(name);
	}
}
