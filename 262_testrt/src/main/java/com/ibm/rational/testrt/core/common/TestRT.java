/*
 * Holds the shared constants of the Test RT core, such as bit flags, file names and extensions,
 * along with static, lazily cached lookups of the installation. The install directory read from
 * TESTRTDIR feeds getBaseDir, which in turn feeds the targets directory, the PATH search for the
 * binary directory, the installed TDP scan and the loading of the project settings properties.
 * Results are kept in static fields and reused until a setter or rescan clears them.
 * setTestRTInstallDir clears the binary directory and TDP caches that depend on it. Several
 * lookups log a failure through Log and answer with the InstallDirNotFound message instead of a
 * path.
 */
package com.ibm.rational.testrt.core.common;

import com.ibm.rational.testrt.configuration.QASettingsLoader;
import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyGroup;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapGroup;
import com.ibm.rational.testrt.properties.impl.QAPropertyMapLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/////////////////////////////////////////////////////////////////////
public class TestRT {

	////////////////////////////////////////////////////////////////////////
	/**
	 *  this is the main class containing the constants used in TestRT
	 */

	////////////////////////////////////////////////////////////////////////
	/**
	 * public natures definitions
	 */
	////////////////////////////////////////////////////////////////////////
	public final static String TESTRT_NATURE_ID   = "com.ibm.rational.testrt.nature";

	////////////////////////////////////////////////////////////////////////
	/**
	 * language constants
	 */
	////////////////////////////////////////////////////////////////////////
	/** 
	 * public constants
	 */
	public static final String C_LANGUAGE    = "C";
	/**
	 * The property filter in getProperties registers C++ under the name "C++", not under this
	 * constant.
	 */
	public static final String CPP_LANGUAGE  = "CPP";

	public static final String ADA_LANGUAGE  = "ADA";
	/**
	 * ADA83 and ADA95 have no bit of their own; the flag set below has only ADA_LANG.
	 */
	public static final String ADA83_LANGUAGE  = "ADA83";
	public static final String ADA95_LANGUAGE  = "ADA95";

	public static final String JAVA_LANGUAGE = "JAVA";

	////////////////////////////////////////////////////////////////////////
	/**
	 * Flag constants
	 */
	////////////////////////////////////////////////////////////////////////
	public final static int UNKNOWN_LANG  = 0x0000;
	/**
	 * One bit per language in the low four bits, so several languages can be ORed into one value
	 * and ALL_LANG evaluates to 0x000F.
	 */
	public final static int C_LANG        = 0x0001;
	public final static int CPP_LANG      = 0x0002;
	public final static int ADA_LANG      = 0x0004;
	public final static int JAVA_LANG     = 0x0008;
	public final static int ALL_LANG      = (0x0001 | 0x0002 | 0x0004 | 0x0008);

	/**
	 * Node kinds use one bit each from 0x100 to 0x800000, clear of the language bits, so a
	 * language and a node kind can be combined in one int; ALL_NODE is their union, 0x00FFFF00.
	 */
	public final static int GROUP              = 0x00000100;
	public final static int TEST               = 0x00000200;
	public final static int UNIT_TESTING       = 0x00000400;
	public final static int OBJECT_TESTING     = 0x00000800;
	public final static int SYSTEM_TESTING     = 0x00001000;
	public final static int USER               = 0x00002000;
	public final static int SOURCE             = 0x00004000;
	public final static int TEST_SCRIPT        = 0x00008000;
	public final static int UNIT_TESTSCRIPT    = 0x00010000;
	public final static int SYSTEM_TESTSCRIPT  = 0x00020000;
	public final static int VIRTUAL_TESTER     = 0x00040000;
	public final static int PROJECT            = 0x00080000;
	public final static int APPLICATION        = 0x00100000;
	public final static int LIBRARY            = 0x00200000;
	public final static int JAVA_TESTING       = 0x00400000;
	public final static int LINK               = 0x00800000;
	public final static int ALL_NODE           = (0x00000100 | 0x00000200 | 0x00000400 | 0x00000800 | 0x00001000 | 0x00002000 | 0x00004000 | 0x00008000 | 0x00010000 | 0x00020000 | 0x00040000 | 0x00080000 | 0x00100000 | 0x00200000 | 0x00400000 | 0x00800000);

