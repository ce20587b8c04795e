package lanvaza;

import java.util.ArrayList;

/**
 * Holds the available file filters for opening/saving data within LanvaZa.
 * 
 */
public final class FileFilters {

	/**
	 * Classwide available file filters (array list of FileFilter)
	 */
	public static ArrayList fileFilters = new ArrayList(1);

	static {
		PdfFileFilter filter = new PdfFileFilter();
		// This runs once on class load. Callers cast each element to FileFilter.
		fileFilters.add(filter);

	}
}
