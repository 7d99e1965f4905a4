package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.OSUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import org.openqa.selenium.Platform;

public class BrowserDataClearUtils {
	public static final String IE_CACHE = "History";

	// Common envs
	public static final String USER_HOME_ENV = "user.home";
	public static final String OS_NAME_ENV = "os.name";
	public static final String APP_DATA = "AppData";
	public static final String LOCAL = "Local";
	public static final String LOCAL_APP_DATA_ENV = "LOCALAPPDATA";
	public static final String ROAMING = "Roaming";	
	public static final String SPLIT_CHAR = ";";

	public static final boolean isWindows = Platform.WINDOWS == OSUtils.CURRENT_PLATFORM;
	public static final boolean isMac = Platform.MAC == OSUtils.CURRENT_PLATFORM;
	public static final boolean isUnix = Platform.UNIX == OSUtils.CURRENT_PLATFORM;
		
	private BrowserDataClearUtils() {
	}
	
	/** Function to delete all files and folders below a particular
	 *  'directory' (folder path)
	 * 
	 * @param directory
	 * @throws IOException
	 */
	public static void deleteFilesFolders(final Path directory) 
			throws IOException {
	    // Only files are deleted. Directories are left in place, so the folder tree under the path
	    // survives. If the path is a single file, it is visited and deleted. A missing path
	    // throws, and the caller catches it.
	    Files.walkFileTree(directory, new SimpleFileVisitor<Path>() {
	        @Override
	        public FileVisitResult visitFile(final Path file, 
	        		final BasicFileAttributes attrs) throws IOException {
	            Files.delete(file);
	            return FileVisitResult.CONTINUE;
	        }

	        // Directories are not deleted after their contents are. CONTINUE keeps the walk going
	        // even when a listing error is reported here.
	        @Override
	        public FileVisitResult postVisitDirectory(final Path dir,
	            final IOException exc) throws IOException {
	            return FileVisitResult.CONTINUE;
	        }
	    });
	}
	
	/** Function to get the Local Application Data Folder for the user 
	 *  logged in currently in Windows
	 * 
	 * @return appDataFolder - Local App Data Folder
	 */
	public static String getLocalAppDataFolder() {
		// The LOCALAPPDATA value is returned as is. Only the fallback is built in the builder,
		// e.g. "<user.home>" + "\AppData\Local".
		StringBuilder localAppFolder = new StringBuilder();
		
		// Check for Windows Environment variable first
		String appDataFolder = System.getenv(LOCAL_APP_DATA_ENV);
		// If the variable is unset or empty, the path is derived from the user.home system
		// property instead.
		if(null == appDataFolder || appDataFolder.isEmpty()) {
			// if user has removed the envs, then construct the path by folder name
			String userHome = System.getProperty(USER_HOME_ENV);
			localAppFolder.append(userHome + File.separator + 
					APP_DATA + File.separator + LOCAL);
		} else {
			// append the LOCAL_APP_DATA value directly
			return appDataFolder;
		}
		
		return localAppFolder.toString();
	}
	
	/** Function to get the Roaming Application Data Folder for the user 
	 *  logged in currently in Windows
	 * 
	 * @return appDataFolder - Roaming App Data Folder
	 */
	public static String getRoamingAppDataFolder() {
		// Same rule as the local folder, but the fallback is "<user.home>\AppData\Roaming".
		StringBuilder localAppFolder = new StringBuilder();
		
		// Check for Windows Environment variable first
		String appDataFolder = System.getenv(APP_DATA);
		// Windows environment names ignore case, so "AppData" finds the APPDATA variable.
		if(null == appDataFolder || appDataFolder.isEmpty()) {
			// if user has removed the envs, then construct the path by folder name
			String userHome = System.getProperty(USER_HOME_ENV);
			localAppFolder.append(userHome + File.separator + APP_DATA + 
					File.separator + ROAMING);
		} else {
			// append the APP_DATA value directly
			return appDataFolder;
		}
		
		return localAppFolder.toString();
	}
		