	/**
	 * Workbench bits sit just below the sign bit and ALL_WORKBENCH is 0x70000000; the three groups
	 * ALL_LANG, ALL_NODE and ALL_WORKBENCH do not overlap, and getProperties passes all three to
	 * the settings loader.
	 */
	public final static int STUDIO             = 0x10000000;
	public final static int ECLIPSE_RTA       = 0x20000000;
	public final static int ECLIPSE_TPTP       = 0x40000000;
	public final static int ALL_WORKBENCH      = (0x10000000 | 0x20000000 | 0x40000000);

	/**
	 *  the environments needed by test rt could be one of the following definitions or all at once. 
	 */
	public final static int SOURCE_COMPILATION     = 0x00000001; 
	/**
	 * The steps take the six lowest bits and ALL, 0x3f, is exactly their union:
	 * 0x01|0x02|0x04|0x08|0x10|0x20.
	 */
	public final static int PREPROCESSING          = 0x00000002; 
	public final static int TEST_PROGRAM_COMPILATION = 0x0000004; 
	public final static int TEST_PROGRAM_LINK        = 0x0000008; 
	public final static int TEST_PROGRAM_EXECUTION   = 0x0000010;
	public final static int POSTPROCESSING         = 0x00000020; 
	public final static int ALL                    = 0x0000003f; 

	/**
	 *  Only one of the following constants could be specified
	 */
	public final static int NORMAL             = 0x00000080;
	/**
	 * Mode values start at 0x80, above the step bits, so a mode can be ORed with steps, e.g. ALL |
	 * COVERAGE = 0x23f. They share values with the node flags (DEBUG_EXECUTION and GROUP are both
	 * 0x100), so a mode and a node kind cannot be told apart in one int.
	 */
	public final static int DEBUG_EXECUTION    = 0x00000100;
	public final static int COVERAGE           = 0x00000200;
	public final static int TRACE              = 0x00000400;
	public final static int PURIFY             = 0x00000800; 
	public final static int QUANTIFY           = 0x00001000; 
	public final static int CONTRACTCHECK      = 0x00002000; 
	public final static int PROBE              = 0x00004000; 
	public final static int METRIC             = 0x00008000; 
	public final static int MISRA              = 0x00010000; 

	/**
	 * Textual names for some of the modes; NORMAL, CONTRACTCHECK and PROBE have no key here.
	 */
	public final static String KEY_COVERAGE       = "COVERAGE";
	public final static String KEY_TRACE          = "TRACE";
	public final static String KEY_PURIFY         = "PURIFY";
	public final static String KEY_QUANTIFY       = "QUANTIFY";
	public final static String KEY_METRIC         = "METRIC";
	public final static String KEY_MISRA          = "MISRA";
	public final static String KEY_DEBUG          = "DEBUG";
	/**
	 * name of the settings file as defined in Test RT 
	 */
	public final static String SETTINGS_FILENAME  = ".testrtsettings";
	public final static String CONF_DIRNAME       = "Test RealTime";
	public final static String RESULT_FILENAME    = "results.xtp";

	/**
	 * name of the static files log
	 */
	public final static String STATICFILES_LOG = "staticfiles.log";

	/**
	 * The MISRA conf file name.
	 */
	public final static String MISRACONF_FILENAME = "confrule.xml";
	/**
	 * application name
	 */
	public final static String TESTRTCC        = "TestRTcc";
	public final static String TESTRTEX        = "trtex";

	/**
	 * environment files
	 */
	public final static String TESTRTCC_ENV_FILE       = "envTestRTcc.pl";
	public final static String TESTRT_TEST_ENV_FILE    = "envTestRT_test";

