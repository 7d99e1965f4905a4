/*
 * Resolves where the bundled WebDriver executables and browser extension folders live, then
 * publishes each browser's driver location as a JVM system property for Selenium to read. One
 * lazily built instance first locates the drivers folder from this class's code source or a
 * supplied PathResolver, then picks a download folder, and on Mac records which Chrome driver
 * build fits the hardware. The setXDriverPath methods choose a platform-specific driver name, and
 * each one goes through setUpDriverExe. For some browsers setUpDriverExe writes a wrapper script
 * in the temp directory that silences the driver. Static helpers read the Firefox version to pick
 * a versioned gecko driver and kill or close leftover driver processes by file name.
 */
package com.ibm.rational.test.rtw.webgui.selenium;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openqa.selenium.Platform;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.opera.OperaOptions;

public class WebdriverUtils {
	public static final String CHROME_WIN_DRIVER="chromedriver";
	public static final String WIN_DRIVER_EXT=".exe";
	public static final String CHROME_LINUX32_DRIVER="linux_chromedriver";
	public static final String CHROME_LINUX64_DRIVER="linux_x64_chromedriver";

	/**
	 * Set once, by the constructor and only on Mac, so it stays null on other platforms and also
	 * on Mac until getInstance has run. closeChromeDriver and getChromeDriverName read it from
	 * static code.
	 */
	private static String CHROME_MAC_DRIVER;
	private static final String CHROME_MAC_DRIVER_x86="mac_chromedriver";
	private static final String CHROME_MAC_DRIVER_ARM64="mac_arm64_chromedriver";

	public static final String CHROME_DRIVER_KEY="webdriver.chrome.driver";

	public static final String IE_DRIVER="IEDriverServer.exe";
	public static final String IE_DRIVER_64 = "x64_IEDriverServer.exe";
	public static final String EDGE_DRIVER="msedgedriver.exe";
	public static final String EDGE_BROWSER_INSTALLDIR ="C:\\Program Files (x86)\\Microsoft\\Edge";
	public static final String OPERA_BROWSER_INSTALLDIR ="C:\\Program Files\\Opera";
	public static final String CHROME_BROWSER_INSTALLDIR="C:\\Program Files (x86)\\Google\\Chrome";
	public static final String CHROME_BROWSER_INSTALLDIR_64="C:\\Program Files\\Google\\Chrome";
	public static final String CHROME_BROWSER_INSTALLDIR_MAC="/Applications/Google Chrome.app/Contents/MacOS/Google Chrome";




	public static final String FF_DRIVER_KEY = "webdriver.gecko.driver";
	public static final String USE_FF_LEGACY_DRIVER_BELOW ="webui.legacy.ffversion";
	private static final String FF_WIN32_DRIVER = "geckodriver";
	private static final String FF_WIN64_DRIVER = "x64_geckodriver";
	public static final String FF_LINUX32_DRIVER = "linux_geckodriver";
	public static final String FF_LINUX64_DRIVER = "linux_x64_geckodriver";
	public static final String FF_MAC_DRIVER = "mac_geckodriver";
	/**
	 * Cached Firefox version string, shared across calls and by the static killGeckoDrivers; it is
	 * refetched only while null or empty.
	 */
	private static String firefoxVersion;

	public static final String OPERA_DRIVER_KEY = "webdriver.opera.driver";
	public static final String OPERA_DRIVER_NAME = "operadriver";
	public static final String OPERA_LINUX_DRIVER = "linux_operadriver";
	public static final String OPERA_MAC_DRIVER = "mac_operadriver";


	public static final String EDGE_MAC_DRIVER ="mac_msedgedriver";
	public static final String EDGE_LINUX_DRIVER ="linux_msedgedriver";


	public static final String IE_DRIVER_KEY = "webdriver.ie.driver";

	public static final String DRIVERS_PATH_KEY="webdriverspath";
	public static final String EDGE_DRIVER_KEY= "webdriver.edge.driver";

	public static final String LINUX_RHEL = "rhel";
	public static final String LINUX_UBUNTU = "ubuntu";
	public static final String DRIVERS = "drivers";
	public static final String CHROME_PLUGIN="com.ibm.rational.test.rtw.webgui.browextension.chrome";
	public static final String FIREFOX_PLUGIN="com.ibm.rational.test.rtw.webgui.browextension.firefox";

	public static final String MOZILLA_FIREFOX="Mozilla Firefox";

	private String driversPath;
	private String extensionPath;
	private String ffExtensionPath;
	/**
	 * Folder checked for newer downloaded drivers before the bundled ones; falls back to
	 * java.io.tmpdir when it cannot be created.
	 */
	private String downloadDrivePath;
	/**
	 * The three downloaded* names are set only when the matching file exists in the download
	 * folder, and a later call that finds no file leaves the earlier value in place.
	 */
	private String downloadedEdgeDriverName;
	private String downloadedOperaDriverName;
	private String downloadedChromeDriverName;

	//FireFox
	public static final String FIREFOX_64_PATH = "c:\\Program Files\\Mozilla Firefox\\firefox.exe";
	public static final String FIREFOX_32_PATH = "c:\\Program Files (x86)\\Mozilla Firefox\\firefox.exe";
	public static final String FIREFOX_LINUX_PATH = "/usr/bin/firefox";
	public static final String FIREFOX_MAC_PATH = "/Applications/Firefox.app/Contents/MacOS/firefox";

	//Opera
	public static final String OPERA_64_PATH = "c:\\Program Files\\Opera\\opera.exe";
	public static final String OPERA_32_PATH = "c:\\Program Files (x86)\\Opera\\opera.exe";
	public static final String OPERA_LINUX_PATH = "/usr/bin/opera";
	public static final String OPERA_MAC_PATH = "/Applications/opera.app/Contents/MacOS/Opera";
	public static final String OPERA_BROWSER_BINARY = "webdriver.opera.bin";


	private Logger logger = Logger.getLogger (WebdriverUtils.class.getName());

