package lanvaza;

import javax.swing.filechooser.FileFilter;

/**
 * File filter for one output format.
 */
public abstract class ImageFormatFilter extends FileFilter {
	/**
	 * @return the format name, which is also the file name extension, e.g. "png"
	 */
	public abstract String getFormatName();
}
