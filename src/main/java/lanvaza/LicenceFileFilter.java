/*
 * Accepts directories, so the chooser can still be navigated, and files whose absolute path ends
 * in "lic".
 */
package lanvaza;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class LicenceFileFilter extends FileFilter
  implements ExtendedFileFilter
{

  public final boolean accept(File file)
  {
    // The test has no dot, so both "key.lic" and a file named "public" pass.
    if (file.getAbsolutePath().endsWith("lic") == true)
    {
      return true;
    }
    else if (file.isDirectory() == true)
    {
      return true;
    }

    return false;
  }

  public final String getDescription()
  {
    return "*.lic (LanvaZa licence key)";
  }
}
