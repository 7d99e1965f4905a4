package com.ibm.rational.test.rtw.webgui.selenium;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openqa.selenium.Platform;

/**
 * Utility class for webdrivers loading/path creation etc
 *
 */
public class WebdriverUtils {

	public static final String CHROME_WIN_DRIVER = "chromedriver";//$NON-NLS-1$
	public static final String CHROME_WIN_DRIVER_EXT = ".exe";//$NON-NLS-1$
	public static final String CHROME_LINUX32_DRIVER = "linux_chromedriver";//$NON-NLS-1$
	public static final String CHROME_LINUX64_DRIVER = "linux_x64_chromedriver";//$NON-NLS-1$
	public static final String CHROME_MAC_DRIVER = "mac_chromedriver";//$NON-NLS-1$
	public static final String CHROME_DRIVER_KEY = "webdriver.chrome.driver";//$NON-NLS-1$
	public static final String IE_DRIVER = "IEDriverServer.exe";//$NON-NLS-1$
	public static final String IE_DRIVER_64 = "x64_IEDriverServer.exe";//$NON-NLS-1$
	public static final String EDGE_DRIVER = "MicrosoftWebDriver.exe";//$NON-NLS-1$
	public static final String FF_DRIVER_KEY = "webdriver.gecko.driver";
	public static final String USE_FF_LEGACY_DRIVER_BELOW = "webui.legacy.ffversion";
	private static final String FF_WIN32_DRIVER = "geckodriver.exe";//$NON-NLS-1$
	private static final String FF_WIN64_DRIVER = "x64_geckodriver.exe";
	public static final String FF_LINUX32_DRIVER = "linux_geckodriver";
	public static final String FF_LINUX64_DRIVER = "linux_x64_geckodriver";
	public static final String FF_MAC_DRIVER = "mac_geckodriver";

	private static String firefoxVersion;
	/**
	 * Firefox majors above this value get webdriver.gecko.driver; this value and below get
	 * webdriver.firefox.marionette. It is overridden by the system property, then the environment
	 * variable; a non-numeric value is ignored and 47 stays.
	 */
	private static int ffVersionUseLegacyDriver = 47;
	private void initLegacyFirefoxVersion() {
		String ffver = System.getProperty(USE_FF_LEGACY_DRIVER_BELOW);
		if (ffver == null ) ffver = System.getenv(USE_FF_LEGACY_DRIVER_BELOW);
				
		if (ffver != null) {
			try {
				ffVersionUseLegacyDriver = Integer.parseInt(ffver);
			} catch (NumberFormatException ignore) {
				
			}
		}
	}

	public static final String IE_DRIVER_KEY = "webdriver.ie.driver";//$NON-NLS-1$
	public static final String DRIVERS_PATH_KEY = "webdriverspath";//$NON-NLS-1$
	public static final String EDGE_DRIVER_KEY = "webdriver.edge.driver";//$NON-NLS-1$
	public static final String PHANTOMJS_DRIVER = "phantomjs.exe";//$NON-NLS-1$
	public static final String PHANTOMJS_DRIVER_KEY = "phantomjs.binary.path";//$NON-NLS-1$
	public static final String PHANTOMJS_LINUX_DRIVER_PREFIX = "linux";//$NON-NLS-1$
	public static final String PHANTOMJS_LINUX_DRIVER_POSTFIX = "phantomjs";//$NON-NLS-1$
	public static final String LINUX_RHEL = "rhel";//$NON-NLS-1$
	public static final String LINUX_UBUNTU = "ubuntu";//$NON-NLS-1$
	public static final String DRIVERS = "drivers";//$NON-NLS-1$
	private String driversPath;
	private static final String CHROME_VERSION_ENV_PROPERTY = "RTW_CHROME_BROWSER_VERSION";//$NON-NLS-1$
	private static Logger logger = Logger.getLogger(WebdriverUtils.class.getName());
	private WebdriverUtils() { 
		// Removes every handler on the shared static logger. Handlers added with addLogHandler
		// before the first getInstance call are dropped.
		initLogger(); 
		// Must run before initDriversPath, because that call ends in setGeckoDriverPath, which
		// compares against ffVersionUseLegacyDriver.
		initLegacyFirefoxVersion();
		this.initDriversPath(null);
	}
	
	public static WebdriverUtils getInstance() {
		return WebdriverUtilsHolder.INSTANCE; 
	}
	
