package lanvaza;

import java.io.File;

final class ExtensionFileFilter2 extends ImageFormatFilter
{

  private String extension;

  ExtensionFileFilter2(String ext)
  {
    extension = ext;
  }

  public final boolean accept(File file)
  {
    if (file.isDirectory() == true)
    {
      return true;
    }
    else
    {
      if (file.getAbsolutePath().endsWith(this.extension) == true)
      {
        return true;
      }
    }

    return false;
  }

  public final String getDescription()
  {
    String description;
    description = "*." + this.extension;

    return description;
  }

  public final String getFormatName()
  {
    return this.extension;
  }
}
