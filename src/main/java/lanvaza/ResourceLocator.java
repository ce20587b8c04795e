package lanvaza;

import java.io.File;

/**
 * Finds resources on disk: a path such as "/res/i18n" lies below the working directory.
 */
public final class ResourceLocator {
	private ResourceLocator() {
	}

	public static File getResourceFile(String path) {
		// The path must start with "/", e.g. "/res/i18n" becomes "res/i18n" below the working
		// directory. An empty path throws.
		return new File(path.substring(1));
	}

	public static String getResourcePath(String path) {
		return getResourceFile(path).getAbsolutePath();
	}
}