	//Utils class
	private WebdriverUtils(){
		// Logger.getLogger returns the shared logger for this class name, so this level applies to
		// every user of that logger.
		logger.setLevel(Level.INFO);

		//pick the Chrome driver matching the Mac hardware (Intel or ARM64)
		if (OSUtils.CURRENT_PLATFORM == Platform.MAC && CHROME_MAC_DRIVER == null){
			// Any hardware name other than exactly "x86_64" selects the ARM64 driver build.
			String macOsVer = OSUtils.readMacMachineHardwareName();
			if(macOsVer.equals("x86_64")) {
				CHROME_MAC_DRIVER = CHROME_MAC_DRIVER_x86;
			}else{
				CHROME_MAC_DRIVER = CHROME_MAC_DRIVER_ARM64;
			}
		}

		// Both paths must be set before any setXDriverPath call, because those methods join driver
		// names onto getDriversPath() and getDownloadDirPath().
		initDriversPath(null);
		initDownloadDirPath();
	}

	/**
	 * The holder class below is initialized by the JVM on the first call only, so the constructor
	 * runs once and its filesystem work is deferred until then.
	 */
	public static WebdriverUtils getInstance() {
		return WebdriverUtilsHolder.INSTANCE;
	}

	private static class WebdriverUtilsHolder {
		public static final WebdriverUtils INSTANCE = new WebdriverUtils();
	}
	
	public void addLogHandler(Handler handler) {
		logger.addHandler(handler);
	}
	
	private void logException(Throwable t){
		logger.log(Level.WARNING,"",t);
	}

    /**
     * getBaseURL supplies a folder that is searched directly for a "drivers" child, with no step
     * up to a parent. resolve may map the found URL to another, and a null result keeps the found
     * URL.
     */
    interface PathResolver {
         URL resolve(URL url);
         URL getBaseURL();
    }

	//Find drivers path
	private URL getDriversURL(PathResolver resolver) {
		// Returns the drivers folder as a URL, or null when the lookup throws. Any exception,
		// including a missing location, is logged and swallowed.
		URL drivers=null;
		//if using standalone plugin or PI, no need to go up a level
		boolean bPluginFolder=false;
		try{
			File file=null;
			URL uurl = null;
			if (resolver != null){
				uurl = resolver.getBaseURL();
				// With a resolver-supplied base the folder itself is searched; only the code
				// source location gets the parent step below.
				bPluginFolder=true;
			}
			if(uurl == null){
				try{
					// Location of the jar or class folder this class was loaded from; any failure
					// here just leaves the URL null.
					uurl = getClass().getProtectionDomain().getCodeSource().getLocation();
				}catch(Exception ee){
					uurl = null;
				}
			}
			if((uurl != null) && (uurl.getFile() != null)){
				// Plus signs are escaped before decoding because URLDecoder turns "+" into a
				// space. For example "/opt/a+b/bin" becomes "/opt/a%2Bb/bin" and decodes back to
				// "/opt/a+b/bin", whereas decoding it unescaped would yield "/opt/a b/bin".
				file = new File(URLDecoder.decode(uurl.getFile().replace("+", "%2B"), "UTF-8"));
				
				if(file != null && file.exists()){
					//normal plugin location: look for the drivers folder
					if(file.getName().equals("bin") || file.getName().equals("rtw_webgui_selenium.jar") || bPluginFolder){
						// A "bin" class folder or the named jar sits inside the plugin folder, so
						// the search for "drivers" starts one level up.
						if(!bPluginFolder)
							file=file.getParentFile();
						File[] files = file.listFiles(new FilenameFilter(){
							@Override
							public boolean accept(File dir, String name) {
								if(name.equals(DRIVERS))
									return true;
								return false;
							}
						});
						// The filter matches only the exact name, so there are at most one match;
						// with none, the searched folder itself is returned.
						if(files.length == 1){
							file=files[0];
						}
					} 
					//if PI, take a driver folder that is in same location as rptruntime folder
					else if (file.getName().endsWith(".jar")) {
						// Any other jar: use its folder, or the folder above it when that folder
						// is named "rptruntime", without looking for a "drivers" child.
						file = file.getParentFile();
						if (file.getName().equals("rptruntime")) {
							file = file.getParentFile();
						}
					}
				}
			}
			// When no usable location was found, file is still null here, so this throws, the
			// catch logs it, and the method returns null.
			File driverFolder = new File(file.getCanonicalPath());
			drivers=driverFolder.toURI().toURL();
		}catch(Exception e){
			logException(e);
		}
		return drivers;
	}

    /**
     * Package-private entry point that the constructor calls with null; calling it again with a
     * resolver replaces driversPath and the webdriverspath property.
     */
    void initDriversPath(PathResolver resolver) {
    	URL durl = getDriversURL(resolver);
    	if(resolver!=null) {
    		URL u =  resolver.resolve(durl);
    		if(u!=null)
    			durl = u;
    	}
    	setDriversPath(durl);

	}

	/**
	 * A null URL changes nothing, so driversPath keeps its previous value, which is null if no
	 * lookup has ever succeeded.
	 */
	private void setDriversPath(URL driversURL) {

		if(driversURL != null){
			try {
				String file = URLDecoder.decode(driversURL.getFile().replace("+", "%2B"), "UTF-8");
				driversPath = new File(file).getAbsolutePath();
				System.setProperty(DRIVERS_PATH_KEY, driversPath);
			} catch (Exception e) {
				logException(e);
			}

		}
	}

	/**
	 * The Edge driver is not among these; setEdgeDriverPath must be called on its own.
	 */
	public void setAllDriversPath(){

		setChromeDriverPath();
		setIEDriverPath();
		setGeckoDriverPath();
		setOperaDriverPath();
	}

	public String getDriversPath(){
		return driversPath;
	}