	/** Function to get the location of the user profile for 
	 *  Internet Explorer.
	 * 
	 * @return ieProfilePath - Path of the user profile
	 */
	public static String getIEProfileLocation() {
		// Returns "<local app data>\Microsoft\Windows" on Windows, null on Unix, and an empty
		// string on any other platform.
		StringBuilder ieProfilePath = new StringBuilder();
		String ieSpecificPath = File.separator + "Microsoft" +
				File.separator + "Windows";
		
		// Windows Only - IE
		if(isWindows) {
			ieProfilePath.append(getLocalAppDataFolder());
			ieProfilePath.append(ieSpecificPath);
		}
		else if(isUnix) {
			// nothing to do here
			return null;
		}

		return ieProfilePath.toString();
	}
	
	/** Function to get the location of the user profile for 
	 *  Microsoft Edge.
	 * 
	 * @return edgeProfilePath - Path of the user profile
	 */
	public static String getEdgeProfileLocation() {
		// Returns "<local app data>\Microsoft\Edge\User Data\Default" on Windows, null on Unix,
		// and an empty string elsewhere.
		StringBuilder edgeProfilePath = new StringBuilder();
		String edgeSpecificPath = File.separator + "Microsoft" +
				File.separator + "Edge" + File.separator + "User Data" +
				File.separator + "Default";
			
		// Windows Only - Edge
		if(isWindows) {
			edgeProfilePath.append(getLocalAppDataFolder());
			edgeProfilePath.append(edgeSpecificPath);		
		}
		else if(isUnix) {
			// nothing to do here
			return null;
		}

		return edgeProfilePath.toString();
	}
	
	/** Function to get the location of the user profile for 
	 *  Opera.
	 * 
	 * @return operaProfile - Path of the user profile
	 */
   public static String getOperaLocalProfileLocation() {
	   // Local Opera folder, "<local app data>\Opera Software\Opera Stable". Null on Unix, empty
	   // string elsewhere.
	   StringBuilder operaProfilePath = new StringBuilder();
	   String operaPath = File.separator + "Opera Software" +
				File.separator + "Opera Stable";

		// Windows Only - Opera
		if(isWindows) {
			operaProfilePath.append(getLocalAppDataFolder());
			operaProfilePath.append(operaPath);	
		}
		else if(isUnix) {
			// nothing to do
			return null;
		}

		return operaProfilePath.toString();
	}
   
   /** Function to get the location of the user profile for 
	 *  Opera.
	 * 
	 * @return operaProfile - Path of the user profile
	 */
  public static String getOperaRoamingProfileLocation() {
	   // Roaming Opera folder, which holds the storage and history files. Null on Unix, empty
	   // string elsewhere.
	   StringBuilder operaProfilePath = new StringBuilder();
	   String operaSpecificPath =  File.separator + "Opera Software" +
				File.separator + "Opera Stable";

		// Windows Only - Opera
		if(isWindows) {
			operaProfilePath.append(getRoamingAppDataFolder());
			operaProfilePath.append(operaSpecificPath);	
		}
		else if(isUnix) {
			// nothing to do
			return null;
		}

		return operaProfilePath.toString();
	}
   
	/** Function to get the location of the user profile for 
	 *  Safari.
	 * 
	 * @return null - no Safari profile location is provided
	 */
	public static String getSafariProfileLocation() {
		return null;
	}
	

	/** Function to determine whether cache needs to be cleared for 
	 *  the browser
	 * 
	 * @return true - if cache needs to be cleared, false otherwise
	 */
	public static boolean isClearCache() {
		// Clearing is only supported on Windows and Unix, whatever the property says.
		if(!isWindows && !isUnix) 
			return false;
		
		// True only when the system property is set to "true" (any case). An absent property means
		// false.
		return Boolean.getBoolean("webui.browser.clearcache");
	}
	
	/** Function to determine whether history needs to be cleared for 
	 *  the browser
	 * 
	 * @return true - if history needs to be cleared, false otherwise
	 */
	public static boolean isClearHistory() {
		if(!isWindows && !isUnix)
			return false;
		
		return Boolean.getBoolean("webui.browser.clearhistory");
	}
	