	/**
	 * main test components
	 */
	public final static String TESTRTTEST      = "TestRT_test";
	public final static String TESTRTAPP       = "TestRT_app";
	public final static String TESTRT_PREBUILD = "TestRT_prebuild";

	/**
	 * main file names
	 */
	public final static String PROPERTIES_FILENAME     = "testrtprojectsettings.properties";
	/**
	 * getDefaultTDPName picks one of the three C names from os.name; the C++ names are not chosen
	 * anywhere in this class.
	 */
	public final static String DEFAULT_TDP_WINDOWS     = "C Win32 - Gnu";
	public final static String DEFAULT_TDP_LINUX       = "C Linux - Gnu";
	public final static String DEFAULT_TDP_SOLARIS     = "C Solaris - Gnu";
	public final static String DEFAULT_TDP_CPP_WINDOWS = "C++ Win32 - Gnu";
	public final static String DEFAULT_TDP_CPP_LINUX   = "C++ Linux - Gnu";
	public final static String DEFAULT_TDP_CPP_SOLARIS = "C++ Solaris - Gnu";

	/**
	 * main leaf extensions
	 */
	public final static String DATAPOOL_FILEEXT			 = "testrt_datapool";
	public final static String DICTIONARY_FILEEXT        = "testrt_dictionary";
	public final static String CONFIG_FILEEXT            = "settings";
	public final static String STUB_FILEEXT              = "stub";
	public final static String TESTCASE_FILEEXT          = "test_case";
	public final static String TESTHARNESS_FILEEXT		 = "test_harness";
	public final static String TESTSUITE_FILEEXT         = "test_suite";
	public final static String RESULTS_FILEEXT           = "test_results";

	public final static String PROJECTS_EXCHANGE_FILEEXT   = "testrt_projects";

	public final static String RESULTSAPP_FILEEXT     = "testapp_results";

	public final static String RUN_INDEX_FILE_NAME     = ".RunIndex";

	public final static String REPORT_FILEEXT            = "test_report";
	public static final String XSL_DEFAULT_FILENAME      = "testsuite_report.xsl";


	public final static String RTX_FILEEXT               = "rtx";
	public final static String RTXCFG_SUFFIX             = "cfg";
	public final static String RTXCFG_FILEEXT            = "rtxcfg";
	public final static String CRC_FILEEXT               = "crc";
	public final static String XRD_FILEEXT               = "xrd";

	public final static String REPORT_XSLTFILEEXT      = "xsl";
	public final static String XML_FILEEXT             = "xml";

	public final static String DEFAULT_OUTPUT_FOLDER   = "bin";

	public final static String CSV_FILEEXT             = "csv";


	/**
	 * initialisation leaf extensions
	 */
	public final static String UNIT_EXTENSION     = "cunit";
	public final static String ASSET_EXTENSION    = "casset";
	public final static String TYPE_EXTENSION     = "ctype";

	/**
	 * temp file names
	 */
	public final static String SYMBOL_TABLE_FILENAME = ".csymbols";
	/**
	 * Unlike the constants around them, these two are not final, so any code can reassign them at
	 * run time.
	 */
	public static String DEPENDS_TABLE_FILENAME = ".cdepends";
	public static String BUILD_LOG_FILENAME     = "build.log";

	public final static String PATH_ARG_SEPARATOR      = "|";

	/**
	 * CFC resource field key
	 */
	public final static String CFC_TESTED_FILES       = "com.ibm.rational.testrt.cfc.testedfiles";
	public final static String CFC_ADDITIONAL_SOURCES = "com.ibm.rational.testrt.cfc.additionalsources";
	public final static String CFC_LINKED_FILES       = "com.ibm.rational.testrt.cfc.linkedfiles";
	public final static String CFC_LIBRARIES          = "com.ibm.rational.testrt.cfc.libraries";