	/**
	 * Caches only a found path; a null result is recomputed on the next call.
	 */
	public String getExtensionPath(){
		if (extensionPath != null)
			return extensionPath;

		File driverPath = new File(getDriversPath());
		// The plugins directory is two levels above the drivers folder (drivers, then the plugin
		// folder, then its parent); this needs getDriversPath() to be non-null.
		File pluginsDir = driverPath.getParentFile().getParentFile();
		String[] chromePlugin = pluginsDir.list(((dir, name) -> name.startsWith(CHROME_PLUGIN)));
		if (chromePlugin == null || chromePlugin.length == 0)
			return null;
		if (chromePlugin.length > 1){
			// Strips the prefix plus its separator, sorts newest first with compare(right, left),
			// then restores "_". For example suffixes "1.2.0.v20210301" and "1.10.0.v20200101"
			// compare 2 against 10 numerically, so the 1.10.0 folder comes first.
			chromePlugin = Arrays.asList(chromePlugin).stream().map(p -> p.substring(CHROME_PLUGIN.length()+1)).sorted((left,right) -> compare(right, left)).map(p -> CHROME_PLUGIN + "_" + p).toArray(String[]::new);
		}
		StringBuilder sb = new StringBuilder(pluginsDir.getPath());
		sb.append(File.separator);
		sb.append(chromePlugin[0]);
		extensionPath = new File(sb.toString()).getPath();
		return extensionPath;
	}

	/**
	 * Same lookup and newest-first choice as getExtensionPath, but for Firefox extension folders,
	 * with its own cache.
	 */
	public String getFFExtensionPath(){
		if (ffExtensionPath != null)
			return ffExtensionPath;

		File driverPath = new File(getDriversPath());
		File pluginsDir = driverPath.getParentFile().getParentFile();
		String[] firefoxPlugin = pluginsDir.list(((dir, name) -> name.startsWith(FIREFOX_PLUGIN)));
		if (firefoxPlugin == null || firefoxPlugin.length == 0)
			return null;
		if (firefoxPlugin.length > 1){
			firefoxPlugin = Arrays.asList(firefoxPlugin).stream().map(p -> p.substring(FIREFOX_PLUGIN.length()+1)).sorted((left,right) -> compare(right, left)).map(p -> FIREFOX_PLUGIN + "_" + p).toArray(String[]::new);
		}
		ffExtensionPath = Paths.get(pluginsDir.getPath(), firefoxPlugin[0]).toString();
		return ffExtensionPath;
	}

	private static final String NL = System.lineSeparator();
	/**
	 * MessageFormat fills {0} with the driver file name and {1} with its parent folder. The Unix
	 * form quotes the folder; the Windows form does not.
	 */
	private static final String GOTO_DIR = "cd \"{1}\"" + NL;
	/**
	 * "/d" lets cd switch drive letters as well as folders.
	 */
	private static final String GOTO_DIR_WIN = "cd /d {1}" + NL;
	private static final String BAT_HEAD = "@ECHO OFF" + NL;
	private static final String REDIRECT_WIN = " > NUL 2>&1"; //discard output and errors
	private static final String REDIRECT_UNIX = " >/dev/null 2>&1";//discard output and errors

	/**
	 * Each script changes into the driver's folder and then runs the driver, forwarding all script
	 * arguments (%* or $*). It adds a quiet or fatal-only logging flag for the driver and discards
	 * all output.
	 */
	private static final String SCRIPT_WINDOWS =  BAT_HEAD + GOTO_DIR_WIN + "{0} %*" + REDIRECT_WIN ;
	private static final String SCRIPT_WINDOWS_GECKO = BAT_HEAD + GOTO_DIR_WIN + "{0} --log fatal %*" + REDIRECT_WIN ;
	private static final String SCRIPT_WINDOWS_CHROME = BAT_HEAD + GOTO_DIR_WIN + "{0} --silent %*" + REDIRECT_WIN ;
	private static final String SCRIPT_WINDOWS_IE = BAT_HEAD + GOTO_DIR_WIN + "{0} --log-level fatal %*" + REDIRECT_WIN ;
	
	private static final String SCRIPT_UNIX_GECKO = GOTO_DIR + "./{0} --log fatal $*" + REDIRECT_UNIX;
	private static final String SCRIPT_UNIX_CHROME = GOTO_DIR + "./{0} --silent $*" + REDIRECT_UNIX;
	/**
	 * Keyed by driver system-property name. On Windows five browsers get a script; elsewhere only
	 * Firefox and Chrome do, so the other drivers are used directly.
	 */
	private static final Map<String,String> driverScripts = new HashMap<String,String>() {
		{
			if(OSUtils.CURRENT_PLATFORM==Platform.WINDOWS) {
				put(FF_DRIVER_KEY,SCRIPT_WINDOWS_GECKO);
				put(CHROME_DRIVER_KEY,SCRIPT_WINDOWS_CHROME);
				put(IE_DRIVER_KEY,SCRIPT_WINDOWS_IE);
				put(EDGE_DRIVER_KEY,SCRIPT_WINDOWS);
				put(OPERA_DRIVER_KEY,SCRIPT_WINDOWS);
			}
			else {
				put(FF_DRIVER_KEY,SCRIPT_UNIX_GECKO);
				put(CHROME_DRIVER_KEY,SCRIPT_UNIX_CHROME);
			}
		}
	};

	/**
	 * Compares dot-separated version strings token by token, looping over the left string's token
	 * count. Tokens that both start with "v" are compared as dates, and all other tokens are
	 * parsed as integers. The first difference decides, for example "1.10.0" is greater than
	 * "1.9.5" because 10 is greater than 9.
	 */
	private static int compare(String left, String right){
		String[] leftTokens = left.split(REG_EX);
		String[] rightTokens = right.split(REG_EX);
		for (int i = 0; i < leftTokens.length; i++){
			// The leading "v" is stripped in place so the remainder can be parsed as a date
			// qualifier.
			if (leftTokens[i].startsWith("v") && rightTokens[i].startsWith("v")) {
				leftTokens[i] = leftTokens[i].substring(1);
				rightTokens[i] = rightTokens[i].substring(1);
				int compare = compareQualifier(leftTokens[i],rightTokens[i]);
				if (compare != 0){
					return compare;
				}
			} else {
				// Throws NumberFormatException for a non-numeric token, and the caller's stream
				// does not catch it.
				Integer leftNum = Integer.parseInt(leftTokens[i]);
				Integer rightNum = Integer.parseInt(rightTokens[i]);
				int compStatus = leftNum.compareTo(rightNum);
				if (compStatus != 0){
					return compStatus;
				}
			}
		}
		return 0;
	}

