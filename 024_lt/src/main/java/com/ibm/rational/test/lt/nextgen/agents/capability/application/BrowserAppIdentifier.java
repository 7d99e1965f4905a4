/*
 * Detects which web browsers are installed on the current machine and reports them as one
 * "browser" application capability. contribute walks the identifier list for the detected OS, asks
 * each identifier whether its browser is present, and collects the capability values of those that
 * are. The list for each OS is built once and shared by all instances. The public static helpers
 * serve the individual identifiers: they build name, version and Firefox ESR values, look for
 * executables on PATH or in common Linux and Mac install folders, read a Windows file type
 * association, and pull a major version number out of command output.
 */
package com.ibm.rational.test.lt.nextgen.agents.capability.application;

import com.hcl.test.qs.agents.capability.AppIdentifier;
import com.hcl.test.qs.agents.capability.CapabilityCategory;
import com.hcl.test.qs.agents.capability.CapabilityContext;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.impl.CapabilityValue;
import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.PlatformAppIdentifier.OS;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.linux.LinuxChromeIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.linux.LinuxEdgeIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.linux.LinuxFirefoxIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.linux.LinuxOperaIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.mac.MacChromeIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.mac.MacEdgeIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.mac.MacFirefoxIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.mac.MacOperaIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.mac.MacSafariIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.win.WinChromeIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.win.WinEdgeIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.win.WinFirefoxIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.win.WinIEIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.win.WinOperaIdentifier;
import com.ibm.rational.test.lt.nextgen.agents.capability.application.win.WinSafariIdentifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserAppIdentifier implements AppIdentifier {
	/**
	 * Resolved once when the class loads and used as the key into platformAppMap.
	 */
	private static final OS currentOS = PlatformAppIdentifier.getOperatingSystem();
	private final static String macDefaultApplicationsPath = "/Applications";
	private final static String FTYPE = "ftype";
	private final static String CMD = "cmd.exe /C";
	private final static String SPACE = " ";
	/**
	 * Matches the first run of two to five digits, which getVersionNumber returns as the major
	 * version.
	 */
	private final static Pattern PATTERN = Pattern.compile("(\\d{2,5})");
	
	
	/**
	 * Filled once by getIdentifiersForPlatform with an entry for every OS constant, so the lookup
	 * there never returns null; being static, all instances share the same identifier objects.
	 */
	private static HashMap<OS, List<PlatformAppIdentifier>> platformAppMap = new HashMap<>();
	
	

	@Override
	public void contribute(CapabilityContext context) {
		List<CapabilityValues> browserCapabilities = new ArrayList<>();
		for(PlatformAppIdentifier identifier: getIdentifiersForPlatform()) {
			if (identifier.isApplicationPresent()) {
				CapabilityValues val = identifier.getCapabilityValues();
				browserCapabilities.add(val);
			}
		}
		// No capability is added when no browser is found, so the context never gets an empty
		// "browser" entry.
		if(!browserCapabilities.isEmpty()) {
			Capability browserCapability = new Capability("browser", browserCapabilities,
					CapabilityCategory.APPLICATION);
			context.addCapability(browserCapability);
		}

	}

	// Lazily builds the browser identifiers of every platform on first use
	private static synchronized List<PlatformAppIdentifier> getIdentifiersForPlatform() {
		// The empty check and the puts run under the class lock, so concurrent first calls build
		// the map only once.
		if(platformAppMap.isEmpty()) {
			platformAppMap.put(OS.WINDOWS, Arrays.asList(new WinChromeIdentifier(),
					new WinEdgeIdentifier(), new WinFirefoxIdentifier(), new WinIEIdentifier(),
					new WinOperaIdentifier(), new WinSafariIdentifier()));
			platformAppMap.put(OS.LINUX, Arrays.asList(new LinuxChromeIdentifier(),
					new LinuxFirefoxIdentifier(), new LinuxEdgeIdentifier(), new LinuxOperaIdentifier()));
			platformAppMap.put(OS.MAC,Arrays.asList(new MacChromeIdentifier(),
					new MacEdgeIdentifier(), new MacFirefoxIdentifier(), new MacOperaIdentifier(), new MacSafariIdentifier()));
			// AIX and unknown systems get empty lists, so contribute reports no browser there.
			platformAppMap.put(OS.AIX, Collections.emptyList());
			platformAppMap.put(OS.UNKNOWN, Collections.emptyList());
		}
		return platformAppMap.get(currentOS);
	}

	public static CapabilityValues createBrowserCapabilityValues(String browserValue, String browserIcon, String version) {
		List<CapabilityValue> values = new ArrayList<>();
		// The name value has an empty display text, and the version value is added only when a
		// version is known, shown as e.g. "Version 115".
		CapabilityValue browserName = new CapabilityValue("name", browserValue, "");
		values.add(browserName);
		if (version != null) {
			CapabilityValue browserVersion = new CapabilityValue("version", version, "Version " + version);
			values.add(browserVersion);
		}

		return new CapabilityValues(browserIcon, values);
	}

	public static CapabilityValues createFirefoxCapabilityValues(String version, String esrVersion) {
		CapabilityValues retVal = createBrowserCapabilityValues("Firefox", "firefoxIcon", version);
		if (esrVersion != null) {
			CapabilityValue firefoxEsrVersion = new CapabilityValue("esr_version", esrVersion,
					"ESR Version " + esrVersion);
			// Appends to the value list of the object just built, after the name and version
			// values.
			retVal.capability.add(firefoxEsrVersion);
		}
		return retVal;
	}

	/**
	 * Searched in this order by guessBinLocationOnLinux, and the first one holding an accessible
	 * folder of the requested name wins.
	 */
	private static final String[] dirPaths = {
			// Debian-like systems
			"/usr/share", "/opt/google",
			// RedHat-like 32 bit
			"/usr/lib",
			// RedHat-like 64 bit
			"/usr/lib64",
			"/opt" };

	public static String searchForBinary(String dirname, String binname) {
		String pathEnv = System.getenv("PATH");
		String homeDir = System.getProperty("user.home");
		String cwd = System.getProperty("user.dir");
		String filesep = System.getProperty("file.separator");
		// Each PATH entry is tried in order and the first executable match is returned; the fixed
		// folders in dirPaths are tried only if no entry matches.
		String[] paths = pathEnv.split(System.getProperty("path.separator"));

		for (String path : paths) {
			String ret = searchForBinary(homeDir, cwd, filesep, path, binname);
			if (ret != null) {
				return ret;
			}
		}

		// For dirname "x" this checks /usr/share/x, /opt/google/x, /usr/lib/x, /usr/lib64/x and
		// /opt/x, then looks for binname inside the first folder found.
		File other = guessBinLocationOnLinux(dirname, binname);
		if (other != null) {
			String ret = searchForBinary(homeDir, cwd, filesep, other.getAbsolutePath(), binname);
			if (ret != null) {
				return ret;
			}
		}

		return null;
	}

	private static String searchForBinary(String homeDir, String cwd, String filesep, String path, String binname) {
		// A PATH entry starting with "~" is expanded with the home directory, e.g. "~/bin" becomes
		// home + "/bin" + separator + binname.
		if (path.startsWith("~")) {
			String testpath = homeDir + path.substring(1) + filesep + binname;
			File browserApp = new File(testpath);
			if (browserApp.canExecute()) {
				return testpath;
			}
		} else if(path.isEmpty()) {
			String testpath = cwd + filesep + binname;
			File browserApp = new File(testpath);
			if (browserApp.canExecute()) {
				return testpath;
			}
		}else {
			String testpath = path + filesep + binname;
			File browserApp = new File(testpath);
			if (browserApp.canExecute()) {
				return testpath;
			}

		}
		return null;
	}

	/**
	 * Looks for the given application in the default Mac OS X applications
	 * folder.
	 * 
	 * @return the application path, or null if it does not exist
	 */
	public static String computeForMacOsX(String binname) {
		// Unlike the PATH search, this only checks that the path exists, not that it is
		// executable.
		String ret = macDefaultApplicationsPath + File.separator + binname;
		File f = new File(ret);
		if(f.exists()) {
			return ret;
		}
		return null;
	}

	public static File guessBinLocationOnLinux(String dirname, String binname) {
		for (String p : dirPaths) {
			File f = guessBinLocationOnLinux(new File(p), dirname, binname);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	private static File guessBinLocationOnLinux(File folder, String dirname, String binname) {
		File candidate = new File(folder, dirname);
		// Returns the folder itself, not the binary; canExecute on a directory means it can be
		// entered.
		if (candidate.exists() && candidate.isDirectory() && candidate.canExecute()) {
			return candidate;
		}
		return null;
	}

	public static String findDriverVersionBasedOnBrowser(String cmd) {
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String browserVersionNumber = "";
			// Skips leading blank lines and stops at the first non-blank one; if the output ends
			// first, the variable is null.
			while ((browserVersionNumber = br.readLine()) != null) {
				if (browserVersionNumber.isEmpty()) {
					continue;
				} else {
					break;
				}
			}
			process.waitFor();
			process.destroy();
			// The first 8 characters of that line are dropped, and a line shorter than 8 throws,
			// which the catch turns into null.
			return browserVersionNumber == null ? null : browserVersionNumber.substring(8);
		} catch (Exception ex) {			
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Used for getting the installed application path from the file type
	 * association of the given program id
	 * 
	 * @param progId
	 * @return the escaped application path, or null if not found
	 */
	public static String findBrowserInstallPath(String progId) {
		// Builds "cmd.exe /C ftype <progId>", which prints the open command Windows associates
		// with that file type.
		String cmdLine = CMD + SPACE + FTYPE + SPACE + progId;
		try {
			String browserPath = "";
			Process process = Runtime.getRuntime().exec(cmdLine);
			BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			browserPath = br.readLine();
			br.close();
			process.waitFor();
			process.destroy();
			
			if (browserPath == null)
				return null;
			// value is "chrome="C:\Program Files (x86)\Google\Chrome\Application\chrome.exe" "%1"" (for example)
			int index = browserPath.indexOf('=');
			// No "=" at all, or one at the very start, means the line holds no association value.
			if (index <= 0)
				return null;
			
			// Keeps only the command after "="; the next step cuts a fixed 10 characters from the
			// end, the length of the trailing .exe" "%1" in the example, so a shorter value throws
			// and yields null through the catch, and every backslash is then doubled, e.g.
			// C:\Program becomes C:\\Program.
			browserPath = browserPath.substring(index + 1);
			browserPath = browserPath.trim();
			//"chrome.exe" "%1" -- need to get the path from the "exe garbage"
			browserPath = browserPath.substring(0, browserPath.length() - 10);
			// Need to return an escaped version of the path
			browserPath = browserPath.replace("\\", "\\\\");
			return browserPath;

		} catch (Exception ex) {			
			ex.printStackTrace();
		}
		return null;
	}

	public static String getVersionNumber(String browserVersionNumber) {
		Matcher m = PATTERN.matcher(browserVersionNumber);
		// Example: "Mozilla Firefox 115.3.0esr" gives "115", while "9.0" has no two-digit run and
		// gives null.
		if (m.find()) {
			String majorVersion = m.group();
			if (majorVersion != null && !majorVersion.isEmpty()) {
				return majorVersion;
			}
		}

		return null;

	}
}