	/**
	 * The report extensions and default XSL names below are also non-final and can be changed at
	 * run time.
	 */
	public static String XML_MEMPRO_FILEEXT            = "mempro_report";
	public static String XML_PERFPRO_FILEEXT           = "perfpro_report";
	public static String XML_COVERAGE_FILEEXT          = "coverage_report";
	public static String XML_TRACE_FILEEXT             = "trace_report";

	public static String DEFAULT_XSL_COMPONENTTEST     = "testsuite_report.xsl";
	public static String DEFAULT_XSL_COVERAGE          = "coverage_report.xsl";
	public static String DEFAULT_XSL_MEMPRO            = "mempro_report.xsl";
	public static String DEFAULT_XSL_PERFPRO           = "perfpro_report.xsl";
	public static String DEFAULT_XSL_TRACE             = "trace_report.xsl";
	public static String DEFAULT_XSL_EXPORT            = "test_export.xsl";

	//////////////////////////////////////////////////////////////////////////////
	/** TMP dir */
	//////////////////////////////////////////////////////////////////////////////
	public final static String getTempDir() {
		// Read from the system property on every call, not cached, so a later System.setProperty
		// takes effect at once.
		return System.getProperty("java.io.tmpdir");
	}

	//////////////////////////////////////////////////////////////////////////////
	/** TestRTcc environment file */
	//////////////////////////////////////////////////////////////////////////////
	public final static String getTestRTCCEnvFilePath () 
	throws IOException {
		// Builds user.home, the separator and envTestRTcc.pl; String.valueOf turns a missing
		// user.home into the text "null" instead of failing. Only the path is built; the file is
		// neither created nor checked.
		return new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(File.separatorChar)
		.append(TestRT.TESTRTCC_ENV_FILE).toString();
	}


	//////////////////////////////////////////////////////////////////////////////
	/** test environment file */
	//////////////////////////////////////////////////////////////////////////////
	public final static File getTestRTTestEnvFilePath() 
	throws IOException {
		// Creates a new empty file in java.io.tmpdir on each call, named from the envTestRT_test
		// prefix, a generated part and .pl; the caller owns the file. Throws IOException if it
		// cannot be created.
		return File.createTempFile(TestRT.TESTRT_TEST_ENV_FILE, ".pl");
	}

	//////////////////////////////////////////////////////////////////////////////
	/** installation directory */
	//////////////////////////////////////////////////////////////////////////////
	private static String binaryDir = null;
	/**
	 * Caches for the binary and install directories; null means not yet resolved. binaryDir may
	 * also hold the InstallDirNotFound message after a failed search.
	 */
	private static String installDir = null;


