/*
 * Stand-in for the com.bley SwingProperties store, which no package registry serves: the presets
 * kept in a folder's swing.properties file, read once.
 */
package com.bley.javax.swing;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SwingProperties extends Properties {
	private static SwingProperties instance;

	private SwingProperties() {
	}

	public static synchronized SwingProperties getInstance(File directory) {
		if (instance == null) {
			instance = new SwingProperties();
			File presets = new File(directory, "swing.properties");
			if (presets.exists()) {
				try (InputStream in = new FileInputStream(presets)) {
					instance.load(in);
				} catch (IOException e) {
					// no presets: the defaults stay
				}
			}
		}
		return instance;
	}
}
