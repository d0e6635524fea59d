/*
 * Loads config.properties once, when the class first loads, and serves its values by key.
 */
package com.lorsania.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Reads the settings in config.properties from the class path. */
public class ConfigFile {
	private static final Properties properties = new Properties();

	static {
		// The leading slash looks at the root of the class path.
		try (InputStream in = ConfigFile.class.getResourceAsStream("/config.properties")) {
			// A missing file leaves the properties empty, so every getValue returns null.
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getValue(String key) {
		return properties.getProperty(key);
	}
}
