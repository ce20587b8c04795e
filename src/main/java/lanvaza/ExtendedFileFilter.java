/*
 * Adds no members to java.io.FileFilter, so implementers supply only accept(File).
 */
package lanvaza;

import java.io.FileFilter;

public interface ExtendedFileFilter extends FileFilter
{
}
