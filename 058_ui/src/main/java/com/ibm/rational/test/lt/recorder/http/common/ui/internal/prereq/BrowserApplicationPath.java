package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import java.io.File;
import java.io.FileFilter;

import org.eclipse.core.runtime.Platform;

public class BrowserApplicationPath {
	/**
	 * Cached Firefox path. A null result is not cached, so a failed lookup is repeated on every
	 * call.
	 */
	private static String appPath = null;
	private static final String currentOS = Platform.getOS();
	
	private static final String FIREFOXBINNAME = "firefox"; //$NON-NLS-1$

	public static String getIEApplicationPath() 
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
		// Roots are tried in this order. The first root holding a firefox* directory with an
		// executable firefox file wins.
		final String[] paths = {"/usr/lib", "/usr/lib64", "/opt"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
		for (String p : paths) {
			File f = guessFirefoxLinuxFolder(new File(p));
			if (f != null) {
				return f;
			}
		}
		return null;
	}
	
	/**
	 * Look for Firefox binary candidates in the specified path
	 * @param folder the folder to search in
	 * @return the first one found, or null
	 */
	private static File guessFirefoxLinuxFolder(File folder) {
		// listFiles returns null when the folder is missing or unreadable.
		File[] files = folder.listFiles(firefoxFolderNameFilter);
		if (files == null) {
			return null;
		}

		// listFiles has no guaranteed order, so with several firefox* folders the pick is not
		// fixed.
		for (File f : files) {
			File firefoxBinary = new File(f, FIREFOXBINNAME);
			if (firefoxBinary.canExecute()) {
				return f;
			}
		}
		return null;
	}
	
	/** A directory filter to list directories that start with "firefox" */
	private static FileFilter firefoxFolderNameFilter = new FileFilter() {
		public boolean accept(File f) {
			if (f.isDirectory() && f.getName().startsWith(FIREFOXBINNAME)) {
				return true;
			}
			return false;
		}
	};
	
	public static String getFirefoxApplicationPath() 	{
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
				String ret = searchFirefoxBinary(homeDir, cwd, filesep, path);
				if(ret != null) {
					return ret;
				}
			}
			// Guess where firefox might be installed anyway
			File other = guessFirefoxLinuxFolder();
			if (other != null) {
				String ret = searchFirefoxBinary(homeDir, cwd, filesep, other.getAbsolutePath());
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

	private static String searchFirefoxBinary(String homeDir, String cwd, String filesep, String path) {
		// A leading ~ is replaced by user.home, so with home /home/u, ~/bin becomes
		// /home/u/bin/firefox.
		if ( path.startsWith("~")) //$NON-NLS-1$
		{
			String testpath = homeDir + path.substring(1) + filesep + FIREFOXBINNAME;
	        File browserApp = new File(testpath);
	        if ( browserApp.canExecute() )
	        {
	        	return testpath;
	        }
		} else if (path.isEmpty())
		{
			// An empty PATH entry stands for the current directory, as in POSIX shells.
			String testpath = cwd + filesep + FIREFOXBINNAME;					
	        File browserApp = new File(testpath);
	        if ( browserApp.canExecute() )
	        {
	        	return testpath;
	        }					
		} else  {
			String testpath = path + filesep + FIREFOXBINNAME;
	        File browserApp = new File(testpath);
	        if ( browserApp.canExecute() )
	        {
	        	return testpath;
	        }
		}
		return null;
	}
}
