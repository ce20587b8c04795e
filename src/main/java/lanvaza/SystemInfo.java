package lanvaza;

import com.wellabex.lanvaza.prefs.SystemPreferences;

import java.lang.management.ManagementFactory;
import java.util.Locale;

/**
 * Facts about this system and program, read when created.
 */
final class SystemInfo {
	/**
	 * All fields are read once when the object is created, so they are a snapshot.
	 */
	String osName = System.getProperty("os.name") + " " + System.getProperty("os.version");
	String dataModel = System.getProperty("sun.arch.data.model");
	String osArchitecture = System.getProperty("os.arch");
	String vmVersion = System.getProperty("java.vm.version");
	Locale language = Locale.getDefault();

	/**
	 * Milliseconds the program has run since it was ready
	 */
	long runtimeMillis;

	/**
	 * Milliseconds since the virtual machine started
	 */
	long startupMillis = ManagementFactory.getRuntimeMXBean().getUptime();

	String productName = "LanvaZa";
	String appVersion = SystemPreferences.getInstance().getAppVersion();
	/**
	 * totalMemory is the heap reserved now, maxMemory the most it may grow to, and freeMemory the
	 * unused part of totalMemory.
	 */
	long totalMemory = Runtime.getRuntime().totalMemory();
	long maxMemory = Runtime.getRuntime().maxMemory();
	long freeMemory = Runtime.getRuntime().freeMemory();
}
