/*
 * Wraps one Firefox profile folder: the constructor reads the Firefox major version from
 * application.ini beside the executable, then parses the user_pref lines of prefs.js and user.js
 * into one map. The proxy getters and the TLS checks answer only from that map, which is filled
 * once, so preferences appended later by the generate methods show up only in a new instance. The
 * install and uninstall methods unpack or delete the add-on under extensions/RPT_EXTENSION_UID in
 * the profile. backupPrefs and restorePrefs copy prefs.js and user.js to backup names and back,
 * and are meant to surround the generate calls.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils;

import com.ibm.rational.test.lt.provider.util.FileCopyUtils;
import com.ibm.rational.test.lt.recorder.http.common.ui.RecorderHttpCommonUiPlugin;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.AddOnUtils;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings.ProxyMode;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.eclipse.core.runtime.Platform;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class FirefoxInstanceUtil {
	/**
	 * Read once when the class loads; browserInUse compares it case-insensitively with "win32" to
	 * choose the Windows lock file name.
	 */
	private static final String currentOS = Platform.getOS();
	private String profileName;
	private String profilePath;
	/**
	 * Keyed by preference name, holding the value as raw text, such as "1" or "true", with
	 * surrounding double quotes removed. Entries from user.js replace those from prefs.js because
	 * user.js is parsed second.
	 */
	private Map<String,String> globalPrefs;
	/**
	 * Only stored and returned here; it starts false and is never changed by this class's own
	 * methods.
	 */
	private boolean isATemp;
	/**
	 * Major version only: 0 when the application folder can't be derived, 31 when application.ini
	 * is unreadable or has no Version line.
	 */
	private int firefoxVersion;

	/**
	 * These prefixes and URIs are the only namespaces the XPath context in
	 * getInstalledRPTPluginVersion can resolve.
	 */
	private static final String RDF_PREFIX = "RDF";
	private static final String RDF_URI = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String EM_PREFIX = "em";
	private static final String EM_URI = "http://www.mozilla.org/2004/em-rdf#";

	static final String EXTENSION_DIR = "extensions";
	/**
	 * Folder name of the unpacked add-on, used under both the profile's and the installation's
	 * extensions folder.
	 */
	static final String RPT_EXTENSION_UID = "{0117C182-E92B-11DD-A85D-4A9356D89593}";

	public FirefoxInstanceUtil(String profileName, String profilePath) {
		this.profileName = profileName;
		this.profilePath = profilePath;
		this.isATemp = false;
		// The version and the preferences are both read here, so every getter and isSupported
		// works on a snapshot taken at construction.
		firefoxVersion = readFirefoxVersion();
		globalPrefs = new HashMap<String,String>();
		loadPrefs();
	}

	public boolean isATemp() {
		return isATemp;
	}

	public void setIsATemp(boolean isATemp) {
		this.isATemp = isATemp;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getProfilePath() {
		return profilePath;
	}

	/**
	 * Returns null when neither plugin folder exists or install.rdf can't be read, the text of the
	 * first em:version element when found, and "0.0.0" when the file exists but parsing fails or
	 * has no version element.
	 */
	public String getInstalledRPTPluginVersion() {
		File pluginDir = getRPTPluginDirectory();
		if (pluginDir == null)
			return null;

		// parse RPT plugin version
		File rdf = new File(pluginDir, "install.rdf");
		if (!rdf.canRead())
			return null;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			// External general and parameter entities are turned off, so parsing install.rdf
			// doesn't load content from other files or URLs it references.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			InputSource source = new InputSource(new FileInputStream(rdf));
			Document document = builder.parse(source);

			XPathFactory xpFactory = XPathFactory.newInstance();
			XPath xpath = xpFactory.newXPath();
			// Only getNamespaceURI is needed to evaluate the expression; any prefix other than RDF
			// or em resolves to the empty namespace, and the reverse lookups throw.
			xpath.setNamespaceContext(new NamespaceContext() {
				public Iterator getPrefixes(String namespaceURI) {
					throw new UnsupportedOperationException();
				}

				public String getPrefix(String namespaceURI) {
					throw new UnsupportedOperationException();
				}

				public String getNamespaceURI(String prefix) {
					if (RDF_PREFIX.equals(prefix))
						return RDF_URI;

					if (EM_PREFIX.equals(prefix))
						return EM_URI;

					return "";
				}
			});
			// Selects the text node of any em:version element, however deeply nested; evaluating
			// with NODE yields the first match in document order or null.
			XPathExpression expr = xpath.compile("//em:version/text()");
			Object result = expr.evaluate(document, XPathConstants.NODE);
			if (result != null && result instanceof Node) {
				Node node = (Node) result;				
				return node.getNodeValue();
			}
		} catch (Exception e) {
			// plugin detected but can't parse version
			e.printStackTrace();
		}

		// plugin detected but can't parse version
		return "0.0.0";
	}

	/**
	 * The profile's copy is preferred; null is returned only when neither the profile nor the
	 * installation folder holds the add-on folder.
	 */
	private File getRPTPluginDirectory() {
		// Look in the profile's extensions folder first, then in the
		// Firefox installation's extensions folder.
		File dir = new File(getRPTUserPluginPath());
		if (!dir.exists()) {
			dir = new File(getRPTProgramPluginPath());
		}
		if (!dir.exists()) {
			return null;
		}
		return dir;
	}

	/**
	 * For entry "a/b/c.txt" under base, makes sure base/a/b exists, throwing if it can't be
	 * created or already exists as a plain file.
	 */
	private static void createParentFolderIfNeeded(String entryName, File baseFolder) throws IOException {
		File f = new File(baseFolder, entryName);
		String parentName = f.getParent();
		if (parentName != null) {
			File parentFile = new File(parentName);
			if (!parentFile.exists()) {
				if (!parentFile.mkdirs()) {
					throw new IOException("can't create folder <" + parentName + ">");
				}
			} else if (!parentFile.isDirectory()) {
				throw new IOException("can't create folder <" + parentName + ">");
			}
		}
	}

	/**
	 * Entries are read strictly in sequence: each file entry is copied fully before getNextEntry
	 * moves on. Existing files are overwritten because FileOutputStream truncates them.
	 */
	private static void unzip(final String zipFileName, final File baseFolder) throws IOException {
		FileInputStream fis = new FileInputStream(zipFileName);
		ZipInputStream zipInputStream = new ZipInputStream(fis);
		try {
			ZipEntry entry;
			while ((entry = zipInputStream.getNextEntry()) != null) {
				// Check if the directories exists
				createParentFolderIfNeeded(entry.getName(), baseFolder);

				// Open the entry for output
				File file = new File(baseFolder, entry.getName());
				if (entry.isDirectory()) {
					if (!file.exists()) {
						// Create the folder
						if (!file.mkdir()) {
							throw new IOException("can't create folder <" + entry.getName() + ">");
						}
					}
				} else {					
					byte[] buffer = new byte[2048];
					FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
					// Transfer bytes from the zip file to the output file
					int size;
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so this loop copies exactly one file.
					while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {

						bos.write(buffer, 0, size);
					}


					// Flush and close the output stream
					bos.flush();
					bos.close();
				}
			}
		} finally {
			// The zip stream is closed first, then the underlying file stream, even when an entry
			// fails.
			zipInputStream.close();
			fis.close();			
		}
	}

	/**
	 * Removes only the profile's copy; an add-on under the installation folder stays, so
	 * isRPTPluginInstalled may still return true afterwards.
	 */
	public void uninstallRPTPlugin() {
		File profDir = new File(profilePath);
		if (profDir.isDirectory()) {
			File ext = new File(profDir, EXTENSION_DIR);
			if (ext.isDirectory()) {
				File pluginDir = new File(ext, RPT_EXTENSION_UID);
				if (pluginDir.isDirectory()) {
					FirefoxUtil.delTree(pluginDir);
				}
			}
		}		
	}

	/**
	 * Returns true whenever no exception escapes, even if the profile path isn't a folder and
	 * nothing was unpacked. The results of mkdir are ignored; the isDirectory checks that follow
	 * skip the later steps when creation failed.
	 */
	public boolean installRPTPlugin() throws IOException {

		File profDir = new File(profilePath);
		if (profDir.isDirectory()) {
			File ext = new File(profDir, EXTENSION_DIR);
			if (!ext.isDirectory()) {
				ext.mkdir();
			}
			if (ext.isDirectory()) {
				File pluginDir = new File(ext, RPT_EXTENSION_UID);
				if (!pluginDir.isDirectory()) {
					pluginDir.mkdir();
				}
				if (pluginDir.isDirectory()) {
					// The archive is unpacked over whatever the folder already holds; an
					// IOException from unzip propagates to the caller.
					String xpi = AddOnUtils.getBrowserAddonFilePath("rpt.xpi");
					unzip(xpi, pluginDir);
				}
			}
		}

		return true;
	}

	/**
	 * Checks the same two locations as getRPTPluginDirectory, so this is true exactly when that
	 * method returns a folder.
	 */
	public boolean isRPTPluginInstalled() {
		if (new File(getRPTUserPluginPath()).exists() || new File(getRPTProgramPluginPath()).exists()) {
			return true;
		}

		return false;
	}

	private String getRPTUserPluginPath() {
		return profilePath + File.separator + EXTENSION_DIR + File.separator + RPT_EXTENSION_UID;
	}

	private static String getRPTProgramPluginPath() {
		return getApplicationDir() + File.separator + EXTENSION_DIR
				+ File.separator
				+ RPT_EXTENSION_UID;
	}

	/**
	 * Drops the last path segment of the executable path, e.g. "/opt/firefox/firefox" gives
	 * "/opt/firefox"; a path without a separator gives "", which readFirefoxVersion treats as
	 * version 0.
	 */
	private static String getApplicationDir() {
		String path = FirefoxUtil.getApplicationPath();
		int idx = path.lastIndexOf(File.separator);
		if (idx != -1) {
			return path.substring(0, idx);
		}
		return "";
	}

	/**
	 * Any profile entry whose name starts with the lock name is tested. On Windows a lock that
	 * can't be opened counts as in use; elsewhere the file opens normally and lsof decides.
	 */
	public boolean browserInUse() {
		String lockName = null;
		if ("win32".equalsIgnoreCase(currentOS)) {
			lockName = "parent.lock";
		} else if (Platform.getOS().equals("macosx")) {// mac os x
			lockName = ".parentlock";
		} else {
			lockName = "lock";
		}
		File baseDir = new File(profilePath); 
		if (baseDir.exists()) {
			for (String file : baseDir.list()) {
				if (file.startsWith(lockName)) {
					try {
						File f = new File(baseDir, file);
						FileInputStream fis = new FileInputStream(f);
						fis.close();
						if (!Platform.getOS().equals("win32") && checkLsof(f.getAbsolutePath())) { // linux or mac os x
							return true;
						}
					} catch (FileNotFoundException e) {
						return true; //FF is using the lock and the file can't be opened
					} catch (IOException e) {
						// Other I/O errors on one lock entry are ignored, and the scan moves to
						// the next entry.
						continue;
					}
				}
			}
		}
		return false;
	}

	/**
	 * prefs.js is created empty when missing so the copy always has a source. user.js is moved
	 * aside, copied then deleted, so the profile has no user.js until restorePrefs runs.
	 */
	public void backupPrefs() throws IOException {
		String prefJs = profilePath + File.separator + "prefs.js";
		String backedUpPrefJs = profilePath + File.separator + "BackedUpPrefs.js";

		File prefJsFile = new File(prefJs);
		if (!prefJsFile.exists()) {
			prefJsFile.createNewFile();
		}

		FileCopyUtils.copyFile(prefJs, backedUpPrefJs);

		String userJs = profilePath + File.separator + "user.js";
		String backedUpUserJs = profilePath + File.separator + "BackedUpUser.js";

		File userJsFile = new File(userJs);
		if (userJsFile.exists()) {
			FileCopyUtils.copyFile(userJs, backedUpUserJs);
			userJsFile.delete();
		} else {
			File f = new File(backedUpUserJs);
			// Removing a leftover backup keeps restorePrefs from recreating a user.js that did not
			// exist when this backup was taken.
			if (f.exists()) {
				f.delete();
			}
		}	
	}

	/**
	 * Expects backupPrefs to have run first, since it reads BackedUpPrefs.js. user.js ends in the
	 * state it had at backup time: restored from BackedUpUser.js, or deleted when no backup
	 * exists. The backup files themselves are left in place.
	 */
	public void restorePrefs() throws IOException {
		String backedUpPrefJs = profilePath + File.separator + "BackedUpPrefs.js";
		String prefJs = profilePath + File.separator + "prefs.js";
		FileCopyUtils.copyFile(backedUpPrefJs, prefJs);

		String userJs = profilePath + File.separator + "user.js";
		String backedUpUserJs = profilePath + File.separator + "BackedUpUser.js";    	
		File backedUpUserJsFile = new File(backedUpUserJs);    	
		if (backedUpUserJsFile.exists())
		{
			FileCopyUtils.copyFile(backedUpUserJs, userJs);
		}
		else
		{
			File f = new File(userJs);
			if (f.exists())
			{
				f.delete();
			}
		}
	}

	public void disableAutoUpdate() throws IOException {
		// Opens prefs.js in append mode, so these lines follow the existing ones; none of them is
		// added to globalPrefs.
		PrintWriter prefsWriter = new PrintWriter(new FileWriter( new File(profilePath+File.separator+"prefs.js"), true));
		prefsWriter.println("user_pref(\"app.update.enabled\",false);");
		prefsWriter.println("user_pref(\"browser.search.update\",false);");
		prefsWriter.println("user_pref(\"extensions.update.enabled\",false);");
		prefsWriter.println("user_pref(\"extensions.update.notifyUser\",false);");
		prefsWriter.println("user_pref(\"datareporting.policy.dataSubmissionPolicyBypassNotification\",true);");
		prefsWriter.close();

	}

	/**
	 * Manual mode (type 1) with HTTP, SSL and SOCKS v5 all pointing at localhost on one port; port
	 * 8080 yields http_port, ssl_port and socks_port of 8080.
	 */
	public void generateHttpProxySettings(int port) throws IOException  {
		PrintWriter prefsWriter = new PrintWriter(new FileWriter( new File(profilePath+File.separator+"prefs.js"), true));

		prefsWriter.println("user_pref(\"network.proxy.no_proxies_on\", \"\");");
		prefsWriter.println("user_pref(\"network.proxy.share_proxy_settings\", true);");
		prefsWriter.println("user_pref(\"network.proxy.type\", 1);");
		prefsWriter.println("user_pref(\"network.proxy.http\",\"localhost\");");
		prefsWriter.println("user_pref(\"network.proxy.http_port\","+port+");");
		prefsWriter.println("user_pref(\"network.proxy.ssl\",\"localhost\");");
		prefsWriter.println("user_pref(\"network.proxy.ssl_port\","+port+");");
		prefsWriter.println("user_pref(\"network.proxy.socks_version\",5);");
		prefsWriter.println("user_pref(\"network.proxy.socks\",\"localhost\");");
		prefsWriter.println("user_pref(\"network.proxy.socks_port\","+port+");");
		prefsWriter.println("user_pref(\"network.proxy.allow_hijacking_localhost\", true);");
		prefsWriter.close();

	}

	/**
	 * Only SOCKS is set to localhost; the HTTP and SSL hosts are cleared with port 0, and
	 * share_proxy_settings is false so they don't copy the HTTP entry.
	 */
	public void generateSocksProxySettings(int port) throws IOException {
		PrintWriter prefsWriter = new PrintWriter(new FileWriter( new File(profilePath+File.separator+"prefs.js"), true));
		prefsWriter.println("user_pref(\"network.proxy.no_proxies_on\", \"\");");
		prefsWriter.println("user_pref(\"network.proxy.share_proxy_settings\", false);");
		prefsWriter.println("user_pref(\"network.proxy.type\", 1);");
		prefsWriter.println("user_pref(\"network.proxy.http\", \"\");");
		prefsWriter.println("user_pref(\"network.proxy.http_port\",0);");
		prefsWriter.println("user_pref(\"network.proxy.ssl\", \"\");");
		prefsWriter.println("user_pref(\"network.proxy.ssl_port\",0);");
		prefsWriter.println("user_pref(\"network.proxy.socks_version\",5);");
		prefsWriter.println("user_pref(\"network.proxy.socks\",\"localhost\");");
		prefsWriter.println("user_pref(\"network.proxy.socks_port\","+port+");");
		prefsWriter.println("user_pref(\"network.proxy.allow_hijacking_localhost\", true);");
		prefsWriter.close();

	}

	public void generatePacScriptSettings(String x) throws IOException {
		PrintWriter prefsWriter = new PrintWriter(new FileWriter( new File(profilePath+File.separator+"prefs.js"), true));

		prefsWriter.println("user_pref(\"network.proxy.no_proxies_on\", \"\");");
		prefsWriter.println("user_pref(\"network.proxy.share_proxy_settings\", true);");
		prefsWriter.println("user_pref(\"network.proxy.type\", 2);");
		// x is written verbatim as the preference value, so the caller must pass a JavaScript
		// string literal including its double quotes.
		prefsWriter.println("user_pref(\"network.proxy.autoconfig_url\","+x+");");
		prefsWriter.close();

	}

	public void generateAutoDetectSettings() throws IOException {
		PrintWriter prefsWriter = new PrintWriter(new FileWriter( new File(profilePath+File.separator+"prefs.js"), true));
		prefsWriter.println("user_pref(\"network.proxy.no_proxies_on\", \"\");");
		prefsWriter.println("user_pref(\"network.proxy.share_proxy_settings\", true);");
		// Type 4 is what getProxyEnabledType maps back to AUTO_DETECT.
		prefsWriter.println("user_pref(\"network.proxy.type\", 4);");
		prefsWriter.close();

	}

	public void generateUseSystemSettings() throws IOException  {
		PrintWriter prefsWriter = new PrintWriter(new FileWriter(new File(profilePath+File.separator+ "prefs.js"),true));
		prefsWriter.println("user_pref(\"network.proxy.no_proxies_on\", \"\");");
		prefsWriter.println("user_pref(\"network.proxy.share_proxy_settings\", true);");
		// Type 5 has no case in getProxyEnabledType and falls to its USE_SYSTEM_SETTINGS default.
		prefsWriter.println("user_pref(\"network.proxy.type\", 5);");
		prefsWriter.close();

	}

	// Returns true when lsof reports any process holding the file open.
	private static boolean checkLsof(String file){
		// The lsof output is only counted, never parsed, and its exit status isn't read; an
		// IOException, as when lsof can't be started, is logged and reported as not in use.
		String[] cmdLine =  new String[2];
		cmdLine[0] = "lsof";
		cmdLine[1] = file;
		try {
			Process p = new ProcessBuilder(cmdLine).start();
			InputStream procOutput = p.getInputStream();
			BufferedReader input = new BufferedReader(new InputStreamReader(procOutput));
			String tmp;
			int lineCount = 0;
			try {
				while ((tmp=input.readLine())!=null){
					lineCount++;
				}
			} finally {
				input.close();
				p.destroy();
			}
			if (lineCount > 0){
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			RecorderHttpCommonUiPlugin.getDefault().logError("lsof failed to check if firefox is running on profile", e);
			return false;
		} 
	}

	private static boolean existsFile(String fileName){
		File file = new File(fileName);
		return file.exists();
	}
	// prefs parsing

	private void loadPrefs() {
		String gprefs = profilePath+File.separator+"prefs.js";
		String uPrefs = profilePath+File.separator+"user.js";
		try{
			if (existsFile(gprefs)){
				loadPrefs(new FileReader(gprefs));
			}
			if (existsFile(uPrefs)){
				loadPrefs(new FileReader(uPrefs));
			}

		} catch (FileNotFoundException e){
			e.printStackTrace();
		}
	}

	private void loadPrefs(FileReader fileReader) {
		// Must match a whole line, e.g. user_pref("network.proxy.type", 1); gives key
		// network.proxy.type and value 1. Group 2 stops at the first ')', so a value containing
		// ')', or a line with trailing text, doesn't match and is skipped.
		String regex = "user_pref\\s*\\(\\s*\\\"([^\\\"]+)\\\"\\s*,\\s*([^\\)]+)\\s*\\)\\s*;";
		Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);

		BufferedReader reader;
		try {
			reader = new BufferedReader(fileReader);
			String line = reader.readLine();
			while (line != null) {						
				Matcher matcher = pattern.matcher(line);
				// groupCount is fixed at 2 by the pattern, so matches() is the test that decides.
				if(matcher.matches() && matcher.groupCount() == 2 )
				{
					String key = matcher.group(1);
					String value = matcher.group(2);
					value = value.trim();
					// Only one pair of outer quotes is removed: "\"localhost\"" becomes localhost,
					// while escape sequences inside the string are kept as written.
					if(value.startsWith("\"") && value.endsWith("\"")){
						value = value.substring(1,value.length() - 1);
					}
					globalPrefs.put(key,value);
				}
				line = reader.readLine();

			}
			reader.close();
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing key, an unparsable value or an unmapped number such as 3 or 5 all yield
	 * USE_SYSTEM_SETTINGS.
	 */
	public ProxyMode getProxyEnabledType() {
		String x = globalPrefs.get("network.proxy.type"); 
		if (x == null) {
			return ProxyMode.USE_SYSTEM_SETTINGS;
		}
		try {
			if(Integer.parseInt(x) == 0) return ProxyMode.DIRECT;
			if(Integer.parseInt(x) == 1) return ProxyMode.MANUAL;
			if(Integer.parseInt(x) == 2) return ProxyMode.PAC_SCRIPT;
			if(Integer.parseInt(x) == 4) return ProxyMode.AUTO_DETECT;
			return ProxyMode.USE_SYSTEM_SETTINGS;
		} catch (NumberFormatException e) {
			// in case of invalid value fall back to "USE_SYSTEM"
			return ProxyMode.USE_SYSTEM_SETTINGS;
		}
	}

	public String getInPlaceHttpProxyHost() {
		// Like the other in-place getters, this reports values only in MANUAL mode; an empty host
		// string counts as not set.
		if (getProxyEnabledType() != IBrowserProxySettings.ProxyMode.MANUAL) return null;
		String x = globalPrefs.get("network.proxy.http");
		if ((x != null) && (x.length() == 0)) return null;
		return x;
	}

	public int getInPlaceHttpProxyPort() {
		if (getProxyEnabledType() != IBrowserProxySettings.ProxyMode.MANUAL) return 0;
		String x = globalPrefs.get("network.proxy.http_port");
		// The port is parsed from the raw preference text; a missing key gives 0.
		if (x != null) return Integer.parseInt(x);
		return 0;
	}

	public String getInPlaceHttpsProxyHost() {
		if (getProxyEnabledType() != IBrowserProxySettings.ProxyMode.MANUAL) return null;
		String x = globalPrefs.get("network.proxy.ssl");
		if ((x != null) && (x.length() == 0)) return null;
		return x;
	}

	public int getInPlaceHttpsProxyPort() {
		if (getProxyEnabledType() != IBrowserProxySettings.ProxyMode.MANUAL) return 0;
		String x = globalPrefs.get("network.proxy.ssl_port");
		if (x != null) return Integer.parseInt(x);
		return 0;
	}

	/**
	 * A SOCKS host is reported only when no HTTP proxy host is set; with both set, as
	 * generateHttpProxySettings writes them, this returns null.
	 */
	public String getInPlaceSocksProxyHost() {
		if (getProxyEnabledType() != ProxyMode.MANUAL) return null;
		String x = globalPrefs.get("network.proxy.socks");
		if ((x != null) && (x.length() == 0)) return null;
		String httpProxy = getInPlaceHttpProxyHost();
		if ((httpProxy == null) || (httpProxy.length() == 0)) {
			return x;
		}
		return null;
	}

	/**
	 * Follows the same rule as getInPlaceSocksProxyHost: 0 whenever an HTTP proxy host is set or
	 * the mode isn't MANUAL.
	 */
	public int getInPlaceSocksProxyPort() {
		if (getProxyEnabledType() != ProxyMode.MANUAL) return 0;
		String x = globalPrefs.get("network.proxy.socks_port");
		String httpProxy = getInPlaceHttpProxyHost();
		if ((httpProxy == null) || (httpProxy.length() == 0)) {
			if (x != null) return Integer.parseInt(x);
		}
		return 0;
	}

	/**
	 * Returns 5 when no HTTP host is set and no version is stored, and 0 when an HTTP host is set
	 * or the mode isn't MANUAL.
	 */
	public int getInPlaceSocksProxyVersion() {
		if (getProxyEnabledType() != ProxyMode.MANUAL) return 0;
		String x = globalPrefs.get("network.proxy.socks_version"); 
		String httpProxy = getInPlaceHttpProxyHost();
		if ((httpProxy == null) || (httpProxy.length() == 0)) {
			if (x != null) return Integer.parseInt(x);
			//if the socks version is not specified return 5 (default)  	
			return 5;
		}
		return 0;
	}

	public boolean acceptSSLv3() {
		return isSupported(0);
	}

	public boolean acceptTLSv10() {
		return isSupported(1);
	}

	public boolean acceptTLSv11() {
		return isSupported(2);
	}

	public boolean acceptTLSv12() {
		return isSupported(3);
	}

	public boolean acceptTLSv13() {
		return isSupported(4);
	}

	/**
	 * The index follows the callers: 0 SSLv3, 1 TLS 1.0, 2 TLS 1.1, 3 TLS 1.2, 4 TLS 1.3. The range is
	 * inclusive at both ends. For example, with Firefox 90 and no TLS prefs, min is 3 and max is
	 * 4, so only acceptTLSv12 and acceptTLSv13 return true.
	 */
	private boolean isSupported(int value) {
		// min value, defaulted from the Firefox major version
		int min = 0;
		// Defaults by major version: the fallback version 31 gives min 0, version 60 gives min 1
		// so SSLv3 is rejected, and 86 or later gives min 3.
		if (firefoxVersion < 34)
			min = 0;
		else if (firefoxVersion < 86)
			min = 1;
		else
			min = 3;

		// Check settings
		String minPref = globalPrefs.get("security.tls.version.min"); 
		if (minPref != null) {
			try {
				// A numeric preference replaces the version-based default; a value that can't be
				// parsed keeps the default.
				min = Integer.parseInt(minPref);
			} catch (NumberFormatException e) {
				// Ignore
			}
		}

		// max value
		int max = 4;

		// Check settings
		String maxPref = globalPrefs.get("security.tls.version.max"); 
		if (maxPref != null) {
			try {
				// Same rule for the upper bound: without a parsable preference the maximum stays
				// 4, so TLS 1.3 is accepted.
				max = Integer.parseInt(maxPref);					} catch (NumberFormatException e) {
					// Ignore
				}
		}

		if ((min <= value) && (max >= value))
			return true;

		return false;
	}

	/**
	 * Returns 0 when the application folder is unknown, and 31 when application.ini is missing,
	 * unreadable or has no Version line; a line Version=90.0 yields 90.
	 */
	private static int readFirefoxVersion() {
		int defaultVersion = 31;

		// parse application version
		String regex = "^Version=(\\d+)\\..*"; // get just major version number
		Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);

		BufferedReader reader;

		String dir = getApplicationDir();
		if ((dir == null) || (dir.length() == 0))
			return 0;

		try {
			File applicationIni = new File(dir, "application.ini");
			reader = new BufferedReader(new FileReader(applicationIni));
			try {
				String line = reader.readLine();
				while (line != null) {
					Matcher matcher = pattern.matcher(line);
					// The first line that matches decides; later Version lines are never read.
					if (matcher.matches() && matcher.groupCount() == 1) {
						String version = matcher.group(1);
						return Integer.parseInt(version.trim());
					}
					line = reader.readLine();
				}
			} finally {
				reader.close();
			}
		} catch (Throwable t) {
			// fall back to the default version
		}
		return defaultVersion;
	}

	// Proxy PAC handling
	//-------------------

	public String getAutoConfigURL() {
		// Returns the stored text with outer quotes removed and, unlike the other getters, doesn't
		// check the proxy mode.
		return globalPrefs.get("network.proxy.autoconfig_url");
	}

	// No-Proxy-For list handling
	//---------------------------

	public String getNoProxyFor() {
		if (getProxyEnabledType() != ProxyMode.MANUAL) return null;
		// The comma-separated list as stored, or null when the key is missing.
		return globalPrefs.get("network.proxy.no_proxies_on"); 
	}

	//Proxy mode / no-proxy mode handling.
	//------------------------------------
	//whether the no-proxy-list has inverse logic like: use
	//a proxy ONLY FOR the hosts in the list
	public boolean revertNonProxyHostListLogic() {
		// Always false: the list is only ever read as hosts that bypass the proxy.
		return false;
	}

}
