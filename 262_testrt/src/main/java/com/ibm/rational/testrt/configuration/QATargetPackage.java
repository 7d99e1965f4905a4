/*
 * Describes one target package read from a .ini resource file and finds such packages on disk.
 * scan walks each given directory and looks one level down into its subdirectories for .ini files.
 * For each file it calls read on a fresh instance, and read fills the fields from the parsed tag
 * list, which the getters then return. Missing or unreadable directories and failed reads are
 * logged to the plug-in log and skipped, so scan returns whatever packages could be built.
 */
package com.ibm.rational.testrt.configuration;

import com.ibm.rational.testrt.core.common.TestRTCoreCommonPlugin;
import com.ibm.rational.testrt.qares.QARes;
import com.ibm.rational.testrt.qares.QAResParser;
import com.ibm.rational.testrt.qares.QAResTokenizer;
import com.ibm.rational.testrt.util.QAStrUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

//------------------------------------------------------------------------------
public class QATargetPackage
{
  private String _name;
  /**
   * _path is only the name of the directory holding the .ini file, while _fullPath is that
   * directory's absolute path.
   */
  private String _path;
  private String _fullPath;
  /**
   * The bare file name, without its directory.
   */
  private String _iniFileName;
  private String _xdpFile;
  private String _version;
  private String _language;
  private String _objExtension;
  private String _libStaticExtension;
  /**
   * _libStaticExtension comes from the LIBEXT tag and _libDynamicExtension from DLLEXT.
   */
  private String _libDynamicExtension;
  private String _exeExtension;
  private String _srcExtension;
  private String _cppflags;
  private String _cflags;
  /**
   * Filled from the DEFAULT_DEFINES tag, not from a tag of its own name.
   */
  private String _tcflags;
  private String _ldflags;
  private String _libs;
  /**
   * The three path arrays are split on commas from DEFAULT_INCLUDE_PATHS, DEFAULT_LIBRARY_PATHS
   * and DEFAULT_BOOTCLASSPATH.
   */
  private String[] _incPaths;
  private String[] _libPaths;
  private String[] _bootClassPath;
  private boolean _j2meRestriction;
  /**
   * Holds every other DEFAULT_* tag with the prefix removed. It stays null until read meets such a
   * tag.
   */
  private Map<String,String> _defaultValues;
  //----------------------------------------------------------------------------
  public void read(File ini_info) throws Exception
  {
    QAResParser parser = new QAResParser();
    QARes res;
    FileInputStream in = new FileInputStream(ini_info);
    try
    {
      res = parser.parse(in, new QAResTokenizer.Location(ini_info.getName(), 1, 1));
    }
    finally
    {
      in.close();
    }
    // A null parse result leaves every field, including the paths, unchanged. scan still keeps
    // such an instance.
    if (res == null)
      return;
    _path = new File(ini_info.getParent()).getName();
    _iniFileName = ini_info.getName();
    _fullPath = new File(ini_info.getParent()).getAbsolutePath();
    // Reset before the loop so that a missing J2ME_RESTRICTION tag means false. Only the exact
    // string "true" turns it on.
    _j2meRestriction = false;
    // The parsed tags form a list followed through next(). An entry whose toResString() is null
    // matches no branch and is skipped, and a repeated tag overwrites the earlier value.
    for (QARes sres = res; sres != null; sres = sres.next())
    {
      String restag = sres.tag();
      if ("NAME".equals(restag) && sres.toResString() != null)
        _name = sres.toResString().value();
      else if ("LANGUAGE".equals(restag) && sres.toResString() != null)
        _language = sres.toResString().value();
      else if (restag.equals("XDPFILE") && sres.toResString() != null)
        _xdpFile = sres.toResString().value();
      else if (restag.equals("VERSION") && sres.toResString() != null)
        _version = sres.toResString().value();
      else if (restag.equals("OBJEXT") && sres.toResString() != null)
        _objExtension = sres.toResString().value();
      else if (restag.equals("LIBEXT") && sres.toResString() != null)
        _libStaticExtension = sres.toResString().value();
      else if (restag.equals("DLLEXT") && sres.toResString() != null)
        _libDynamicExtension = sres.toResString().value();
      else if (restag.equals("SRCEXT") && sres.toResString() != null)
        _srcExtension = sres.toResString().value();
      else if (restag.equals("EXEEXT") && sres.toResString() != null)
        _exeExtension = sres.toResString().value();
      else if (restag.equals("DEFAULT_CPPFLAGS") && sres.toResString() != null)
        _cppflags = sres.toResString().value();
      else if (restag.equals("DEFAULT_CFLAGS") && sres.toResString() != null)
        _cflags = sres.toResString().value();
      else if (restag.equals("DEFAULT_LDFLAGS") && sres.toResString() != null)
        _ldflags = sres.toResString().value();
      else if (restag.equals("DEFAULT_LIBS") && sres.toResString() != null)
        _libs = sres.toResString().value();
      else if (restag.equals("DEFAULT_DEFINES") && sres.toResString() != null)
        _tcflags = sres.toResString().value();
      else if (restag.equals("DEFAULT_INCLUDE_PATHS") && sres.toResString() != null)
        _incPaths = QAStrUtil.split(sres.toResString().value(), ",");
      else if (restag.equals("DEFAULT_LIBRARY_PATHS") && sres.toResString() != null)
        _libPaths = QAStrUtil.split(sres.toResString().value(), ",");
      else if (restag.equals("DEFAULT_BOOTCLASSPATH") && sres.toResString() != null)
        _bootClassPath = QAStrUtil.split(sres.toResString().value(), ",");
      else if (restag.equals("J2ME_RESTRICTION") && sres.toResString() != null)
        _j2meRestriction = sres.toResString().value().equals("true");
      else if (restag.startsWith("DEFAULT_") && sres.toResString() != null)
      {
        if (_defaultValues == null)
          _defaultValues = new HashMap<String,String>();
        // 8 is the length of "DEFAULT_", so DEFAULT_FOO is stored under FOO. The named DEFAULT_
        // tags are tested earlier in the chain, so they never reach this map.
        String key = restag.substring(8, restag.length());
        _defaultValues.put(key, sres.toResString().value());
      }
    }
  }
  //----------------------------------------------------------------------------
  public String name()
  {
    return _name;
  }
  //----------------------------------------------------------------------------
  public String path()
  {
    return _path;
  }
  //----------------------------------------------------------------------------
  public String fullPath()
  {
    return _fullPath;
  }
  //----------------------------------------------------------------------------
  /** The package's description file (its XDPFILE tag), or null. */
  public String xdpFile()
  {
    return _xdpFile;
  }
  //----------------------------------------------------------------------------
  /** The package's version (its VERSION tag), or null. */
  public String version()
  {
    return _version;
  }
  //----------------------------------------------------------------------------
  public String iniFileName()
  {
    return _iniFileName;
  }
  //----------------------------------------------------------------------------
  public String languageString()
  {
    return _language;
  }
  //----------------------------------------------------------------------------
  public Language getLanguage()
  {
    // Only C, CPP and the three Ada spellings are recognised. Any other language string throws an
    // Error instead of returning a value.
    if (_language.equals("C"))
      return Language.C;
    else if (_language.equals("CPP"))
      return Language.CPP;
    else if (_language.equals("ADA") || _language.equals("ADA83") || _language.equals("ADA95"))
      return Language.ADA;
    else
      throw new Error("Unknown Language");
  }
  //----------------------------------------------------------------------------
  public String objExtension()
  {
    return _objExtension;
  }
  //----------------------------------------------------------------------------
  public String staticLibExtension()
  {
    return _libStaticExtension;
  }
  //----------------------------------------------------------------------------
  public String dynamicLibExtension()
  {
    return _libDynamicExtension;
  }
  //----------------------------------------------------------------------------
  public String exeExtension()
  {
    return _exeExtension;
  }
  //----------------------------------------------------------------------------
  public String srcExtension()
  {
    return _srcExtension;
  }
  //----------------------------------------------------------------------------
  public String cppFlags()
  {
    return _cppflags;
  }
  //----------------------------------------------------------------------------
  public String cFlags()
  {
    return _cflags;
  }
  //----------------------------------------------------------------------------
  public String tcFlags()
  {
    // Returns the DEFAULT_DEFINES value.
    return _tcflags;
  }
  //----------------------------------------------------------------------------
  public String ldFlags()
  {
    return _ldflags;
  }
  //----------------------------------------------------------------------------
  public String libs()
  {
    return _libs;
  }
  //----------------------------------------------------------------------------
  public String[] includePaths()
  {
    return _incPaths;
  }
  //----------------------------------------------------------------------------
  public String[] libraryPaths()
  {
    return _libPaths;
  }
  //----------------------------------------------------------------------------
  public String[] bootClassPath()
  {
    return _bootClassPath;
  }
  //----------------------------------------------------------------------------
  public boolean j2meRestriction()
  {
    return _j2meRestriction;
  }
  //----------------------------------------------------------------------------
  public Map<String,String> defaultValues()
  {
    // Null when the file had no DEFAULT_* tag beyond the named ones. The field's map is returned,
    // not a copy.
    return _defaultValues;
  }
  //----------------------------------------------------------------------------
  static public QATargetPackage[] scan(String[] pathlist)
  {
    // Packages are collected in path-list order, then in listFiles order within each path, which
    // the platform does not sort.
    List<QATargetPackage> listTP = new LinkedList<QATargetPackage>();
    for (int i = 0; i < pathlist.length; i++)
    {
      String path = pathlist[i];
      File focus = new File(path);
      // A missing path is logged with MSGConf.TDP_PathNotExists, and the loop moves on to the next
      // path.
      if (!focus.exists())
      {
        TestRTCoreCommonPlugin.getDefault().getLog().log(
            new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", NLS.bind(MSGConf.TDP_PathNotExists,
                new Object[]
                {
                  path
                })));
      } else
      {
        File[] list = focus.listFiles();
        // listFiles() gives null when the path is not a readable directory
        if (list == null || list.length == 0)
        {
          // An existing but empty directory gets the same not-readable message as one that cannot
          // be listed.
          TestRTCoreCommonPlugin.getDefault().getLog()
              .log(
                  new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", NLS
                      .bind(MSGConf.TDP_PathNotReadable, new Object[] { path })));
        } else
          for (int j = 0; j < list.length; j++)
          {
            File info = list[j];
            // Only subdirectories are searched, one level deep. Plain files directly under the
            // path are ignored.
            if (info.isDirectory())
            {
              File tp_dir = new File(info.getPath());
              File[] ini_files = tp_dir.listFiles(new FilenameFilter()
              {
                public boolean accept(File dir, String name)
                {
                  // The suffix match is case-sensitive, so a file ending in .INI is not picked up.
                  return name.endsWith(".ini");
                }
              });
              for (int k = 0; k < ini_files.length; k++)
              {
                File ini_info = ini_files[k];
                // A directory whose name ends in .ini passes the filter and is skipped here.
                if (ini_info.isFile())
                  try
                  {
                    // Each .ini file yields its own instance, so one directory can contribute
                    // several packages.
                    QATargetPackage tp = new QATargetPackage();
                    tp.read(ini_info);
                    listTP.add(tp);
                  }
                  catch (Exception e)
                  {
                    // A failed read is logged with the file path and exception message, and only
                    // that file is dropped.
                    TestRTCoreCommonPlugin.getDefault().getLog().log(
                        new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common",
                            NLS.bind(MSGConf.TDP_AnalysinFailed,
                                new Object[]
                                {
                                    ini_info.getPath(),
                                    e.getMessage()
                                })));
                  }
              }
            }
          }
      }
    }
    // When nothing was found, the result is an empty array, not null.
    QATargetPackage[] ret = new QATargetPackage[listTP.size()];
    ret = listTP.toArray(ret);
    return ret;
  }
  //----------------------------------------------------------------------------
}