	/**
	 * Tries the date-and-time form first, then the date-only form. DateFormat.parse(String)
	 * accepts trailing text, so "20210301_1010" still parses against "yyyyMMdd" when the other
	 * qualifier has no time.
	 */
	private static int compareQualifier(String left, String right){
		try{
			Date leftDate = sdfwt.parse(left);
			Date rightDate = sdfwt.parse(right);
			return leftDate.compareTo(rightDate);
		}catch(Exception e){
			try{
				Date leftDate = sdf.parse(left);
				Date rightDate = sdf.parse(right);
				return leftDate.compareTo(rightDate);
			}catch(Exception f){
				f.printStackTrace();
			}			
		}
		// Qualifiers that neither format can parse count as equal.
		return 0;
	}

	/**
	 * Shared static formatters used only by compareQualifier.
	 */
	private static SimpleDateFormat sdfwt = new SimpleDateFormat("yyyyMMdd_HHmm");	
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");	
	private static String REG_EX = "\\.";

	/**
	 * Decides by the os.name property. It returns the folder under ProgramFiles(x86) when that
	 * variable exists, otherwise under ProgramFiles, and null on any non-Windows OS.
	 */
	public String getEdgeDriverPath(){
		if(System.getProperty("os.name").contains("Windows")){
			String path_64bit = System.getenv("ProgramFiles(x86)");
			if (path_64bit != null){
				return (path_64bit+File.separator+"Microsoft Web Driver");
			}
			else
				return (System.getenv("ProgramFiles")+File.separator+"Microsoft Web Driver");
		}
		return null;
	}

	private int getVersion(String version){
		try{
			if (version == null){
				return 0;
			}
			String[] tokens = version.split("\\.");
			return Integer.parseInt(tokens[0]);
		}catch(Exception e){
			logException(e);
		}
		return 0;
	}




	/**
	 * A driver in the download folder takes precedence over the bundled one and is recorded for
	 * getDownloadedChromeDriver. Any platform other than Linux or Mac is treated as Windows.
	 */
	public void setChromeDriverPath(){

		//check if already set in jvm properties
		if (OSUtils.checkPathAlreadySet(CHROME_DRIVER_KEY)) return;

		String cdriver = null;
		if(Platform.getCurrent().compareTo(Platform.LINUX)==0){
			// Any os.arch containing "64", such as "amd64", selects the 64-bit Linux driver; the
			// 32-bit branch never checks the download folder.
			if((System.getProperty("os.arch")).indexOf("64")>-1){

				if(downloadedFileExist(getDownloadDirPath()+File.separator+CHROME_LINUX64_DRIVER)){
					downloadedChromeDriverName = getDownloadDirPath()+File.separator+CHROME_LINUX64_DRIVER;
					cdriver = downloadedChromeDriverName;
				}

				else
					cdriver= getDriversPath()+File.separator+CHROME_LINUX64_DRIVER;
			}
			else
				cdriver= getDriversPath()+File.separator+CHROME_LINUX32_DRIVER;
		}else if(Platform.getCurrent().compareTo(Platform.MAC)==0){

			if(downloadedFileExist(getDownloadDirPath()+File.separator+CHROME_MAC_DRIVER)){
				downloadedChromeDriverName = getDownloadDirPath()+File.separator+CHROME_MAC_DRIVER;
				cdriver = downloadedChromeDriverName;
			}
			else
				cdriver= getDriversPath()+File.separator+CHROME_MAC_DRIVER;
		}
		else {

			if(downloadedFileExist(getDownloadDirPath()+File.separator+CHROME_WIN_DRIVER+WIN_DRIVER_EXT)){
				downloadedChromeDriverName = getDownloadDirPath()+File.separator+CHROME_WIN_DRIVER+WIN_DRIVER_EXT;
				cdriver = downloadedChromeDriverName;
			}

			else
				cdriver= getDriversPath()+File.separator+CHROME_WIN_DRIVER+WIN_DRIVER_EXT;
		}

		logger.log(Level.INFO,"Chrome driver path set to :  {0}",new Object[]{cdriver});
		setUpDriverExe(CHROME_DRIVER_KEY, cdriver);
	}

	/**
	 * Shares IE_DRIVER_KEY with setIE64DriverPath, so once either has set it the other returns
	 * early.
	 */
	public void setIEDriverPath(){
		if (OSUtils.checkPathAlreadySet(IE_DRIVER_KEY)) return;
		setUpDriverExe(IE_DRIVER_KEY, getDriversPath()+File.separator+IE_DRIVER);
	}

	/**
	 * Same as setIEDriverPath but with the x64 driver file.
	 */
	public void setIE64DriverPath(){
		if (OSUtils.checkPathAlreadySet(IE_DRIVER_KEY)) return;
		setUpDriverExe(IE_DRIVER_KEY, getDriversPath()+File.separator+IE_DRIVER_64);
	}


	/**
	 * Unlike the other setters it does no already-set check. It records a downloaded Edge driver
	 * for getDownloadedEdgeDriver, but the property is always built from the bundled drivers
	 * folder. On a platform that matches no branch, nothing is set.
	 */
	public void setEdgeDriverPath(){
		String path=getDriversPath()+File.separator;
		if(Platform.getCurrent().compareTo(Platform.MAC)==0){

			if(downloadedFileExist(getDownloadDirPath()+File.separator+EDGE_MAC_DRIVER)){
				downloadedEdgeDriverName = getDownloadDirPath()+File.separator+EDGE_MAC_DRIVER;
			}
			setUpDriverExe(EDGE_DRIVER_KEY, path+EDGE_MAC_DRIVER);
		}
		else if(Platform.getCurrent().compareTo(Platform.LINUX)==0){

			if(downloadedFileExist(getDownloadDirPath()+File.separator+EDGE_LINUX_DRIVER)){
				downloadedEdgeDriverName = getDownloadDirPath()+File.separator+EDGE_LINUX_DRIVER;
			}
			setUpDriverExe(EDGE_DRIVER_KEY, path+EDGE_LINUX_DRIVER);
		}
		else if(Platform.getCurrent().family().compareTo(Platform.WINDOWS)==0  || Platform.getCurrent().compareTo(Platform.WINDOWS)==0){
				if(downloadedFileExist(getDownloadDirPath()+File.separator+EDGE_DRIVER)){
					downloadedEdgeDriverName = getDownloadDirPath()+File.separator+EDGE_DRIVER;
				}
				setUpDriverExe(EDGE_DRIVER_KEY, path+EDGE_DRIVER);
		}
	}