	private void initLogger() {
		Handler handlers[] = logger.getHandlers();
		
		if ( handlers != null ) {
			for(Handler h:handlers) {
				logger.removeHandler(h);
			}
		}
		
		logger.setLevel(Level.INFO);
	}
	
	public void addLogHandler(Handler handler) {
		logger.addHandler(handler);
	}
	
	private void logException( Throwable t ) {
		logger.log(Level.WARNING,"", t);
	}

	/**
	 * Return the folder url containing webdriver binaries. Logic to get path to drivers:
	 * 
	 * 1) Plugin resolver that provide base url for plugin context to get base url and the resolve url  
	 * 2) If there is a plugin installed, we should have rtw_webgui_selenium jar module.We take the path to 
	 * this bundle and get the drivers folder. 
	 *    It could be installed in special location such as lib/ or it could be under rptruntime installation. Look into both places.
	 * 3) In all other situation, should be a reference to the project where rtw_webgui_selenium jar module. It could be inside or bin folder or within 
	 * WEB-INF/lib folder.   
	 *    
	 * @param resolver handler to plugin resolver, if null this is running without running in a plugin context 
	 * @return cannonical path to web driver folder 
	 */
	private URL getDriversURL(PathResolver resolver) {
		URL drivers = null;
		boolean bPluginFolder = false;
		try {
			File file = null;
			URL pluginURL = null;
			
			// A resolver base URL is treated as the plugin folder itself, so the drivers folder is
			// looked for directly inside it, without going to the parent.
			if ( resolver != null ) {
				pluginURL = resolver.getBaseURL();
				bPluginFolder = true;
			} 
			
			// Without a resolver URL, use the jar or class folder this class was loaded from.
			if ( pluginURL == null ) {
				try {
					pluginURL = this.getClass().getProtectionDomain().getCodeSource().getLocation();
				} catch (Exception e) {
					pluginURL = null;
				}
			}
			
			if ( pluginURL != null && pluginURL.getFile() != null ) {
				
				// URL paths escape characters, e.g. "My%20Dir" must become "My Dir" before File
				// can find it.
				file = new File( URLDecoder.decode(pluginURL.getFile(), "UTF-8") );
				
				if ( file != null && file.exists() ) {
					// A "bin" class folder or the selenium jar sits next to the drivers folder, so
					// step up one level first.
					if ( file.getName().equals( "bin" )//$NON-NLS-1$
							|| ( file.getName().equals( "rtw_webgui_selenium.jar" )) || bPluginFolder ) {//$NON-NLS-1$
						/* probably running straight from a java project else should be installed in rational suite runtime */
						if ( !bPluginFolder ) {
							file = file.getParentFile();
						}
						
						// listFiles returns null when file is not a directory; the resulting
						// exception is caught below.
						File[] files = file.listFiles(new FilenameFilter() {
							public boolean accept(File dir, String name) {
								if (name.equals(DRIVERS)) {
									return true;
								}
								return false;
							} });
						// With no "drivers" child, the parent or plugin folder itself is used as
						// the drivers path.
						if ( files.length == 1) {
							file = files[0];
						} 
					} else if ( file.getName().endsWith( ".jar" ) ) {
						file = file.getParentFile();
						if ( file.getName().equals( "rptruntime" ) ) {//$NON-NLS-1$
							file = file.getParentFile();
						}
					}
				}
			}
			
			// If no location was found, file is null and the NullPointerException is logged. The
			// method then returns null, and setDriversPath leaves driversPath unset.
			File driverFolder = new File( file.getCanonicalPath() );
			
			drivers = driverFolder.toURI().toURL();
		} catch (Exception e) {
			logException(e);
		}
		
		return drivers;
	}
	
	

	/**
	 * Can be called again with a resolver. The resolved URL replaces the default only when it is
	 * non-null. Driver keys already pointing at existing files keep their values, because each
	 * setter returns early through checkPathAlreadySet.
	 */
	void initDriversPath(PathResolver resolver) {
		URL durl = getDriversURL( resolver );
		if ( resolver != null ) {
			URL u = resolver.resolve(durl);
			if ( u != null ) {
				durl = u;
			}
		}
		this.setDriversPath( durl );
	}

