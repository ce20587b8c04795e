/*
 * When the class loads, its static block builds one ExtensionFileFilter for each entry of the
 * six-entry extension array, in array order, into the public fileFilters list.
 */
package lanvaza;

import java.util.ArrayList;

/**
 * Registry for all available file filters
 */
public final class FileFilterRegistry {
	public static ArrayList fileFilters;
	private static String[] extensions = new String[] { "png", "gif", "jpg", "html", "htm", "txt" };
	
	static {
		fileFilters = new ArrayList(extensions.length);
		for (String s : extensions) {
			ExtensionFileFilter w = new ExtensionFileFilter(s); 
			fileFilters.add(w);
		}
	}
	
}
