package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;

import java.io.File;
import java.io.FileFilter;
import java.util.function.Supplier;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;

public class BrowserApplicationPath {
	/**
	 * Cached Firefox path. A null result is not cached, so a failed lookup is repeated on every
	 * call.
	 */
	private static String appPath = null;
	private static final String currentOS = Platform.getOS();
	
	private static final String FIREFOXBINNAME = "firefox"; //$NON-NLS-1$

	/** The folders under which browsers are installed on Linux, in search order. */
	public static final String[] dirPaths = {"/usr/lib", "/usr/lib64", "/opt"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * The location in effect: the one set on the preference page when its override box is
	 * checked (keys overrideAuto&lt;browser&gt;ApplicationPath, manual&lt;browser&gt;ApplicationPath),
	 * else the one found on this machine.
	 */
	private static String getApplicationPath(String browser, Supplier<String> noPrefPath) {
		IPreferenceStore store = RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore();
		if (store.getBoolean("overrideAuto" + browser + "ApplicationPath")) { //$NON-NLS-1$ //$NON-NLS-2$
			return store.getString("manual" + browser + "ApplicationPath"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return noPrefPath.get();
	}

	/**
	 * Finds an installed browser: on Windows from its App Paths registry entry, on Linux from the
	 * PATH, on Mac OS X in /Applications.
	 * @return null when it isn't found
	 */
	private static String findApplicationPath(String windowsExe, String[] linuxBinaries, String macApp) {
		if (currentOS.equals("win32")) { //$NON-NLS-1$
			return WindowsRegistry.getStringValue(2, "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\" + windowsExe, ""); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (currentOS.equals("linux")) { //$NON-NLS-1$
			String filesep = System.getProperty("file.separator"); //$NON-NLS-1$
			for (String binary : linuxBinaries) {
				for (String path : System.getenv("PATH").split(System.getProperty("path.separator"))) { //$NON-NLS-1$ //$NON-NLS-2$
					String ret = searchBinary(binary, System.getProperty("user.home"), System.getProperty("user.dir"), filesep, path); //$NON-NLS-1$ //$NON-NLS-2$
					if (ret != null) {
						return ret;
					}
				}
			}
		} else if (currentOS.equals("macosx") && macApp != null) { //$NON-NLS-1$
			File app = new File("/Applications/" + macApp + ".app/Contents/MacOS/" + macApp); //$NON-NLS-1$ //$NON-NLS-2$
			if (app.canExecute()) {
				return app.getPath();
			}
		}
		return null;
	}

	public static String getIEApplicationPath() {
		return getApplicationPath("Ie", BrowserApplicationPath::getIEApplicationPathNoPref); //$NON-NLS-1$
	}

	public static String getEdgeApplicationPath() {
		return getApplicationPath("Edge", BrowserApplicationPath::getEdgeApplicationPathNoPref); //$NON-NLS-1$
	}

	public static String getEdgeApplicationPathNoPref() {
		return findApplicationPath("msedge.exe", new String[] {"microsoft-edge", "microsoft-edge-stable"}, "Microsoft Edge"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public static String getChromeApplicationPath() {
		return getApplicationPath("Chrome", BrowserApplicationPath::getChromeApplicationPathNoPref); //$NON-NLS-1$
	}

	public static String getChromeApplicationPathNoPref() {
		return findApplicationPath("chrome.exe", new String[] {"google-chrome", "google-chrome-stable", "chromium", "chromium-browser"}, "Google Chrome"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	public static String getSafariApplicationPath() {
		return getApplicationPath("Safari", BrowserApplicationPath::getSafariApplicationPathNoPref); //$NON-NLS-1$
	}

	public static String getSafariApplicationPathNoPref() {
		return findApplicationPath("Safari.exe", new String[0], "Safari"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getOperaApplicationPath() {
		return getApplicationPath("Opera", BrowserApplicationPath::getOperaApplicationPathNoPref); //$NON-NLS-1$
	}

	public static String getOperaApplicationPathNoPref() {
		return findApplicationPath("opera.exe", new String[] {"opera"}, "Opera"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static String getIEApplicationPathNoPref() 
	{
		// The IE path is the default value of the App Paths key. Non-Windows platforms always get
		// null.
		if ( currentOS.equals("win32") )
		{
			// 2 selects the local machine hive
			String appPath = 
				WindowsRegistry.getStringValue(
						2, 
						"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\IEXPLORE.EXE", //$NON-NLS-1$
						""); //$NON-NLS-1$
			return appPath;
		}
		else if (currentOS.equals("linux")) //$NON-NLS-1$
		{
			// TODO: implement at some point
			return null;
		}
		else
		{
			// Unsupported platform
			return null;
		}
	}
	
	/**
	 * Return a guess at the most probable folder that will contain
	 * the Firefox binaries on this Linux system. All possibilities are
	 * tested in order.
	 * @return A File object for the most probable folder, or null if none
	 *   could be determined using this method.
	 */
	public static File guessFirefoxLinuxFolder() {
		return guessBinLocationOnLinux(FIREFOXBINNAME, FIREFOXBINNAME);
	}

	/**
	 * Return a guess at the folder that holds a browser's binaries on this Linux system: the
	 * first folder of {@link #dirPaths} whose name starts with the given prefix and that holds
	 * an executable of that name.
	 * @return that folder, or null if none could be found
	 */
	public static File guessBinLocationOnLinux(final String folderPrefix, String binaryName) {
		for (String p : dirPaths) {
			// listFiles returns null when the folder is missing or unreadable.
			File[] files = new File(p).listFiles(new FileFilter() {
				public boolean accept(File f) {
					return f.isDirectory() && f.getName().startsWith(folderPrefix);
				}
			});
			if (files == null) {
				continue;
			}
			// listFiles has no guaranteed order, so with several matching folders the pick is not
			// fixed.
			for (File f : files) {
				if (new File(f, binaryName).canExecute()) {
					return f;
				}
			}
		}
		return null;
	}
	
	public static String getFirefoxApplicationPath() {
		return getApplicationPath("Firefox", BrowserApplicationPath::getFirefoxApplicationPathNoPref); //$NON-NLS-1$
	}

	public static String getFirefoxApplicationPathNoPref() 	{
		if ( appPath == null )
		{
			appPath = computeFirefoxApplicationPath();
		}
		return appPath;
	}
	
	/**
	 * Returns null on unsupported platforms or when no executable is found.
	 */
	private static String computeFirefoxApplicationPath() 	{		
		if ( currentOS.equals("win32") ) 		//$NON-NLS-1$
		{
			// 2 selects the local machine hive
			String currentVersion = 
					WindowsRegistry.getStringValue(
						2, 
						"SOFTWARE\\Mozilla\\Mozilla Firefox",  //$NON-NLS-1$
						"CurrentVersion" //$NON-NLS-1$
					);
			
			// The version string becomes part of the next key, as in Mozilla
			// Firefox\<version>\Main.
			if ( currentVersion == null )
				return null;
				
			return 
				WindowsRegistry.getStringValue(
						2, 
						"SOFTWARE\\Mozilla\\Mozilla Firefox\\" + currentVersion + "\\Main",  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						"PathToExe" //$NON-NLS-1$
					);
		}
		else if (currentOS.equals("linux")) //$NON-NLS-1$
		{
			String pathEnv = System.getenv("PATH"); //$NON-NLS-1$
			String homeDir = System.getProperty("user.home"); //$NON-NLS-1$
			String cwd = System.getProperty("user.dir"); //$NON-NLS-1$
			String filesep = System.getProperty("file.separator"); //$NON-NLS-1$
			// PATH entries are tried in order, like a shell. The guessed install folders are only
			// a fallback.
			String[] paths = pathEnv.split(System.getProperty("path.separator")); //$NON-NLS-1$
			for (String path : paths) {
				String ret = searchBinary(FIREFOXBINNAME, homeDir, cwd, filesep, path);
				if(ret != null) {
					return ret;
				}
			}
			// Guess where firefox might be installed anyway
			File other = guessFirefoxLinuxFolder();
			if (other != null) {
				String ret = searchBinary(FIREFOXBINNAME, homeDir, cwd, filesep, other.getAbsolutePath());
				if(ret != null) {
					return ret;
				}
			}
			return null;
		}
		else
		{
			// Unsupported platform
			return null;
		}

	}

	private static String searchBinary(String binaryName, String homeDir, String cwd, String filesep, String path) {
		// A leading ~ is replaced by user.home, so with home /home/u, ~/bin becomes
		// /home/u/bin/firefox.
		if ( path.startsWith("~")) //$NON-NLS-1$
		{
			String testpath = homeDir + path.substring(1) + filesep + binaryName;
	        File browserApp = new File(testpath);
	        if ( browserApp.canExecute() )
	        {
	        	return testpath;
	        }
		} else if (path.isEmpty())
		{
			// An empty PATH entry stands for the current directory, as in POSIX shells.
			String testpath = cwd + filesep + binaryName;					
	        File browserApp = new File(testpath);
	        if ( browserApp.canExecute() )
	        {
	        	return testpath;
	        }					
		} else  {
			String testpath = path + filesep + binaryName;
	        File browserApp = new File(testpath);
	        if ( browserApp.canExecute() )
	        {
	        	return testpath;
	        }
		}
		return null;
	}
}