	/**
	 * Store the folder containing webdriver binaries and set the default driver paths
	 * 
	 * @param bundleURL url of the web driver folder, ignored if null 
	 */
	private void setDriversPath(URL bundleURL) {
		if ( bundleURL != null ) {
			try {
				String file = URLDecoder.decode(bundleURL.getFile(), "UTF-8");
				this.driversPath = new File(file).getAbsolutePath();
				
				// Publishes the resolved folder as the "webdriverspath" system property.
				System.setProperty(DRIVERS_PATH_KEY, this.driversPath);
				
				this.setDefaultDrivers();
			} catch (Exception e) {
				logException(e);
			}
		}
	}
	
	private void setDefaultDrivers() {
		this.setChromeDriverPath ();
		this.setIEDriverPath ();
		this.setEdgeDriverPath ();
		this.setGeckoDriverPath ();
	}
	
	public String getDriversPath() {
		return driversPath;
	}
	

	public String getEdgeDriverPath() {
		// On 64-bit Windows, ProgramFiles(x86) is defined and is preferred.
		if (System.getProperty("os.name").contains("Windows")) { //$NON-NLS-1$ //$NON-NLS-2$
			String path_64bit = System.getenv("ProgramFiles(x86)");//$NON-NLS-1$
			if (path_64bit != null) {
				return path_64bit+File.separator+"Microsoft Web Driver"; //$NON-NLS-1$
			} else {
				return System.getenv("ProgramFiles")+File.separator+"Microsoft Web Driver";//$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			// setEdgeDriverPath then builds a path starting with "null", which does not exist, so
			// it returns false.
			return null;
		}
	}
	
	/**
	 * Get the major part of the version e.g. 41 from 41.0.2272.118
	 * @param version base version
	 * @return major version number 
	 */
	private int getVersion(String version) {
		try {
		 if ( version == null) return 0;
		 // "41.0.2272.118" yields 41. Non-numeric text is logged and yields 0.
		 return Integer.parseInt(version.split("\\.")[0]);
		} catch (Exception e) {
			logException(e);
			return 0;
		}
	}
	
	/**
	 * Add a suffix for chrome environment variable build. 
	 * Map major version no to driver suffix
	 * @return driver suffix, empty if none applies
	 */
	private String getChromeDriverVersion() {
		// Example: RTW_CHROME_BROWSER_VERSION "49.0.1" maps to "_2_20", giving
		// chromedriver_2_20.exe on Windows. Majors above 52, or unparseable values (0), get no
		// suffix.
		String driverVersion = "";//$NON-NLS-1$
		String st = System.getenv( CHROME_VERSION_ENV_PROPERTY );
		if ( st != null && !st.isEmpty() ) {
			int browVersion = getVersion(st);
			
			if ( browVersion > 50 && browVersion <= 52 ) {
				driverVersion = "_2_22";//$NON-NLS-1$
			} else if ( browVersion > 45 && browVersion <= 50 ) {
				driverVersion = "_2_20";//$NON-NLS-1$
			} else if ( browVersion > 42 && browVersion <= 45 ) {
				driverVersion = "_2_16";//$NON-NLS-1$
			} else if ( browVersion > 35 && browVersion <= 42 ) {
				driverVersion = "_2_10";//$NON-NLS-1$
			} else if ( browVersion != 0 && browVersion <= 35 ) {
				driverVersion = "_2_8";//$NON-NLS-1$
			}
		}
		
		return driverVersion;
	}
	
	/**
	 * A system property wins over an environment variable, and either counts only if the file
	 * exists. An environment value is copied into the system property so later lookups see it. A
	 * property pointing at a missing file gets overwritten by the caller.
	 */
	private boolean checkPathAlreadySet( String driverKey ) {
		String driverpath = System.getProperty(driverKey);
		boolean pathset = false;
		if ( driverpath != null && new File(driverpath).exists() ) 
			pathset = true;
		else {
			driverpath = System.getenv(driverKey) ;
			if ( driverpath != null && new File(driverpath).exists() ) {
				/* Assign the environment variable drivers path to system property */
				System.setProperty(driverKey, driverpath);
				pathset = true;
			}
		}
		
		if ( pathset ) {
			logger.log(Level.INFO, "Property {0} set to {1}", new Object[] 
					{ driverKey, driverpath });
		}
		return pathset;
	}
	
	/**
	 * Set the chrome driver for windows, mac or linux 64 or 32 bit
	 * 
	 * Example : To test with Chrome version less than 35.0.1916.153, set the environment variable
	 * RTW_CHROME_BROWSER_VERSION to "35.0.1916.153" before running datastep/round.
	 */
	public void setChromeDriverPath() {
		if ( checkPathAlreadySet( CHROME_DRIVER_KEY ) ) return;
		String driverVersion = getChromeDriverVersion();
		String cdriver = null;
		if ( Platform.getCurrent().compareTo(Platform.LINUX) == 0) {
			// "amd64" contains "64" at index 3, so it counts as 64-bit. A value beginning with
			// "64" would not.
			if ( System.getProperty("os.arch").indexOf("64") > 0 )  {//$NON-NLS-1$ 
				cdriver=this.getDriversPath()+File.separator+CHROME_LINUX64_DRIVER + driverVersion;
			} else {
				cdriver=this.getDriversPath()+File.separator+CHROME_LINUX32_DRIVER + driverVersion;
			}
		} else if ( Platform.getCurrent().compareTo(Platform.MAC) == 0) {
			cdriver=this.getDriversPath()+File.separator+CHROME_MAC_DRIVER + driverVersion;
		} else {
			cdriver=this.getDriversPath()+File.separator+CHROME_WIN_DRIVER + driverVersion + CHROME_WIN_DRIVER_EXT;
		}
		
		File driverFile = new File(cdriver);
		// The driver file must be executable to be launched. The result of setExecutable is not
		// checked.
		if ( driverFile.exists() && !driverFile.canExecute()) {
			driverFile.setExecutable(true);
		}
			
		// Set even when the file does not exist.
		System.setProperty(CHROME_DRIVER_KEY, cdriver);
	}	
	
	
	
	public void setIEDriverPath() {
		if ( checkPathAlreadySet( IE_DRIVER_KEY ) ) return;	
		System.setProperty(IE_DRIVER_KEY,this.getDriversPath()+File.separator+IE_DRIVER);
	}
	
	/**
	 * Shares IE_DRIVER_KEY with setIEDriverPath. The constructor already sets the 32-bit path, so
	 * this returns early once that file exists.
	 */
	public void setIE64DriverPath() {
		if ( checkPathAlreadySet( IE_DRIVER_KEY ) ) return;	
		System.setProperty(IE_DRIVER_KEY,this.getDriversPath()+File.separator+IE_DRIVER_64);
	}

	/**
	 * If Microsoft Edge is installed, then set the path for edge webdriver
	 * @return true if the edge driver path is set
	 */
	public boolean setEdgeDriverPath() {
		boolean pathset = false;
		
		if ( checkPathAlreadySet( EDGE_DRIVER_KEY ) ) return true;
		
		String path = this.getEdgeDriverPath()+File.separator+EDGE_DRIVER;
		if ( new File(path).exists() ) {
			pathset = true;
			System.setProperty(EDGE_DRIVER_KEY, path);
		} else {
			pathset = false;
		}
		
		return pathset;
	}
	
	/**
	 * Set path according to architecture
	 */
	public void setGeckoDriverPath() {
		if ( checkPathAlreadySet(FF_DRIVER_KEY) ) return;
		String path = "";//$NON-NLS-1$
		if ( Platform.getCurrent().compareTo(Platform.LINUX) == 0) {
			if ( System.getProperty("os.arch").indexOf("64") > 0 )  {//$NON-NLS-1$ 
				path = this.getDriversPath()+File.separator+FF_LINUX64_DRIVER;
			} else {
				path = this.getDriversPath()+File.separator+FF_LINUX32_DRIVER;
			}
		} else if ( Platform.getCurrent().compareTo(Platform.MAC) == 0)  {
			path = this.getDriversPath()+File.separator+FF_MAC_DRIVER;
		} else {
			// This reports the JVM's bitness, not the OS's. A 64-bit JVM selects the x64 driver.
			String winArch = System.getProperty("sun.arch.data.model");//$NON-NLS-1$
			if ( winArch != null && winArch.compareTo("64") == 0 ) {//$NON-NLS-1$ 
				path = this.getDriversPath()+File.separator+FF_WIN64_DRIVER;
			} else {
				/* Safe bet to fallback to 32 bits */
				path = this.getDriversPath()+File.separator+FF_WIN32_DRIVER;
			}
		}
		
		File driverFile = new File(path);
		if ( driverFile.exists() && !driverFile.canExecute()) {
			driverFile.setExecutable(true);
		}
		
		int ffmajorVersion = -1;
		try {
			ffmajorVersion = this.getFirefoxMajorVersion();
		} catch ( Exception e ) {
			logger.log(Level.WARNING, "", e);
		}
		
		logger.log(Level.INFO, "Firefox major {0}, Legacy set to {1}", new Object[] { ffmajorVersion, ffVersionUseLegacyDriver });
		
		// When the version lookup failed, ffmajorVersion stays -1, so the marionette branch is
		// taken.
		if ( ffmajorVersion > ffVersionUseLegacyDriver ) {
			logger.log(Level.INFO, "Setting driver path : {0}", path);
			System.setProperty(FF_DRIVER_KEY, path);
		} else {
			logger.log(Level.INFO, "Setting Marionette : {0}", path);
			/** To instantiate geckodriver tell where the binary is */
			System.setProperty("webdriver.firefox.marionette", path);//$NON-NLS-1$
		}

	}
	
	
	public void setPhantomjsDriverPath() {
		if ( checkPathAlreadySet( PHANTOMJS_DRIVER_KEY ) ) return;
			
		if ( Platform.getCurrent().compareTo(Platform.LINUX) == 0) {
			String osDistro = detectLinuxDistribution();
			// Example: Ubuntu gives "linux_ubuntu_phantomjs"; an unknown distribution gives
			// "linux__phantomjs".
			String PHANTOMJS_LINUX_DRIVER = PHANTOMJS_LINUX_DRIVER_PREFIX + "_" + osDistro +"_"+ PHANTOMJS_LINUX_DRIVER_POSTFIX;//$NON-NLS-1$//$NON-NLS-2$
			System.setProperty(PHANTOMJS_DRIVER_KEY, this.getDriversPath()+File.separator+PHANTOMJS_LINUX_DRIVER);
		} else {
			System.setProperty(PHANTOMJS_DRIVER_KEY, this.getDriversPath()+File.separator+PHANTOMJS_DRIVER);
		}
	}
	
	private String detectLinuxDistribution() {
		String osDistro= "";//$NON-NLS-1$
		String[] cmd = { "/bin/sh", "-c","cat /etc/*-release"};//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		BufferedReader bri = null;
		
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			bri = new BufferedReader (new InputStreamReader(proc.getInputStream()));
			String inLine = ""; //$NON-NLS-1$
			StringBuilder sb = new StringBuilder();
			while ((inLine = bri.readLine()) != null) {
				sb.append(inLine);
			}
		    // Ubuntu is checked before Red Hat; anything else returns an empty string.
		    if (sb.indexOf("Ubuntu")>=0) {//$NON-NLS-1$ 
		    	osDistro= LINUX_UBUNTU;
		    } else if (sb.indexOf("Red Hat")>=0) {//$NON-NLS-1$ 
		    	osDistro= LINUX_RHEL;
		    }
		  } catch (IOException e) {
			logException(e);
		  } finally {
		  	 /* Close Bufferreader after reading data */
		  	 if ( bri != null ) try { bri.close(); } catch( IOException ingore ) {}
         }
		
		return osDistro;
	}
	
