/*
 * Lazily loads config.properties from the classpath into one shared instance.
 */
package lorralia.xyz.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The program's settings, read once from config.properties on the classpath.
 */
public class Properties extends java.util.Properties {

	private static Properties instance;

	private Properties() {
		try (InputStream in = Properties.class.getResourceAsStream("/config.properties")) {
			load(in);
		} catch (IOException e) {
			// Wrapped unchecked so getInstance declares no exception; a read failure surfaces at
			// the first call.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Synchronized, so two first calls at once still load the file only once.
	 */
	public static synchronized Properties getInstance() {
		if (instance == null) {
			instance = new Properties();
		}
		return instance;
	}
}
