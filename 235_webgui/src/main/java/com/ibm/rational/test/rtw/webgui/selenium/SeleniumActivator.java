/*
 * Finds a directory of browser driver binaries and points Selenium's driver system properties at
 * the files inside it. It looks for the directory on the class path first, then as "drivers" under
 * user.dir, then falls back to user.dir itself. It stores the absolute path in driversPath and
 * exports it as "webdriverspath", then sets the Chrome, IE and Edge keys. Each key is left alone
 * when a system property or environment variable already names an existing file. Construction runs
 * this with the raw URL, and start() runs it again with a file URL, overwriting the first result.
 */
package com.ibm.rational.test.rtw.webgui.selenium;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.eclipse.core.runtime.FileLocator;
import org.openqa.selenium.Platform;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class SeleniumActivator implements BundleActivator {

	public SeleniumActivator() {
		init();
	}

	/**
	 * Holder idiom: INSTANCE is built the first time getInstance runs, and JVM class
	 * initialisation makes that happen once.
	 */
	private static class SeleniumActivatorHolder {
		public static final SeleniumActivator INSTANCE = new SeleniumActivator();
	}

	public static SeleniumActivator getInstance() {
		return SeleniumActivatorHolder.INSTANCE;
	}

	public static final String CHROME_WIN_DRIVER = "chromedriver"; //$NON-NLS-1$
	public static final String CHROME_WIN_DRIVER_EXT = ".exe"; //$NON-NLS-1$
	public static final String CHROME_LINUX32_DRIVER = "linux_chromedriver";  //$NON-NLS-1$
	public static final String CHROME_LINUX64_DRIVER = "linux_x64_chromedriver"; //$NON-NLS-1$
	public static final String CHROME_MAC_DRIVER = "mac_chromedriver"; //$NON-NLS-1$
	public static final String CHROME_DRIVER_KEY = "webdriver.chrome.driver"; //$NON-NLS-1$
	
	public static final String IE_DRIVER = "IEDriverServer.exe"; //$NON-NLS-1$
	public static final String IE_DRIVER_64 = "x64_IEDriverServer.exe"; //$NON-NLS-1$
	public static final String EDGE_DRIVER = "MicrosoftWebDriver.exe"; //$NON-NLS-1$
	public static final String IE_DRIVER_KEY = "webdriver.ie.driver"; //$NON-NLS-1$
	public static final String DRIVERS_PATH_KEY = "webdriverspath"; //$NON-NLS-1$
	public static final String EDGE_DRIVER_KEY = "webdriver.edge.driver"; //$NON-NLS-1$

	public static final String PHANTOMJS_DRIVER = "phantomjs.exe"; //$NON-NLS-1$
	public static final String PHANTOMJS_DRIVER_KEY = "phantomjs.binary.path"; //$NON-NLS-1$
	public static final String PHANTOMJS_LINUX_DRIVER_PREFIX = "linux"; //$NON-NLS-1$
	public static final String PHANTOMJS_LINUX_DRIVER_POSTFIX = "phantomjs"; //$NON-NLS-1$
	public static final String LINUX_RHEL = "rhel"; //$NON-NLS-1$
	public static final String LINUX_UBUNTU = "ubuntu"; //$NON-NLS-1$

	public static final String DRIVERS = "drivers"; //$NON-NLS-1$
	/**
	 * Stays null until init succeeds; the path builders below then concatenate the text "null".
	 */
	private String driversPath;

	@Override
	public void start(BundleContext bundleContext) {
		// start() repeats init with the URL passed through FileLocator.toFileURL, which turns a
		// bundle-internal URL into one whose path can be used as a file path.
		URL durl = getDriversURL();
		try {
			URL furl = FileLocator.toFileURL(durl);
			init(furl);
		} catch (Exception e) {
			// On failure the values computed in the constructor stay in effect.
			e.printStackTrace();
		}
	}

	private URL getDriversURL() {
		URL drivers = getClass().getClassLoader().getResource(DRIVERS);
		if (drivers != null)
			return drivers;

		// attempt on fs
		String userdir = System.getProperty("user.dir"); //$NON-NLS-1$
		// Only existence is checked here; a plain file named "drivers" would also be accepted.
		File dfile = new File(userdir + File.separatorChar + DRIVERS);
		if (!dfile.exists()) {
			// fall back to the working directory itself
			dfile = new File(userdir + File.separatorChar);
		}
		try {
			drivers = dfile.toURI().toURL();
		} catch (MalformedURLException mue) {
			drivers = null;
		}
		return drivers;
	}

	private void init() {
		URL durl = getDriversURL();
		init(durl);
	}

	private void init(URL driversURL) {
		if (driversURL != null) {
			try {
				// Plus signs are escaped first so URLDecoder keeps them literal: "/a+b%20c"
				// decodes to "/a+b c", not "/a b c".
				String file = URLDecoder.decode(driversURL.getFile().replace("+", "%2B"), "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				driversPath = new File(file).getAbsolutePath();

				// Export webdriverspath system property
				System.setProperty(DRIVERS_PATH_KEY, driversPath);
				
				// Runs only after driversPath is set, because every default path is built from it.
				setDefaultDrivers();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
		// do nothing

	}
	
	private void setDefaultDrivers() {
		setChromeDriverPath();
		setIEDriverPath();
		setEdgeDriverPath();
	}

	public String getDriversPath() {
		return driversPath;
	}
	
	public String getEdgeDriverPath() {
		String edgeDriverPath="";
		// When ProgramFiles(x86) is defined it is preferred, giving for example "C:\Program Files
		// (x86)\Microsoft Web Driver".
		if (System.getProperty("os.name").contains("Windows")) { //$NON-NLS-1$ //$NON-NLS-2$
			String path_64bit = System.getenv("ProgramFiles(x86)"); //$NON-NLS-1$
			if( path_64bit != null ) {
				edgeDriverPath = path_64bit + File.separator + "Microsoft Web Driver"; //$NON-NLS-1$
			}
			else {
				edgeDriverPath = System.getenv("ProgramFiles") + File.separator + "Microsoft Web Driver"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return edgeDriverPath;
		}
		return null;
	}
	
	private static final String CHROME_VERSION_ENV_PROPERTY="RTW_CHROME_BROWSER_VERSION"; //$NON-NLS-1$
	/**
	 * Returns the major number: "44.0.2403" gives 44, and null, "" or "abc" give 0.
	 */
	private int getVersion(String version) {
		try
		{
			if( version == null) return 0;
			
			String [] versionIdentifiers = version.split("\\."); //$NON-NLS-1$
			return Integer.parseInt(versionIdentifiers[0]);
		}
		catch(Exception ex)
		{
			return 0;
		}
	}
	
	private String getChromeDriverVersion()
	{
		String driverVersion="";
		
		String st = System.getenv(CHROME_VERSION_ENV_PROPERTY);
		if( st != null && !st.isEmpty() )
		{
		    int browVersion = getVersion(st);
		    // Picks an older driver for old browsers: 44 gives "_2_16", 40 gives "_2_10", 30 gives
		    // "_2_8", and 46 or higher (or 0) gives "", the default driver.
		    if( browVersion > 42 && browVersion <=45)
		    {
		    	driverVersion="_2_16"; //$NON-NLS-1$
		    }
		    else if(browVersion > 35 && browVersion <=42)
		    {
		    	driverVersion="_2_10"; //$NON-NLS-1$
		    }
		    else if(browVersion !=0 && browVersion <=35)
		    {
		    	driverVersion="_2_8"; //$NON-NLS-1$
		    }
		      // Any other higher versions use the default driver
		}
		return driverVersion;
	}
	
	/**
	 * The system property wins; otherwise an environment variable with the same key name is copied
	 * into the property. A value naming a missing file is ignored, so the caller then installs its
	 * default.
	 */
	private boolean checkPathAlreadySet(String driverKey)
	{
		String driverpath = System.getProperty(driverKey);
		if( driverpath != null && new File(driverpath).exists() ) {
			return true;
		}
		
		String value = System.getenv(driverKey);
		if( value != null && new File(value).exists() )
		{
			System.setProperty(driverKey, value);
			return true;
		}
		return false;
	}

	public void setChromeDriverPath() {
		if(checkPathAlreadySet(CHROME_DRIVER_KEY) )
			return;
		
		String driverVersion=getChromeDriverVersion();
		String cdriver = null;
		
		if(Platform.getCurrent().compareTo(Platform.LINUX) == 0)
		{
			cdriver = getDriversPath() + File.separator + CHROME_LINUX32_DRIVER + driverVersion;
		}
		else if(Platform.getCurrent().compareTo(Platform.MAC) == 0)
		{
			cdriver = getDriversPath() + File.separator + CHROME_MAC_DRIVER + driverVersion; 
		}
		else
		{
		  // For example, with RTW_CHROME_BROWSER_VERSION=40 on Windows this gives
		  // "<drivers>\chromedriver_2_10.exe".
		  cdriver = getDriversPath() + File.separator + CHROME_WIN_DRIVER + driverVersion + CHROME_WIN_DRIVER_EXT;
		}
		File driverFile = new File(cdriver);
		// Marks the file executable when it lacks that permission, which unpacked binaries may.
		// The property below is set even if the file does not exist.
		if(driverFile.exists() && !driverFile.canExecute())
		{
			driverFile.setExecutable(true);
		}
		System.setProperty(CHROME_DRIVER_KEY, cdriver);

	}

	public void setIEDriverPath() {
		if(checkPathAlreadySet(IE_DRIVER_KEY) )
			return;
		
		System.setProperty(IE_DRIVER_KEY, getDriversPath() + File.separator
				+ IE_DRIVER);
	}
	
	/**
	 * Uses the same key as setIEDriverPath, so after startup it only takes effect when the file
	 * already set there is missing.
	 */
	public void setIE64DriverPath() {
		if(checkPathAlreadySet(IE_DRIVER_KEY) )
			return;
		
		System.setProperty(IE_DRIVER_KEY, getDriversPath() + File.separator
				+ IE_DRIVER_64);
	}
	
	/**
	 * Unlike the other setters, this one sets the property only when the file exists, and reports
	 * whether a usable path is now set. On non-Windows systems the built path starts with "null",
	 * so the check fails.
	 */
	public boolean setEdgeDriverPath() { 
		boolean pathset = false;
		pathset = checkPathAlreadySet(EDGE_DRIVER_KEY);
		if( !pathset )
		{
		 String path = getEdgeDriverPath() + File.separator + EDGE_DRIVER;
		 if( new File(path).exists() )
		 {
			 pathset = true;
			 System.setProperty(EDGE_DRIVER_KEY, path );
		 }
		 else
			 pathset = false;
		}
		return pathset;
	}		

	public void setPhantomjsDriverPath() {
		if(checkPathAlreadySet(PHANTOMJS_DRIVER_KEY) )
			return;
		
		if(Platform.getCurrent().compareTo(Platform.LINUX) == 0) {

			String PHANTOMJS_LINUX_DRIVER="";

			String osDistro = detectLinuxDistribution();

			// Gives "linux_ubuntu_phantomjs" or "linux_rhel_phantomjs", or "linux__phantomjs" when
			// detection finds neither.
			PHANTOMJS_LINUX_DRIVER=PHANTOMJS_LINUX_DRIVER_PREFIX + "_" + osDistro + "_" + PHANTOMJS_LINUX_DRIVER_POSTFIX ;
			System.setProperty(PHANTOMJS_DRIVER_KEY, getDriversPath() + File.separator + PHANTOMJS_LINUX_DRIVER );

		}
		else
		{
			System.setProperty(PHANTOMJS_DRIVER_KEY, getDriversPath() + File.separator
					+ PHANTOMJS_DRIVER);
		}

	}

	private String detectLinuxDistribution() {
		
		String osDistro="";
		String[] cmd ={ "/bin/sh", "-c", "cat /etc/*-release" };

		BufferedReader bri = null;
		String inLine="";
		Process proc = null;
		try 
		{
			proc = Runtime.getRuntime().exec(cmd);
			bri = new BufferedReader(new InputStreamReader(proc.getInputStream()));

			StringBuilder sb = new StringBuilder();
			while ((inLine = bri.readLine()) != null) 
			{
				// Lines are joined without separators; only substring presence is tested below.
				sb.append(inLine);
			}

			// Ubuntu is tested before Red Hat, so text containing both yields "ubuntu".
			if(sb.indexOf("Ubuntu") >=0 )
			{
				osDistro=LINUX_UBUNTU;
			}
			else if(sb.indexOf("Red Hat") >=0 )
			{
				osDistro=LINUX_RHEL;
			}
		}catch (IOException e) {
			//ignore and the driver path will have empty distro 
		}finally {
			// The finally block closes the reader and destroys the process on every path,
			// including after an IOException.
			if(bri!=null) {
				try {
					bri.close();
				} catch (IOException e) {
					// ignore this, unlikely to happen
				}
			}
			if(proc!=null) {
				proc.destroy();
			}
		}
		return osDistro;
	}
}