	/**
	 * 
	 *
	 * Enum to handle platform 
	 */
	public enum FFPlatform {
		WINDOWS ("windows"),
		LINUX ("linux"),
		MAC ("mac"),
		OTHERS ("");
		private String extname;
		
		private FFPlatform( String extname ) {
			this.extname = extname;
		}
		
		public String getName() {
			return this.extname;
		}
		
		/**
		 * Addition command to launch browser
		 * @return path of the firefox executable for this platform
		 */
		public String getCommand() {
			String command = null;
			
			switch( this ) {
				case WINDOWS:
					// The 64-bit install location is tried first. The result is null when neither
					// file exists.
					if (new File(WINDOWS_CMD_64).exists()) {
						command =  WINDOWS_CMD_64;
					} else if (new File(WINDOWS_CMD_32).exists()) {
						command =  WINDOWS_CMD_32;
					}
					break;
				case LINUX:
					command =  LINUX_CMD;
					break;
				case MAC:
					command =  MAC_CMD;
					break;
				default :
					command =  "";//$NON-NLS-1$
			}
			
			return command;
		}

	}
	
	/* Command based on OS*/
	private static final String WINDOWS_CMD_64 = "c:\\Program Files\\Mozilla Firefox\\firefox.exe";
	private static final String WINDOWS_CMD_32 = "c:\\Program Files (x86)\\Mozilla Firefox\\firefox.exe";
	private static final String LINUX_CMD = "/usr/bin/firefox";
	private static final String MAC_CMD = "/Applications/Firefox.app/Contents/MacOS/firefox";
	
