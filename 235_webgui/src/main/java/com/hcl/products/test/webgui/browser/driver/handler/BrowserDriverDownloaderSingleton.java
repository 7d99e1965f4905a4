package com.hcl.products.test.webgui.browser.driver.handler;

import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives the handler of the browser drivers. It reads the versions of the browsers and of their
 * drivers from the programs themselves ("--version"); this program has no place to download
 * drivers from, so updateDriver installs none and answers false.
 */
public class BrowserDriverDownloaderSingleton {

	private static final BrowserDriverDownloaderSingleton INSTANCE = new BrowserDriverDownloaderSingleton();
	private static final Pattern VERSION = Pattern.compile("(\\d+)(\\.\\d+)+"); //$NON-NLS-1$

	private final IBrowserDriverDownloaderHandler handler = new IBrowserDriverDownloaderHandler() {

		public Boolean isPluginDriverBrowserMatched(String browser) {
			String driver = fetchDriverVersion(browser);
			int browserMajor = getBrowserMajorVersion(browser);
			if (driver == null || browserMajor == 0) {
				return null;
			}
			return Integer.parseInt(driver.substring(0, driver.indexOf('.'))) == browserMajor;
		}

		public boolean updateDriver(String browser, String version) {
			return false;
		}

		public String fetchDriverVersion(String browser) {
			return version(System.getProperty("webdriver." + driverId(browser) + ".driver")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		public String fetchPackageDriverVersion(String browser) {
			return version(WebdriverUtils.getInstance().getDriversPath() + File.separator + driverId(browser) + "driver"); //$NON-NLS-1$
		}

		public int getBrowserMajorVersion(String browser) {
			for (String program : browserPrograms(browser)) {
				String v = version(program);
				if (v != null) {
					return Integer.parseInt(v.substring(0, v.indexOf('.')));
				}
			}
			return 0;
		}
	};

	public static BrowserDriverDownloaderSingleton getInstance() {
		return INSTANCE;
	}

	public IBrowserDriverDownloaderHandler getDriverDownloadHandler() {
		return handler;
	}

	private static String driverId(String browser) {
		String b = browser.toLowerCase();
		return b.contains("edge") ? "edge" : b.contains("firefox") ? "gecko" : b.contains("opera") ? "opera" : "chrome"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}

	private static String[] browserPrograms(String browser) {
		switch (driverId(browser)) {
		case "edge": //$NON-NLS-1$
			return new String[] { "microsoft-edge" }; //$NON-NLS-1$
		case "gecko": //$NON-NLS-1$
			return new String[] { "firefox" }; //$NON-NLS-1$
		case "opera": //$NON-NLS-1$
			return new String[] { "opera" }; //$NON-NLS-1$
		default:
			return new String[] { "google-chrome", "chromium", "chromium-browser" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** The first version that the program prints for --version, or null when it does not run. */
	private static String version(String program) {
		if (program == null) {
			return null;
		}
		try {
			Process p = new ProcessBuilder(program, "--version").redirectErrorStream(true).start(); //$NON-NLS-1$
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
				String version = null;
				for (String line = r.readLine(); line != null; line = r.readLine()) {
					Matcher m = VERSION.matcher(line);
					if (version == null && m.find()) {
						version = m.group();
					}
				}
				p.waitFor();
				return version;
			}
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}
}
