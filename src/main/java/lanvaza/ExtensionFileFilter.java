/*
 * Accepts directories, and files whose absolute path ends with the extension; the extension also
 * serves as the format name and, prefixed by "*.", as the description.
 */
package lanvaza;

import java.io.File;

/**
 * File filter for a single file extension
 */
final class ExtensionFileFilter extends ImageFormatFilter {
	private String extension;

	ExtensionFileFilter(String extension) {
		this.extension = extension;
	}

	public final boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String path = f.getAbsolutePath();
		// The suffix is matched without a dot: with "htm", "a.htm" passes and "a.html" does not.
		return path.endsWith(extension);
	}

	public final String getDescription() {
		return "*." + extension;
	}

	public final String getFormatName() {
		return extension;
	}
};