	/**
	 * Get the platform 
	 * @return platform used to locate firefox
	 */
	public static FFPlatform getFFPlatform() {
		FFPlatform ffp = null;
		Platform platform = Platform.getCurrent();
		switch (platform) {
		  case WINDOWS:
		  case XP:
		  case VISTA:
		  case WIN8:
		  case WIN8_1:
		  case WIN10:
			  ffp = FFPlatform.WINDOWS;
			  break;
		  case MAC:
		  case SNOW_LEOPARD:
		  case MOUNTAIN_LION:
		  case MAVERICKS:
		  case YOSEMITE:
		  case EL_CAPITAN:
			  ffp = FFPlatform.MAC;
			  break;
		  // UNIX also uses the Linux Firefox command.
		  case UNIX:
		  case LINUX:
			  ffp = FFPlatform.LINUX;
			  break;
		  default : 
			  ffp = FFPlatform.OTHERS;	  
		}
		
		return ffp;
	}
	
	/**
	 * Get the Firefox browser version, i.e. the output of "firefox -version" without the "Mozilla Firefox" prefix.
	 * The value is cached after the first call.
	 * 
	 * @return firefox version
	 * @throws IOException
	 */
	public String getFirefoxVersion() throws IOException {
		// The first result is kept in a static field for the life of the JVM, even if Firefox is
		// upgraded meanwhile.
		if ( firefoxVersion == null ) {
			List<String> command = new ArrayList<String>();
			FFPlatform ffp = getFFPlatform();
			
			command.add(ffp.getCommand());
			command.add("-version");//$NON-NLS-1$
			command.add("| more");//$NON-NLS-1$ $NON-NLS-2$
			ProcessBuilder pb= new ProcessBuilder(command);
			
			logger.log(Level.INFO, "Running command {0}", command);
			
			Process process = pb.start();
			BufferedReader reader =
			new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ( (line = reader.readLine()) != null) {
				   builder.append(line);
				}
				firefoxVersion = extractBrowserVersion(builder.toString());
			} finally {
				try { reader.close(); } catch( IOException ignore ) {}
				process.destroy();
			}
		}
		
