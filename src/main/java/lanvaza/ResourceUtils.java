package lanvaza;

import com.l2fprod.util.OS;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Helpers for the licence check and the resource archive.
 */
public final class ResourceUtils {
	private ResourceUtils() {
	}

	/**
	 * The operating system as a licence names it: "windows", "mac", "linux" or else its own name.
	 */
	public static String getOsName() {
		if (OS.isWindows()) {
			return "windows";
		} else if (OS.isMacintosh()) {
			return "mac";
		} else if (OS.isLinux()) {
			return "linux";
		}
		// Any other system keeps the name Java reports.
		return System.getProperty("os.name");
	}

	/**
	 * Compares versions number by number, so "1.10" is newer than "1.9"; text such as " beta" is left out.
	 *
	 * @return true when appVersion is not newer than maxVersion; false when there is no maxVersion
	 */
	public static boolean isOlderVersion(String maxVersion, String appVersion) {
		if (maxVersion == null) {
			return false;
		}
		// Splitting on non-digits: "1.10 beta" gives [1, 10], and a leading non-digit gives an
		// empty first part.
		String[] max = maxVersion.trim().split("\\D+");
		String[] app = appVersion.trim().split("\\D+");
		for (int i = 0; i < Math.max(max.length, app.length); i++) {
			// Missing or empty parts count as 0, so "2" equals "2.0.0". A part beyond the int
			// range throws NumberFormatException.
			int m = i < max.length && max[i].length() > 0 ? Integer.parseInt(max[i]) : 0;
			int a = i < app.length && app[i].length() > 0 ? Integer.parseInt(app[i]) : 0;
			if (a != m) {
				// The first differing part decides, e.g. max "1.10", app "1.9": 9 < 10 gives true.
				return a < m;
			}
		}
		// Equal versions count as allowed.
		return true;
	}

	/**
	 * Copies an entry of a jar to the target file.
	 *
	 * @return false when the jar or the entry is missing or cannot be copied
	 */
	public static boolean extractJarResource(File jar, String entry, File target) {
		try (JarFile jarFile = new JarFile(jar)) {
			JarEntry jarEntry = jarFile.getJarEntry(entry);
			// Directory entries cannot be copied as a file.
			if (jarEntry == null || jarEntry.isDirectory()) {
				return false;
			}
			try (InputStream in = jarFile.getInputStream(jarEntry)) {
				// An existing target is overwritten.
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