	/**
	 * Returns a boxed Boolean, which the if conditions unbox.
	 */
	private Boolean downloadedFileExist(String path){
		File f = new File(path);
		return f.exists();
	}

	/**
	 * First, on a 32-bit JVM under 64-bit Windows, it points webdriver.firefox.bin at whichever
	 * install exists, unless that property is already set. It then picks a gecko driver file whose
	 * name carries a suffix for the detected Firefox major version.
	 */
	public void setGeckoDriverPath(){
		//32 bit JRE on 64 bit Windows: set the firefox binary explicitly
		if(OSUtils.is64bitOS() && OSUtils.is32BitJdk() && Platform.WINDOWS == OSUtils.CURRENT_PLATFORM){
			String path =null;
			if(new File(FIREFOX_64_PATH).exists()){
				path=FIREFOX_64_PATH;
			}else if(new File(FIREFOX_32_PATH).exists()){
				path=FIREFOX_32_PATH;
			}
			if(!OSUtils.checkPathAlreadySet("webdriver.firefox.bin")){
				logger.log(Level.INFO, "32 bit JRE used on 64 bit Windows, FF path: {0}", path);
				if(path != null)
					System.setProperty("webdriver.firefox.bin", path);
			} else {
				logger.log(Level.INFO, "Firefox bin is already set to: {0}",System.getProperty("webdriver.firefox.bin"));
			}
		}

		// The firefox.bin step above still runs even when the driver key is already set.
		if (OSUtils.checkPathAlreadySet(FF_DRIVER_KEY)) return;

		// Stays -1 if reading or parsing the version fails, which yields an empty suffix and the
		// unsuffixed driver name.
		int ffmajorVersion=-1;
		try {
			ffmajorVersion = getFirefoxMajorVersion();
		} catch (IOException | NumberFormatException e) {
			logger.log(Level.WARNING,"",e);
		}
		// Example: output "Mozilla Firefox 68.0.1" gives major 68 and suffix "_0_26". On 64-bit
		// Windows with a 64-bit JVM that becomes "x64_geckodriver_0_26.exe".
		String driverVersion = getGeckoDriverVersion(ffmajorVersion);
		String driverName = getGeckoDriverProcessName(driverVersion);
		String path = "";
		// With an unknown platform the name is null and the property is set to the empty path.
		if(driverName != null)
			path= getDriversPath()+File.separator+driverName;

		logger.log(Level.INFO, "Firefox major {0}",new Object[]{ffmajorVersion});
		logger.log(Level.INFO,"Setting driver path : {0}",path);
		setUpDriverExe(FF_DRIVER_KEY, path);
	}

	/**
	 * Unlike setGeckoDriverPath, this reads an environment variable, not a system property, named
	 * webdriver.firefox.bin. On Windows with neither install present, the path passed on stays
	 * null.
	 */
	public void setFirefoxBinaryOptions(FirefoxOptions options) {
		String path = null;
		if(System.getenv("webdriver.firefox.bin") != null)
			path = System.getenv("webdriver.firefox.bin");
		else if (Platform.WINDOWS == OSUtils.CURRENT_PLATFORM) {
			if (new File(FIREFOX_64_PATH).exists()) {
				path = FIREFOX_64_PATH;
			} else if (new File(FIREFOX_32_PATH).exists()) {
				path = FIREFOX_32_PATH;
			}

		} else if (Platform.MAC == OSUtils.CURRENT_PLATFORM) {
			path = FIREFOX_MAC_PATH;
		}else{
			path = FIREFOX_LINUX_PATH;
		}

		options.setBinary(path);
	}

	/**
	 * Mirrors setFirefoxBinaryOptions: the webdriver.opera.bin environment variable first, then
	 * the installed 64-bit or 32-bit path on Windows, otherwise a fixed Mac or Linux path.
	 */
	public void setOperaBinaryOptions(OperaOptions options) {
		String path = null;
		if(System.getenv(OPERA_BROWSER_BINARY) != null)
			path = System.getenv(OPERA_BROWSER_BINARY);
		else if (Platform.WINDOWS == OSUtils.CURRENT_PLATFORM) {
			if (new File(OPERA_64_PATH).exists()) {
				path = OPERA_64_PATH;
			} else if (new File(OPERA_32_PATH).exists()) {
				path = OPERA_32_PATH;
			}

		} else if (Platform.MAC == OSUtils.CURRENT_PLATFORM) {
			path = OPERA_MAC_PATH;
		}else{
			path = OPERA_LINUX_PATH;
		}

		options.setBinary(path);
	}



	/**
	 * Maps a Firefox major version to a driver file suffix. For example 60–76 give "_0_26", 59
	 * gives "_0_21", 54–58 give "_0_18" and 48–53 give "_0_15". Anything else, including -1, gives
	 * "".
	 */
	private static String getGeckoDriverVersion(int browVersion) {
		String driverVersion ="";
		if((browVersion>=60)&&(browVersion<77)){
			driverVersion = "_0_26";
		}
		else if((browVersion>58)&&(browVersion<60)){
			driverVersion = "_0_21";
		}else if((browVersion>53)&&(browVersion<=58)){
			driverVersion = "_0_18";
		}else if((browVersion>=48)&&(browVersion<=53)){
			driverVersion = "_0_15";
		}
		return driverVersion;
	}