		logger.log(Level.INFO, "Firefox version : {0}", firefoxVersion);
		
		return firefoxVersion;
	}
	
	/**
	 * Look for the major version of Firefox
	 * @return major version number
	 * @throws IOException
	 */
	public int getFirefoxMajorVersion() throws IOException {
		String version = this.getFirefoxVersion();
		
		// Throws NumberFormatException when the text left after removing the prefix does not start
		// with an integer, e.g. empty output. For "Mozilla Firefox 52.0.2" this gives 52.
		return extractBrowserMajorVersion(version);
	}
	
	/**
	 * Extract major version, don't just return the numerical string, get the integer presentation,
	 * eg convert 45.4 to just 45  
	 * 
	 * @param browserVersion version text
	 * @return major version number
	 */
	private static int extractBrowserMajorVersion(String browserVersion) {
		int version = -1;
		
		// Cleaning an already cleaned version is harmless, so callers may pass raw or cleaned
		// text.
		browserVersion = extractBrowserVersion( browserVersion );
		
		int index = browserVersion.indexOf(".");
		if ( index == -1) {
			version = Integer.parseInt(browserVersion);
		} else {
			browserVersion = browserVersion.substring(0, index);
			version = Integer.parseInt(browserVersion);
		}
		
		return version;
	}
	
	/**
	 * Get the version portion, i.e. remove Mozilla Firefox from the version text
	 * @param browserVersion version text
	 * @return version, empty if none given
	 */
	private static String extractBrowserVersion(String browserVersion) {
		// Null or blank input returns an empty string.
		if ( browserVersion != null && !"".equals(browserVersion.trim()) ) {
			  browserVersion = browserVersion.replaceAll("Mozilla Firefox", "");//$NON-NLS-1$ $NON-NLS-2$
			  browserVersion = browserVersion.trim();
		} else {
			browserVersion = "";
		}
		return browserVersion;
	}
	
	/**
	 * Interface to resolve url, usually on eclipse it is platform url, on web server it is just the url 
	 *
	 */
	interface PathResolver {
		/**
		 * May return null, in which case the class's own code source location is used.
		 */
		public URL getBaseURL() ;
		public URL resolve(URL url);
	}
	
	private static class WebdriverUtilsHolder {
		/**
		 * The holder class is initialized on the first getInstance call, so the constructor runs
		 * once, at that point, and all default driver properties are set then.
		 */
		public static final WebdriverUtils INSTANCE = new WebdriverUtils();
	}
}