	//////////////////////////////////////////////////////////////////////////////
	/** get Test RT install directory defined by the TESTRTDIR environment variable */
	//////////////////////////////////////////////////////////////////////////////
	public static final String getTestRTInstallationDirectory() {
		// A cached value is returned without checking again that the directory still exists,
		// including one stored by setTestRTInstallDir.
		if (installDir != null) return installDir;
		String trtdir = System.getenv("TESTRTDIR");
		// An unset or empty TESTRTDIR is logged and answered with the InstallDirNotFound message;
		// nothing is cached, so each later call checks and logs again.
		if (trtdir == null || trtdir.length() == 0) {
			Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, new Exception(MSG.InstallDirNotFound));
			return MSG.InstallDirNotFound;
		}
		File dir = new File(trtdir);
		// Only an existing directory is cached; a path to a file or to nothing takes the same
		// failure path as an unset variable.
		if (dir.exists() && dir.isDirectory())
			installDir = trtdir;
		else {
			Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, new Exception(MSG.InstallDirNotFound));
			return MSG.InstallDirNotFound;
		}
		return installDir;
	}

	public static void setTestRTInstallDir(String installdir) {
		// Stored as given, without the existence check done by getTestRTInstallationDirectory;
		// null makes the next lookup read TESTRTDIR again.
		installDir = installdir;
		// Both caches were derived from the old install directory, so they are cleared and rebuilt
		// on next use; _tdp_search_paths and settingsMap keep their values.
		binaryDir = null; /** dependence reset */
		_installedTDP = null; /** dependence reset */
	}

	//////////////////////////////////////////////////////////////////////////////
	/** get Test RT default configuration name */
	//////////////////////////////////////////////////////////////////////////////
	public final static String getDefaultConfigurationName() {
		// The text comes from the MSG bundle loaded by NLS, not from a constant in this class.
		return MSG.PropertyPage_defaultConfName;
	}


	//////////////////////////////////////////////////////////////////////////////
	/** get message for a failed default configuration creation */
	//////////////////////////////////////////////////////////////////////////////
	public final static String getDefaultConfigurationCreationFailed() {
		return MSG.PropertyPage_createDefConfFailed;
	}

	//////////////////////////////////////////////////////////////////////////////
	public static IProject getProjectByName(String projectName) 
	{
		// Linear scan over the workspace projects with an exact, case-sensitive name match;
		// returns null when no project has that name.
		IProject[] prjs = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i=0; i < prjs.length; i++)
			if (prjs[i].getName().equals(projectName))
				return prjs[i];
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////
	public static IResource getProjectResource( Object object ) 
	{
		// An object that is not IAdaptable, or that does not adapt to an IResource, gives null.
		if (object instanceof IAdaptable) {
			Object res = ((IAdaptable)object).getAdapter(IResource.class);
			if (res instanceof IResource) {
				// A project is returned as it is; any other resource is replaced by its containing
				// project, so a file and its project give the same result.
				if (res instanceof IProject) 
					return (IResource)res;
				else
					return ((IResource)res).getProject();
			}
		}
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////
	/** list of installed TDPs */
	//////////////////////////////////////////////////////////////////////////////
	private static QATargetPackage _installedTDP[] = null;

	//////////////////////////////////////////////////////////////////////////////
	/** get the targets directory under the Test RT base directory */
	public static final String getTargetDir() {
		// If the install directory is unknown, getBaseDir returns the InstallDirNotFound message,
		// and this path is built on that text.
		return getBaseDir() + File.separator + "targets";
	}

	//////////////////////////////////////////////////////////////////////////////
	/** get the Test RT base directory */
	public static final String getBaseDir() {
		return getTestRTInstallationDirectory();
	}

	//////////////////////////////////////////////////////////////////////////////
	/** recursively search the directory containing a studio* entry */
	private static File searchStudio(File dir) {
		// list() returns null for a non-directory or on an I/O error, which ends this branch with
		// no match.
		String files[] = dir.list();
		if (files == null) return null;
		for (String f: files) {
			// The regex must match the whole name, so any entry, file or directory, whose name
			// starts with studio counts. Entries are checked in list() order and each subdirectory
			// is searched fully before its later siblings, so the first hit in that depth-first
			// order wins.
			if (f.matches("studio.*"))
				return dir;
			File subdir = new File (dir.getPath() + File.separator + f);
			if (subdir.exists() && subdir.isDirectory()) {
				File find = searchStudio(subdir);
				if (find != null)
					return find;
			}
		}
		return null;
	}

	public static final String getBinaryDir() {
		// Computed once; the result, a path or the failure message, is cached until
		// setTestRTInstallDir clears it.
		if (binaryDir == null) {
			String path = System.getenv("PATH");
			if (path != null) {
				String pathx[] = path.split(File.pathSeparator);
				for (String item: pathx) {
					// Case-insensitive prefix test: with base C:\TRT, the PATH entry c:\trt\bin\x
					// matches and is searched for a studio entry. Entries are tried in PATH order
					// and the first that yields a directory wins.
					if (item.toUpperCase().startsWith(TestRT.getBaseDir().toUpperCase())) {
						File dir = searchStudio(new File(item));
						if (dir != null) {
							binaryDir = dir.getPath();
							return dir.getPath();
						}
					}
				}
			}
			// Reached when PATH is unset or no matching entry holds a studio entry; the message is
			// cached, so later calls return it without logging again.
			Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, new Exception(MSG.InstallDirNotFound));
			binaryDir = MSG.InstallDirNotFound;
		}

		return binaryDir;
	}

	//////////////////////////////////////////////////////////////////////////////
	public static final String getCommonPluginBinaryDir() {
		// Reuses the last two segments of the binary directory: for .../P/O, platform is P and os
		// is O, giving base/plugins/Common/bin/P/O.
		String bindir = getBinaryDir();
		File f = new File(bindir);
		String os = f.getName();
		String platform = f.getParentFile().getName();
		return getBaseDir() + File.separator + "plugins"
		+ File.separator + "Common"
		+ File.separator + "bin"
		+ File.separator + platform
		+ File.separator + os;
	}

	//////////////////////////////////////////////////////////////////////////////
	/** list --> File.pathSeparator separated */
	//////////////////////////////////////////////////////////////////////////////
	private static String _tdp_search_paths = null;

	//////////////////////////////////////////////////////////////////////////////
	public static void setTDPSearchPath(String spath) {
		// null restores the default targets directory; the TDP cache is dropped so the next
		// getInstalledTDPs scans the new paths.
		_tdp_search_paths = spath == null ? getTargetDir() : spath;
		_installedTDP = null;
	}

	//////////////////////////////////////////////////////////////////////////////
	public static QATargetPackage[] getInstalledTDPs() {
		if (_installedTDP == null) {
			// The default search path is fixed on first use and is not updated by a later
			// setTestRTInstallDir.
			if (_tdp_search_paths == null)
				_tdp_search_paths = getTargetDir();
			// Split on File.pathSeparator (";" on Windows, ":" elsewhere) and scanned together;
			// the same cached array is returned to every caller until it is cleared.
			String paths[] = _tdp_search_paths.split(File.pathSeparator);

			_installedTDP = QATargetPackage.scan(paths);
		}

		return _installedTDP;
	}

	//////////////////////////////////////////////////////////////////////////////
	public static QATargetPackage[] rescanInstalledTDPs() {
		// Drops the cache and scans again with the current search path.
		_installedTDP = null;
		return getInstalledTDPs();
	}

	//////////////////////////////////////////////////////////////////////////////
	private static QAPropertyMapGroup settingsMap = null;

	//////////////////////////////////////////////////////////////////////////////
	public static QAPropertyMapGroup getProperties() {
		// Loaded once; after a failed load settingsMap stays null, so the next call tries again
		// and this method can return null.
		if (settingsMap == null) {
			// Maps textual names to the flag bits defined above; LINK, ECLIPSE_RTA and
			// ECLIPSE_TPTP are not registered.
			QAPropertyMapLoader.FilterValue fvalues = new QAPropertyMapLoader.FilterValue();
			fvalues.add( C_LANGUAGE,             C_LANG );
			fvalues.add( "C++",                  CPP_LANG );
			fvalues.add( ADA_LANGUAGE,           ADA_LANG );
			fvalues.add( JAVA_LANGUAGE,          JAVA_LANG );

			fvalues.add(  "GROUP",               GROUP );
			fvalues.add(  "TEST",                TEST );
			fvalues.add(  "UNIT_TESTING",        UNIT_TESTING );
			fvalues.add(  "OBJECT_TESTING",      OBJECT_TESTING );
			fvalues.add(  "SYSTEM_TESTING",      SYSTEM_TESTING );
			fvalues.add(  "USER",                USER );
			fvalues.add(  "SOURCE",              SOURCE );
			fvalues.add(  "TEST_SCRIPT",         TEST_SCRIPT );
			fvalues.add(  "UNIT_TESTSCRIPT",     UNIT_TESTSCRIPT );
			fvalues.add(  "SYSTEM_TESTSCRIPT",   SYSTEM_TESTSCRIPT );
			fvalues.add(  "VIRTUAL_TESTER",      VIRTUAL_TESTER );
			fvalues.add(  "PROJECT",             PROJECT );
			fvalues.add(  "APPLICATION",         APPLICATION );
			fvalues.add(  "JAVA_TESTING",        JAVA_TESTING );
			fvalues.add(  "LIBRARY",             LIBRARY );
			fvalues.add(  "STUDIO",              STUDIO);

			// One mask per bit group: languages, node kinds and workbenches.
			int maskfvalues[] = new int[]{ ALL_LANG, ALL_NODE, ALL_WORKBENCH};

			QASettingsLoader loader = new QASettingsLoader();
			FileInputStream fis = null;
			try {
				// Reads base/plugins/Common/lib/testrtprojectsettings.properties; when the install
				// directory is unknown, base is the message text and opening the stream fails.
				String loc = getBaseDir() + File.separator+"plugins"+File.separator+"Common"+File.separator+"lib"+File.separator+PROPERTIES_FILENAME;
				fis = new FileInputStream(loc);
				settingsMap = loader.load
				(fis, PROPERTIES_FILENAME, fvalues, maskfvalues,
						TestRTCoreCommonPlugin.getDefault().getLog());
			} catch (Exception e) {
				// Any exception, from opening or from the loader, is reported to the plugin log
				// with the file name and the exception text, and settingsMap stays null.
				TestRTCoreCommonPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, "com.ibm.rational.testrt.core.common", IStatus.ERROR,
						NLS.bind(MSG.FileNotRead, new Object[] {TestRT.PROPERTIES_FILENAME, e.getMessage() }),
						null));
			} finally {
				// The stream opened here is closed whether or not loading worked; an error while
				// closing is ignored.
				if (fis != null) {
					try { fis.close(); } catch (IOException e) { }
				}
			}
		}

		return settingsMap;
	}

	private static String _default_tdp_c_name = null;

	//////////////////////////////////////////////////////////////////////////////
	public static String getDefaultTDPName() {
		// os.name is checked by substring in the order Windows, Linux, SunOS; any other system
		// falls back to the Linux default.
		if (_default_tdp_c_name == null) {
				String os = System.getProperty("os.name");
				if (os.indexOf("Windows") != -1) {
					_default_tdp_c_name = DEFAULT_TDP_WINDOWS;
				} else {
					if (os.indexOf("Linux") != -1) {
						_default_tdp_c_name = DEFAULT_TDP_LINUX;
					} else {
						if (os.indexOf("SunOS") != -1)
							_default_tdp_c_name = DEFAULT_TDP_SOLARIS;
						else
							_default_tdp_c_name = DEFAULT_TDP_LINUX;
					}
				}
		}
		return _default_tdp_c_name;
	}


	public static void setDefaultTDPName(String tdpname) {
		// null clears the choice and recomputes the OS-based default at once; any other value,
		// even one naming no installed TDP, is stored as given.
		if (tdpname == null) {
			_default_tdp_c_name = null;
			getDefaultTDPName();
		} else
			_default_tdp_c_name=tdpname;
	}

	//////////////////////////////////////////////////////////////////////////////
	public static QATargetPackage getDefaultTDP()
	throws Exception
	{
		// Throws when the default name matches no installed TDP.
		return getTargetPackageByName(getDefaultTDPName());
	}

	//////////////////////////////////////////////////////////////////////////////
	public static QATargetPackage getTargetPackageByName(String targetName)
	throws Exception
	{

		// May trigger the TDP scan on first use. Names are compared exactly and case-sensitively,
		// and the first TDP in scan order with that name is returned.
		QATargetPackage ltdp[] = getInstalledTDPs();

		//			first check that this TDP is installed
		for (int i=0; i < ltdp.length; i++)
			if (ltdp[i].name().equals(targetName))
				return ltdp[i];

		// The exception message is MSG.TDPNotFound with the requested name bound in.
		throw new Exception(NLS.bind(MSG.TDPNotFound, new Object[] { targetName }));
	}

	//////////////////////////////////////////////////////////////////////////////
	public static QATargetPackage getTargetPackageById(String targetId)
	throws Exception
	{

		// Same search as getTargetPackageByName, but matched against each TDP's path() value.
		QATargetPackage ltdp[] = getInstalledTDPs();

		//			first check that this TDP is installed
		for (int i=0; i < ltdp.length; i++)
			if (ltdp[i].path().equals(targetId))
				return ltdp[i];

		throw new Exception(NLS.bind(MSG.TDPNotFound, new Object[] { targetId }));
	}

	//////////////////////////////////////////////////////////////////////////////
	private static void detectPerlVariables
	(List<QAProperty> l,
			QAPropertyGroup descr)
	{
		// Depth-first walk: groups are descended into and leaves with a non-empty perlVarName are
		// appended, so the list keeps the order of the children in the tree.
		List<QAProperty> sub = descr.children();

		for (QAProperty p : sub) {
			if (p.isGroup())
				detectPerlVariables(l, (QAPropertyGroup)p);
			else if (p.perlVarName() != null && p.perlVarName().length() > 0)
				l.add(p);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	public static List<QAProperty> getPerlVariableProperties() {
		List<QAProperty> pvar = new LinkedList<QAProperty>();
		// getProperties returns null after a failed load; an empty list is returned then, so
		// callers need not check for null.
		QAPropertyGroup grp = getProperties();
		if (grp == null)
			return new LinkedList<QAProperty>();
		detectPerlVariables(pvar, grp);
		return pvar;
	}

	//////////////////////////////////////////////////////////////////////////////
	/** verbose execution mode for test component */
	//////////////////////////////////////////////////////////////////////////////
	private static boolean verbose_mode = false;

	//////////////////////////////////////////////////////////////////////////////
	public static boolean isVerboseMode() {return verbose_mode;}

	//////////////////////////////////////////////////////////////////////////////
	public static void setVerboseMode(boolean verboseMode) {
		// Held in a static field, so one value is shared by every caller in the process.
		verbose_mode = verboseMode;
	}

	//////////////////////////////////////////////////////////////////////////////
	/** intermediate files deletion mode */
	//////////////////////////////////////////////////////////////////////////////
	private static boolean delete_int_files = false;

	//////////////////////////////////////////////////////////////////////////////
	public static boolean isDeleteIntermediatesFiles() {return delete_int_files;}

	//////////////////////////////////////////////////////////////////////////////
	public static void setDeleteIntermediatesFiles(boolean deleteIntFiles) {
		// Only stored here; it is read back through isDeleteIntermediatesFiles.
		delete_int_files = deleteIntFiles;
	}


	//////////////////////////////////////////////////////////////////////////////
	/** batch mode and its output files */
	//////////////////////////////////////////////////////////////////////////////
	private static boolean batchMode = false;
	/**
	 * Both file names stay null until set, and they are stored apart from batchMode, so setting
	 * them does not turn batch mode on.
	 */
	private static String batchModeLogFile;
	private static String batchModeXMLFile;

	//////////////////////////////////////////////////////////////////////////////
	public static boolean isBatchMode() {return batchMode;}

	//////////////////////////////////////////////////////////////////////////////
	public static void setBatchMode(boolean act) {
		// Does not change the batch log or XML file names.
		batchMode = act;
	}

	//////////////////////////////////////////////////////////////////////////////
	public static String getBatchModeLogFile() {return batchModeLogFile;}

	//////////////////////////////////////////////////////////////////////////////
	public static void setBatchModeLogFile(String file) {
		batchModeLogFile = file;
	}

	//////////////////////////////////////////////////////////////////////////////
	public static String getBatchModeXMLFile() {return batchModeXMLFile;}

	//////////////////////////////////////////////////////////////////////////////
	public static void setBatchModeXMLFile(String file) {
		batchModeXMLFile = file;
	}
}
