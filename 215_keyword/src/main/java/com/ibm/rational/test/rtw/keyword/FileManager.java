package com.ibm.rational.test.rtw.keyword;

import org.eclipse.core.runtime.Platform;

/**
 * Utility methods for the file tools.
 * 
 */
public class FileManager
{
  /**
   * Tells if the running platform is a windows host.
   * 
   * @return true iff the running platform is a windows host.
   */
  protected static boolean isWindowsOS()
  {
    // Tests the windowing system, not the OS name, so a Windows host counts only under the win32
    // toolkit.
    return "win32".equals(Platform.getWS()); //$NON-NLS-1$
  }

  /**
   * @param fileName
   * @return the conversion of the architecture independent specified file name to a platform specific one.
   */
  public static String toHostFileName(String fileName)
  {
    // Null passes through unchanged, as in both converters.
    if (null == fileName)
    {
      return null;
    }

    if (isWindowsOS())
    {
      return toWindowsFileName(fileName);
    }

    return toUnixFileName(fileName);
  }

  /**
   * @param fileName
   * @return the conversion of the architecture independent specified file name to the windows specific file name.
   */
  public static String toWindowsFileName(String fileName)
  {
    if (null == fileName)
    {
      return null;
    }

    // Only separators change; for example, "share/tests/a" becomes "share\tests\a".
    return fileName.replace('/', '\\');
  }

  /**
   * @param fileName
   * @return the conversion of the architecture independent specified file name to the unix specific file name.
   */
  public static String toUnixFileName(String fileName)
  {
    if (null == fileName)
    {
      return null;
    }

    return fileName.replace('\\', '/');
  }
}