	/** Check if clearing of browser cache or history is selected
	 * 
	 * @return true - if cache or history needs to be cleared, false otherwise
	 */
	public static boolean isBrowserDataClearSelected() {
		if(!isWindows && !isUnix)
			return false;
		
		// Reads the same two properties as isClearCache and isClearHistory.
		if (Boolean.getBoolean("webui.browser.clearhistory")
				|| Boolean.getBoolean("webui.browser.clearcache"))
			return true;
		return false;
	}
	
	/** Function to clear cache and history for the browser
	 * 
	 * @param chromeProfile - Chrome User profile path
	 */
	public static void clearChromeBrowserData(String chromeProfile) {
		
		// Cache
		if(isClearCache()) {
			ChromeBrowserDataClearUtils.clearChromeBrowserCache(chromeProfile);
		}
		
		// History
		if(isClearHistory()) {
			ChromeBrowserDataClearUtils.clearChromeBrowserHistory(chromeProfile);
		}
	}
	
	/** Function to clear cache and history for the browser
	 * 
	 * @param ffProfile - Firefox User profile path
	 */
	public static void clearFirefoxBrowserData(String ffProfile) { 
				
		// Cache
		if(isClearCache()) {
			FirefoxBrowserDataClearUtils.clearFFBrowserCache(ffProfile);
		}
				
		// History
		if(isClearHistory()) {
			FirefoxBrowserDataClearUtils.clearFFBrowserHistory(ffProfile);
		}
	}
	
	/** Function to clear cache and history for the browser
	 * 
	 * @param edgeProfile - Edge User profile path
	 */		
	public static void clearEdgeBrowserData(String edgeProfile) {
		// Cache
		if(isClearCache()) {
			EdgeBrowserDataClearUtils.clearEdgeBrowserCache(edgeProfile);
		}
		
		// History
		if(isClearHistory()) {
			EdgeBrowserDataClearUtils.clearEdgeBrowserHistory(edgeProfile);
		}		
	}
	
	/** Function to clear cache and history for the browser
	 * 
	 * @param operaProfile - Opera local user profile path
	 */
	public static void clearOperaBrowserData(String operaProfile) { 
				
		// Cache
		if(isClearCache()) {
			OperaBrowserDataClearUtils.clearOperaBrowserCache(operaProfile);
		}
		
		// History
		if(isClearHistory()) {
			// History is cleared from the roaming profile looked up here, not from the local
			// operaProfile argument.
			String operaRoamingProfile = getOperaRoamingProfileLocation();
			OperaBrowserDataClearUtils.clearOperaBrowserHistory(operaRoamingProfile);
		}
	}
   
	/** Function to return the profile location by ignoring the preceeded
	 *  string
	 * 
	 * @param profile
	 * @param seperatorString
	 * @return
	 */
	public static String getProfilePathOnly(String profile, String seperatorString) {
		String onlyProfilePath = null;
		// Precondition: profile must contain seperatorString. With indexOf returning -1,
		// substring(-1) throws StringIndexOutOfBoundsException.
		int profileIndex = profile.indexOf(seperatorString);

		// Get the string starting at google-chrome or mozilla/firefox
		onlyProfilePath = profile.substring(profileIndex);
		return onlyProfilePath;
	}
   
	/** Function that deletes the browsing data based on the folder names
	 * 
	 * @param mainPath
	 * @param toBeDeleted
	 */
	public static void deleteBrowsingData(String mainPath, String[] toBeDeleted) {
		// Each entry is cleared on its own. A failure, such as a missing folder, is only traced,
		// and the loop moves on to the next entry.
		for(String folder : toBeDeleted) {	
			try {
				deleteFilesFolders(Paths.get(mainPath + File.separator + folder));
			} catch (Exception e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
					ClientTracer.debug("CRRTWW0167I_TRACE",
						new Object[] { "Some problem occurred while clearing Chrome cache" });
			}
		}
	}
}