	/**
	 * Records a downloaded Opera driver for getDownloadedOperaDriver, but the property is always
	 * built from the bundled drivers folder.
	 */
	public void setOperaDriverPath() {
		// check if already set in jvm properties
		if (OSUtils.checkPathAlreadySet(OPERA_DRIVER_KEY))
			return;
		String path = getDriversPath() + File.separator;
		if (Platform.getCurrent().compareTo(Platform.LINUX) == 0) {

			if (downloadedFileExist(getDownloadDirPath() + File.separator + OPERA_LINUX_DRIVER)) {
				downloadedOperaDriverName = getDownloadDirPath() + File.separator + OPERA_LINUX_DRIVER;
			}
			path += OPERA_LINUX_DRIVER;
		} else if (Platform.getCurrent().compareTo(Platform.MAC) == 0) {

			if (downloadedFileExist(getDownloadDirPath() + File.separator + OPERA_MAC_DRIVER)) {
				downloadedOperaDriverName = getDownloadDirPath() + File.separator + OPERA_MAC_DRIVER;
			}
			path += OPERA_MAC_DRIVER;
		} else {

			if (downloadedFileExist(getDownloadDirPath() + File.separator + OPERA_DRIVER_NAME + WIN_DRIVER_EXT)) {
				downloadedOperaDriverName = getDownloadDirPath() + File.separator + OPERA_DRIVER_NAME + WIN_DRIVER_EXT;
			}
			path += OPERA_DRIVER_NAME + WIN_DRIVER_EXT;
		}
		setUpDriverExe(OPERA_DRIVER_KEY, path);
	}

