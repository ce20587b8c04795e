/*
 * Accepts directories and any file whose absolute path ends in "gif", and reports "gif" as the
 * format name and, prefixed by "*.", as the description.
 */
package lanvaza;

import java.io.File;

/**
 * File filter for gif files
 */
final class GifFileFilter extends ImageFormatFilter {
	public final String getFormatName() {
		return "gif";
	}

	public final boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}

		String path = f.getAbsolutePath();
		return path.endsWith("gif");
	}

	public final String getDescription() {
		return "*.gif";
	}
};