	/**
	 * Sets the POSIX mode rwxr-xr-x. Failures, including a file system without POSIX attributes,
	 * are printed and ignored.
	 */
	private void setFullPermissions(File f){
		try{
			Path path = Paths.get(f.getAbsolutePath());
	        Set<PosixFilePermission> permissions = PosixFilePermissions.fromString("rwxr-xr-x");
	        Files.setPosixFilePermissions(path, permissions);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Publishes key as a system property pointing at the driver or, when a script file exists, at
	 * a wrapper script. The property is always set, even if the driver file is missing.
	 */
	private void setUpDriverExe(String key,String exepath){
		logger.log(Level.INFO,"Setting up driver key {0}",key);
		String pathToSet = exepath;
		File driverFile = new File(exepath);
		//Mac and Linux script file needs +x rights
		
		String ext = (OSUtils.CURRENT_PLATFORM==Platform.WINDOWS)?".bat":".sh"; 
		// The script is named after the driver file up to its first dot plus .bat or .sh. For
		// example "x64_geckodriver_0_26.exe" becomes "x64_geckodriver_0_26.bat" in java.io.tmpdir.
		String tempDir = System.getProperty("java.io.tmpdir");
		String drivername = driverFile.getName();
		if(drivername.indexOf(".")!=-1)
			drivername = drivername.substring(0, drivername.indexOf("."));
		File scriptFile = new File(tempDir,drivername+ext);
		// Locks the shared map so concurrent setters do not interleave reads of it while writing
		// scripts.
		synchronized(driverScripts){
			String scriptPattern = driverScripts.get(key);
			if(scriptPattern !=null){
				// The parent folder is passed as a File and formatted through its string form into
				// {1}.
				String script = MessageFormat.format(scriptPattern, driverFile.getName(),driverFile.getParentFile());
				try {
					logger.log(Level.INFO,"Writing script file {0}",scriptFile);
					// Truncates any earlier script of the same name, so the last driver set for a
					// given name wins.
					Files.write(scriptFile.toPath(), script.getBytes(),StandardOpenOption.CREATE,StandardOpenOption.WRITE,StandardOpenOption.TRUNCATE_EXISTING);
					driverScripts.remove(key+OSUtils.CURRENT_PLATFORM);
				} catch (IOException e) {
					logException(e);
				}
				// Scripts and drivers need execute rights before the shell can run them; this only
				// applies on Mac and Unix.
				if((Platform.MAC == OSUtils.CURRENT_PLATFORM || Platform.UNIX == OSUtils.CURRENT_PLATFORM ) && scriptFile.exists() && !scriptFile.canExecute()){
					setFullPermissions(scriptFile);
				}
			}
		}
		// Checked after the lock: any existing file of that name in the temp folder, whether
		// written now or by an earlier run, replaces the driver path.
		if(scriptFile.exists())
			pathToSet=scriptFile.getAbsolutePath();
		if((Platform.MAC == OSUtils.CURRENT_PLATFORM || Platform.UNIX == OSUtils.CURRENT_PLATFORM ) && driverFile.exists() && !driverFile.canExecute()){
			setFullPermissions(driverFile);
		}
		logger.log(Level.INFO,"Driver set to {0}",pathToSet);
		System.setProperty(key,pathToSet);
	}	

	@SuppressWarnings("unused")
	private String detectLinuxDistribution() {

		BufferedReader bri = null;

		String distro = "";
		String[] cmd = { "/bin/sh",	"-c", "cat /etc/*-release" };
		try {
			Process proc = java.lang.Runtime.getRuntime().exec(cmd);

			bri = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String inLine = "";
			StringBuilder sb = new StringBuilder();
			while ((inLine = bri.readLine()) != null) {
				sb.append(inLine);
			}
			if (sb.indexOf("Ubuntu") >= 0)
				distro = LINUX_UBUNTU;
			else if (sb.indexOf("Red Hat") >= 0)
				distro = LINUX_RHEL;

		} catch (IOException e) {
			logException(e);

		} finally {
			if (bri != null) {
				try {
					bri.close();
				} catch (IOException e) { /*ignore*/}
			}
		}
		return distro;
	}

	/**
	 * On Windows this returns null when neither install exists; on platforms other than Windows,
	 * Mac or Unix it returns "".
	 */
	private String getFirefoxPath() {

		String path = null;
		switch (OSUtils.CURRENT_PLATFORM) {
		case WINDOWS:
			if (new File(FIREFOX_64_PATH).exists()) {
				path = FIREFOX_64_PATH;
			} else if (new File(FIREFOX_32_PATH).exists()) {
				path = FIREFOX_32_PATH;
			}
			break;
		case MAC:
			path = FIREFOX_MAC_PATH;
			break;
		case UNIX:
			path = FIREFOX_LINUX_PATH;
			break;
		default:
			path= "";
		}
		return path;

	}

	/**
	 * Runs Firefox with -version and joins its output lines with no separator before extracting
	 * the version. The result is cached in the static field, so the flag only matters on a run
	 * that actually launches Firefox.
	 */
	public String getFirefoxVersion(boolean withNoDeelvate) throws IOException{

		if(firefoxVersion==null || firefoxVersion.equals("")){
			
			List<String> command = new ArrayList<String>();
			String FFPath=getFirefoxPath();
			// A null path returns the cached value unchanged, which is null or "".
			if(FFPath==null)
				return firefoxVersion;
			command.add(FFPath);
			command.add("-version");
			if(withNoDeelvate){
				command.add("-no-deelevate");
			}
			
			command.add("| more");
			ProcessBuilder pb = new ProcessBuilder(command);
			logger.log(Level.INFO, "Running command {0}",command);
			Process process = pb.start();


			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			StringBuilder builder = new StringBuilder();
			String line = null;
			try {
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} finally {
				reader.close();
				process.destroy();
			}

			// An empty result leaves the cache empty, so the next call runs Firefox again.
			firefoxVersion = extractFirefoxBrowserVersion(builder.toString());
		}

		logger.log(Level.INFO, "Firefox version : {0}",firefoxVersion);

		return firefoxVersion;
	}

	/**
	 * Retries with the extra flag when the first run yields nothing. It throws
	 * NumberFormatException if the version is still empty or not numeric.
	 */
	public int getFirefoxMajorVersion() throws IOException{
		String version = getFirefoxVersion(false);
		if(version==null || version.equals(""))
			version = getFirefoxVersion(true);

		return extractFirefoxBrowserMajorVersion(version);
	}

	/**
	 * Keeps the text before the first dot, so "91.0.2" gives 91 and "91" gives 91; an empty string
	 * makes parseInt throw.
	 */
	private static int extractFirefoxBrowserMajorVersion(String browserVersion){

		int version = -1;
		browserVersion = extractFirefoxBrowserVersion(browserVersion);
		int index = browserVersion.indexOf(".");
		if(index==-1){
			version = Integer.parseInt(browserVersion);
		}else{
			browserVersion = browserVersion.substring(0,index);
			version = Integer.parseInt(browserVersion);

		}

		return version;
	}
	/**
	 * Drops everything up to and including "Mozilla Firefox" and trims the rest, so "Mozilla
	 * Firefox 91.0" gives "91.0". Null or blank input gives "". Applying it twice returns the same
	 * value.
	 */
	private static String extractFirefoxBrowserVersion(String browserVersion){
		if ((browserVersion != null) && (!"".equals(browserVersion.trim()))) {

			if(browserVersion.contains(MOZILLA_FIREFOX)){
				browserVersion = browserVersion.substring(browserVersion.indexOf(MOZILLA_FIREFOX));
				browserVersion = browserVersion.replace(MOZILLA_FIREFOX, "");
			}
			browserVersion = browserVersion.trim();
		}
		else
			browserVersion = "";
		return browserVersion;

	}

	/**
	 * On Windows the x64 build is chosen only when both the OS and the JVM are 64-bit, while on
	 * Unix only the OS is checked. It returns null on other platforms.
	 */
	private static String  getGeckoDriverProcessName(String driverVersion){
		String name=null;
		switch (OSUtils.CURRENT_PLATFORM) {

		case WINDOWS:
			name= ((OSUtils.is64bitOS() && !OSUtils.is32BitJdk()))?FF_WIN64_DRIVER:FF_WIN32_DRIVER;
			name+=driverVersion + WIN_DRIVER_EXT;
			break;
		case MAC:
			name= FF_MAC_DRIVER + driverVersion;
			break;
		case UNIX: 
			name=(OSUtils.is64bitOS())?FF_LINUX64_DRIVER:FF_LINUX32_DRIVER;
			name+=driverVersion ;
			break;
		default :
			//no-op
		}
		return name;
	}

	/**
	 * Rebuilds the gecko driver name from the cached Firefox version, so a version must have been
	 * read first. A null or empty cache makes the major-version parse throw NumberFormatException.
	 */
	public static boolean killGeckoDrivers(){
		boolean ret = false;
		int ffmajorVersion = extractFirefoxBrowserMajorVersion(firefoxVersion);
		String driverVersion = getGeckoDriverVersion(ffmajorVersion);
		String name = getGeckoDriverProcessName(driverVersion);
		if(name!=null)
			ret = OSUtils.killAllProcesses(name);
		return ret;
	}

	/**
	 * Kills processes named after the last path segment of the Edge driver property. For example
	 * "C:\\x\\msedgedriver.exe" gives "msedgedriver.exe"; a property that is unset or ends with a
	 * separator kills nothing.
	 */
	public static boolean killEdgeDrivers(){
		boolean ret = false;
		String edgedriver = System.getProperty(EDGE_DRIVER_KEY);
		if(edgedriver!=null){
			int i = edgedriver.lastIndexOf(File.separatorChar);
			if(i>-1 && (i+1)<edgedriver.length()){
				String efile = edgedriver.substring(i+1, edgedriver.length());
				ret = OSUtils.killAllProcesses(efile);
			}
		}
		return ret;
	}

	public static boolean killSafariDrivers(){

		return OSUtils.killSafariDrivers();
	}

	public static boolean closeAutomatedSafariOnMac(){
		boolean ret = false;
		if(Platform.MAC == OSUtils.CURRENT_PLATFORM)
			ret = OSUtils.closeAutomatedSafariBrowsers();

		return ret;

	}

	/**
	 * Returns false when no name applies, such as on Mac before getInstance has set
	 * CHROME_MAC_DRIVER.
	 */
	public static boolean closeChromeDriver(){
		String processName =null;
		boolean ret = false;
		if(Platform.WINDOWS == OSUtils.CURRENT_PLATFORM)
			processName = CHROME_WIN_DRIVER + WIN_DRIVER_EXT;
		else if(Platform.MAC == OSUtils.CURRENT_PLATFORM){
			processName  =CHROME_MAC_DRIVER;
		}else if( Platform.LINUX == OSUtils.CURRENT_PLATFORM){
			// This check uses > 0 rather than > -1, so an os.arch that starts with "64" selects
			// the 32-bit name here.
			if((System.getProperty("os.arch")).indexOf("64")>0)
				processName = CHROME_LINUX64_DRIVER;
			else
				processName = CHROME_LINUX32_DRIVER;
		}

		if(processName!=null)
			ret = OSUtils.killAllProcesses(processName);

		return ret;
	}
	/**
	 * Covers only Windows and Mac; on any other platform it returns false without killing
	 * anything.
	 */
	public static boolean closeEdgeDriver(){
		String processName =null;
		boolean ret = false;
		if(Platform.WINDOWS == OSUtils.CURRENT_PLATFORM)
			processName = EDGE_DRIVER;
		else if(Platform.MAC == OSUtils.CURRENT_PLATFORM){
			processName  =EDGE_MAC_DRIVER;
		}

		if(processName!=null)
			ret = OSUtils.killAllProcesses(processName);

		return ret;
	}

	/**
	 * Uses the fixed driver file name for each of Windows, Mac and Linux, and returns false on any
	 * other platform.
	 */
	public static boolean closeOperaDriver(){
		String processName = null;
		boolean ret = false;
		if (Platform.WINDOWS == OSUtils.CURRENT_PLATFORM) {
			processName = OPERA_DRIVER_NAME + WIN_DRIVER_EXT;
		} else if (Platform.MAC == OSUtils.CURRENT_PLATFORM) {
			processName = OPERA_MAC_DRIVER;
		} else if (Platform.LINUX == OSUtils.CURRENT_PLATFORM) {
			processName = OPERA_LINUX_DRIVER;
		}

		if (processName != null)
			ret = OSUtils.killAllProcesses(processName);
		return ret;
	}




	private static String extractChromiumBasedEdgeVersionIfExists() throws IOException {
		String versionStr = "";
		Process proc = java.lang.Runtime.getRuntime().exec(getCmdForChromiumBasedEdgeBrowserVersion());
		BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		StringBuilder builder = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			if(!line.isEmpty() && Integer.parseInt(line.substring(8, 10)) >=71 ){
                            builder.append(line.substring(8).trim());
			} 

		}
		versionStr = builder.toString().split("\\.")[0];		
		return versionStr;
	}

	private static String getCmdForChromiumBasedEdgeBrowserVersion() {
		return "wmic datafile where name=\"C:\\\\Program Files (x86)\\\\Microsoft\\\\Edge\\\\Application\\\\msedge.exe\" get Version /value";

	}

	private static String extractEdgeBrowserVersion(String browserVersion){

		if ((browserVersion != null) && (!"".equals(browserVersion.trim()))&& browserVersion.contains("MicrosoftEdge_")) {
			String PRODUCTVERSION="MicrosoftEdge_";

			browserVersion = browserVersion.split(PRODUCTVERSION)[1];
			browserVersion = browserVersion.split("\\.")[0];
			browserVersion = browserVersion.trim();
		}
		else
			browserVersion="";

		return browserVersion;
	}

	private static final Random random = new Random();

	/**
	 * Math.abs of a random long; Long.MIN_VALUE is the one input that Math.abs returns unchanged,
	 * and so still negative.
	 */
	public static long generateNativeHandle() {
		return Math.abs(random.nextLong());
	}
	/**
	 * Null until a setter finds a downloaded driver file; each of these three getters reflects the
	 * most recent such find.
	 */
	public String getDownloadedEdgeDriver() {
		return downloadedEdgeDriverName;

	}


	public String getDownloadedOperaDriver() {
		return downloadedOperaDriverName;

	}

	public String getDownloadedChromeDriver() {
		return downloadedChromeDriverName;

	}

	/**
	 * Assigns the field, which findDownloadDirPath has also already set.
	 */
	private void initDownloadDirPath() {
		downloadDrivePath = findDownloadDirPath(TokenUtils.FT_VENDOR,TokenUtils.FT_PROD_ACRONYM);

	}

	/**
	 * The folder is under ProgramData on Windows, the user's Library folder on Mac and /etc/opt on
	 * Unix, each as org/productName/configuration. On other platforms the path stays null, so new
	 * File throws and the catch falls back to java.io.tmpdir.
	 */
	private String findDownloadDirPath(String org, String productName) {
		try {
			// Windows is detected by platform family here, while Mac and Unix compare
			// OSUtils.CURRENT_PLATFORM directly.
			if (Platform.WINDOWS.equals(Platform.getCurrent().family())) {
				downloadDrivePath = System.getenv("ProgramData") + File.separator + org + File.separator + productName
						+ File.separator + "configuration";
			} else if (Platform.MAC.equals(OSUtils.CURRENT_PLATFORM)) {
				downloadDrivePath = System.getProperty("user.home") + File.separator + "Library" + File.separator + org
						+ File.separator + productName + File.separator + "configuration";
			} else if (Platform.UNIX.equals(OSUtils.CURRENT_PLATFORM)) {
				downloadDrivePath = "/etc" + File.separator + "opt" + File.separator + org + File.separator + productName
						+ File.separator + "configuration";
			}
			File newDir = new File(downloadDrivePath);
			boolean dirCreated = false;
			// Creates the whole folder chain when missing. An existing path counts as success even
			// if it is not a directory.
			if (!newDir.exists()) {
				dirCreated = newDir.mkdirs();
			} else {
				dirCreated = true;
			}
			// mkdirs returns false when creation fails, for example without write access to the
			// system folder, so the temp directory is used instead.
			if (!dirCreated) {
				downloadDrivePath = System.getProperty("java.io.tmpdir");
			}
			System.out.println("Info : WebdriverUtils - findDownloadDirPath - downloadDrivePath set to " + downloadDrivePath);
		} catch (Exception e) {
			System.out.println("Exception in WebdriverUtils - findDownloadDirPath "+ e.getMessage());
			downloadDrivePath = System.getProperty("java.io.tmpdir");
		}
		return downloadDrivePath;
	}

	public String getDownloadDirPath() {
		return downloadDrivePath;
	}

	/**
	 * Returns the Mac Chrome driver name only; it is null on other platforms or before getInstance
	 * has run.
	 */
	public String getChromeDriverName(){
		return CHROME_MAC_DRIVER;
	}
}
