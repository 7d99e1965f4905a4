package com.ibm.rational.test.lt.recorder.http.appadapters;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The preferences of a Mozilla browser's profile, as they bear on recording: the proxy that the
 * browser uses, its secure protocols, and the changes that point the browser at the recorder.
 * <p>
 * The profile is the default one of profiles.ini in the browser's folder of the user's home
 * (~/.mozilla/seamonkey; %APPDATA%\Mozilla\SeaMonkey on Windows). Its prefs.js (the "default
 * prefs": the preferences that the browser saves) and user.js (the "user prefs": the user's own,
 * which win over prefs.js, and may be absent) hold lines <code>user_pref("name", value);</code>.
 * To record, both files get the recorder as the browser's proxy, after being kept under the
 * "original" names that the adapter's cleanup restores.
 * <p>
 * The proxy error codes are those of the registry settings of Internet Explorer
 * (HTTPRecorderRegistryInfo): -1 a SOCKS proxy is set, -2 an HTTP proxy without a secure one, -3 a
 * secure proxy without an HTTP one, -5 the proxy is this machine, -6 hosts bypass the proxy, -7 the
 * proxy comes from an automatic configuration URL, -8 no profile or no prefs.js, and (set by the
 * adapters) -9 the browser is not found, -10 the browser is running with the profile.
 */
public class MozillaPrefs {

	public static final int PROXY_SETTINGS_OK = 0;
	public static final int SOCKS_SET = -1;
	public static final int HTTP_PROXY_ONLY_SET = -2;
	public static final int SECURE_PROXY_ONLY_SET = -3;
	public static final int HTTP_SECURE_LOCALHOST = -5;
	public static final int HTTP_PROXY_OVERRIDE = -6;
	public static final int AUTO_CONFIG_URL = -7;
	public static final int PREFS_NOT_FOUND = -8;
	public static final int BROWSER_IN_USE = -10;

	/** The preference of the installed recorder add-on's version (written by the add-on). */
	static final String ADDON_VERSION_PREF = "extensions.rpt.version"; //$NON-NLS-1$

	private static final Pattern USER_PREF = Pattern.compile("\\s*user_pref\\(\\s*\"([^\"]+)\"\\s*,\\s*(.*?)\\s*\\)\\s*;.*"); //$NON-NLS-1$

	public String mozillaDefaultPrefsPath = ""; //$NON-NLS-1$
	public String mozillaUserPrefsPath = ""; //$NON-NLS-1$
	public String mozillaDefaultPrefsPathDir = ""; //$NON-NLS-1$
	public String mozillaUserPrefsPathDir = ""; //$NON-NLS-1$

	/** The profile's folder, or null when none is found. */
	File profile;
	/** The preferences of prefs.js, then of user.js. */
	final Map<String, String> prefs = new HashMap<String, String>();

	private boolean badProxySettings = false;
	private int proxyError = PROXY_SETTINGS_OK;
	private boolean httpProxyEnabled = false;
	private String httpProxyAddr = ""; //$NON-NLS-1$
	private String httpProxyPort = ""; //$NON-NLS-1$
	private boolean sslProxyEnabled = false;
	private String sslProxyAddr = ""; //$NON-NLS-1$
	private String sslProxyPort = ""; //$NON-NLS-1$
	private String protocols = "TLSv1_SSLv3"; //$NON-NLS-1$

	/** Finds the profile's prefs files, for the cleanup that restores them. */
	public MozillaPrefs() {
		this("seamonkey", "SeaMonkey"); //$NON-NLS-1$ //$NON-NLS-2$
		locate();
	}

	/**
	 * Reads the profile's proxy settings and, when setRecorderProxy is true and they allow recording,
	 * points the browser at the recorder listening on this machine's recorderPort.
	 */
	public MozillaPrefs(int recorderPort, boolean setRecorderProxy) {
		this("seamonkey", "SeaMonkey"); //$NON-NLS-1$ //$NON-NLS-2$
		setUp(recorderPort, setRecorderProxy);
	}

	/**
	 * @param unixFolder the browser's folder in ~/.mozilla
	 * @param windowsFolder the browser's folder in %APPDATA%\Mozilla
	 */
	MozillaPrefs(String unixFolder, String windowsFolder) {
		String appData = System.getenv("APPDATA"); //$NON-NLS-1$
		File root = System.getProperty("os.name").toLowerCase().startsWith("win") && appData != null //$NON-NLS-1$ //$NON-NLS-2$
				? new File(new File(appData, "Mozilla"), windowsFolder) //$NON-NLS-1$
				: new File(new File(System.getProperty("user.home"), ".mozilla"), unixFolder); //$NON-NLS-1$ //$NON-NLS-2$
		profile = findDefaultProfile(new File(root, "profiles.ini")); //$NON-NLS-1$
	}

	/** The names under which the original prefs files are kept while recording. */
	String originalDefaultPrefsName() {
		return "MozillaOriginalDefaultPrefs.js"; //$NON-NLS-1$
	}

	String originalUserPrefsName() {
		return "MozillaOriginalUserPrefs.js"; //$NON-NLS-1$
	}

	/** Whether the browser holds the profile (its lock file exists). */
	public boolean browserInUse() {
		if (profile == null) {
			return false;
		}
		for (String lock : new String[] { "lock", ".parentlock", "parent.lock" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (Files.exists(new File(profile, lock).toPath(), LinkOption.NOFOLLOW_LINKS)) {
				return true;
			}
		}
		return false;
	}

	/** Sets the paths of the prefs files; false when there is no profile or no prefs.js. */
	boolean locate() {
		if (profile == null) {
			return false;
		}
		String dir = profile.getPath() + File.separator;
		mozillaDefaultPrefsPathDir = dir;
		mozillaUserPrefsPathDir = dir;
		mozillaDefaultPrefsPath = dir + "prefs.js"; //$NON-NLS-1$
		mozillaUserPrefsPath = dir + "user.js"; //$NON-NLS-1$
		return new File(mozillaDefaultPrefsPath).isFile();
	}

	final void setUp(int recorderPort, boolean setRecorderProxy) {
		if (!locate()) {
			setProxyError(PREFS_NOT_FOUND);
			return;
		}
		// the user's settings: those kept by a recording whose cleanup did not run, if any
		File originalDefault = new File(mozillaDefaultPrefsPathDir + originalDefaultPrefsName());
		boolean kept = originalDefault.exists();
		try {
			readPrefs(kept ? originalDefault : new File(mozillaDefaultPrefsPath));
			readPrefs(kept ? new File(mozillaUserPrefsPathDir + originalUserPrefsName()) : new File(mozillaUserPrefsPath));
		} catch (IOException e) {
			setProxyError(PREFS_NOT_FOUND);
			return;
		}
		checkProxySettings();
		protocols = secureProtocols();
		if (!badProxySettings && checkBrowserInUse() && browserInUse()) {
			setProxyError(BROWSER_IN_USE);
		}
		if (setRecorderProxy && !badProxySettings) {
			try {
				setRecorderProxy(recorderPort);
			} catch (IOException e) {
				setProxyError(PREFS_NOT_FOUND);
			}
		}
	}

	/** Whether a running browser keeps the recorder from changing the prefs. */
	boolean checkBrowserInUse() {
		return false;
	}

	private void readPrefs(File file) throws IOException {
		if (!file.isFile()) {
			return;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			Matcher m = USER_PREF.matcher(line);
			if (m.matches()) {
				String value = m.group(2);
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) { //$NON-NLS-1$ //$NON-NLS-2$
					value = value.substring(1, value.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				prefs.put(m.group(1), value);
			}
		}
	}

	private String pref(String name) {
		String value = prefs.get(name);
		return value == null ? "" : value.trim(); //$NON-NLS-1$
	}

	/**
	 * network.proxy.type 1 is the manual proxy (http, ssl, socks and their ports; with
	 * share_proxy_settings the HTTP proxy serves every protocol), 2 an automatic configuration URL;
	 * any other type connects directly, as far as the recorder knows.
	 */
	private void checkProxySettings() {
		String type = pref("network.proxy.type"); //$NON-NLS-1$
		if (type.equals("2")) { //$NON-NLS-1$
			setProxyError(AUTO_CONFIG_URL);
			return;
		}
		if (!type.equals("1")) { //$NON-NLS-1$
			return;
		}
		String http = pref("network.proxy.http"); //$NON-NLS-1$
		String httpPort = pref("network.proxy.http_port"); //$NON-NLS-1$
		String ssl = pref("network.proxy.ssl"); //$NON-NLS-1$
		String sslPort = pref("network.proxy.ssl_port"); //$NON-NLS-1$
		if (pref("network.proxy.share_proxy_settings").equals("true")) { //$NON-NLS-1$ //$NON-NLS-2$
			ssl = http;
			sslPort = httpPort;
		} else if (pref("network.proxy.socks").length() > 0) { //$NON-NLS-1$
			setProxyError(SOCKS_SET);
			return;
		}
		if (http.length() == 0 && ssl.length() == 0) {
			return;
		}
		if (ssl.length() == 0) {
			setProxyError(HTTP_PROXY_ONLY_SET);
			return;
		}
		if (http.length() == 0) {
			setProxyError(SECURE_PROXY_ONLY_SET);
			return;
		}
		if (http.equalsIgnoreCase(ssl) && httpPort.equals(sslPort)
				&& (http.toLowerCase().startsWith("localhost") || http.startsWith("127."))) { //$NON-NLS-1$ //$NON-NLS-2$
			setProxyError(HTTP_SECURE_LOCALHOST);
			return;
		}
		for (String host : pref("network.proxy.no_proxies_on").split(",")) { //$NON-NLS-1$ //$NON-NLS-2$
			host = host.trim();
			if (host.length() > 0 && !host.equalsIgnoreCase("localhost") && !host.equals("127.0.0.1") && !host.equals("<local>")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				setProxyError(HTTP_PROXY_OVERRIDE);
				return;
			}
		}
		httpProxyEnabled = true;
		httpProxyAddr = http;
		httpProxyPort = httpPort;
		if (!http.equalsIgnoreCase(ssl) || !httpPort.equals(sslPort)) {
			sslProxyEnabled = true;
			sslProxyAddr = ssl;
			sslProxyPort = sslPort;
		}
	}

	/** security.enable_tls and security.enable_ssl3, both on unless set false. */
	private String secureProtocols() {
		boolean tls = !pref("security.enable_tls").equals("false"); //$NON-NLS-1$ //$NON-NLS-2$
		boolean ssl3 = !pref("security.enable_ssl3").equals("false"); //$NON-NLS-1$ //$NON-NLS-2$
		if (tls && ssl3) {
			return "TLSv1_SSLv3"; //$NON-NLS-1$
		}
		if (tls) {
			return "TLSv1"; //$NON-NLS-1$
		}
		return ssl3 ? "SSLv3" : "Unsupported"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Keeps prefs.js and user.js (when there is one) under their original names, unless kept
	 * already (by a recording whose cleanup did not run: those are the user's settings), then
	 * makes the recorder on this machine the browser's proxy in both: its HTTP and secure proxy
	 * when the browser had an HTTP proxy (which the recorder then uses), else its SOCKS 4 proxy.
	 */
	private void setRecorderProxy(int recorderPort) throws IOException {
		File defaultPrefs = new File(mozillaDefaultPrefsPath);
		File userPrefs = new File(mozillaUserPrefsPath);
		File originalDefault = new File(mozillaDefaultPrefsPathDir + originalDefaultPrefsName());
		File originalUser = new File(mozillaUserPrefsPathDir + originalUserPrefsName());
		if (!originalDefault.exists()) {
			Files.copy(defaultPrefs.toPath(), originalDefault.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
			if (userPrefs.exists()) {
				Files.copy(userPrefs.toPath(), originalUser.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
		Map<String, String> recorder = new LinkedHashMap<String, String>();
		String port = Integer.toString(recorderPort);
		recorder.put("network.proxy.type", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		recorder.put("network.proxy.share_proxy_settings", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		recorder.put("network.proxy.no_proxies_on", "\"\""); //$NON-NLS-1$ //$NON-NLS-2$
		if (httpProxyEnabled) {
			recorder.put("network.proxy.http", "\"127.0.0.1\""); //$NON-NLS-1$ //$NON-NLS-2$
			recorder.put("network.proxy.http_port", port); //$NON-NLS-1$
			recorder.put("network.proxy.ssl", "\"127.0.0.1\""); //$NON-NLS-1$ //$NON-NLS-2$
			recorder.put("network.proxy.ssl_port", port); //$NON-NLS-1$
			recorder.put("network.proxy.socks", "\"\""); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			recorder.put("network.proxy.http", "\"\""); //$NON-NLS-1$ //$NON-NLS-2$
			recorder.put("network.proxy.ssl", "\"\""); //$NON-NLS-1$ //$NON-NLS-2$
			recorder.put("network.proxy.socks", "\"127.0.0.1\""); //$NON-NLS-1$ //$NON-NLS-2$
			recorder.put("network.proxy.socks_port", port); //$NON-NLS-1$
			recorder.put("network.proxy.socks_version", "4"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		writeWithRecorderProxy(defaultPrefs, recorder);
		writeWithRecorderProxy(userPrefs, recorder);
	}

	/** Rewrites the file (made when absent) without its settings of the recorder's preferences, then with those. */
	private static void writeWithRecorderProxy(File file, Map<String, String> recorder) throws IOException {
		List<String> lines = new ArrayList<String>();
		if (file.exists()) {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				Matcher m = USER_PREF.matcher(line);
				if (!m.matches() || !recorder.containsKey(m.group(1))) {
					lines.add(line);
				}
			}
		}
		for (Map.Entry<String, String> pref : recorder.entrySet()) {
			lines.add("user_pref(\"" + pref.getKey() + "\", " + pref.getValue() + ");"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
	}

	/**
	 * The default profile of profiles.ini: the one that an [Install...] section names, else the
	 * [Profile...] marked Default=1, else the first; null when there is none.
	 */
	private static File findDefaultProfile(File profilesIni) {
		if (!profilesIni.isFile()) {
			return null;
		}
		List<Map<String, String>> profiles = new ArrayList<Map<String, String>>();
		String installDefault = null;
		Map<String, String> section = null;
		boolean install = false;
		try {
			for (String line : Files.readAllLines(profilesIni.toPath(), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.startsWith("[")) { //$NON-NLS-1$
					install = line.startsWith("[Install"); //$NON-NLS-1$
					section = line.startsWith("[Profile") ? new HashMap<String, String>() : null; //$NON-NLS-1$
					if (section != null) {
						profiles.add(section);
					}
				} else if (line.indexOf('=') > 0) {
					String key = line.substring(0, line.indexOf('='));
					String value = line.substring(line.indexOf('=') + 1);
					if (section != null) {
						section.put(key, value);
					} else if (install && key.equals("Default")) { //$NON-NLS-1$
						installDefault = value;
					}
				}
			}
		} catch (IOException e) {
			return null;
		}
		Map<String, String> chosen = null;
		for (Map<String, String> p : profiles) {
			if (installDefault != null ? installDefault.equals(p.get("Path")) : "1".equals(p.get("Default"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				chosen = p;
				break;
			}
		}
		if (chosen == null && !profiles.isEmpty()) {
			chosen = profiles.get(0);
		}
		if (chosen == null || chosen.get("Path") == null) { //$NON-NLS-1$
			return null;
		}
		String path = chosen.get("Path"); //$NON-NLS-1$
		return "0".equals(chosen.get("IsRelative")) ? new File(path) : new File(profilesIni.getParentFile(), path); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Whether the recorder's add-on is installed in the profile. */
	public boolean isRPTPluginInstalled() {
		return getInstalledRPTPluginVersion() != null;
	}

	/** The version of the recorder's add-on in the profile, or null. */
	public String getInstalledRPTPluginVersion() {
		if (prefs.isEmpty() && locate()) {
			try {
				readPrefs(new File(mozillaDefaultPrefsPath));
				readPrefs(new File(mozillaUserPrefsPath));
			} catch (IOException e) {
				return null;
			}
		}
		return prefs.get(ADDON_VERSION_PREF);
	}

	/** Marks a problem of the application adapter, which setAdapterError tells. */
	public void setAdapterProblem(boolean problem) {
		badProxySettings = problem;
	}

	public void setAdapterError(int error) {
		proxyError = error;
	}

	private void setProxyError(int error) {
		badProxySettings = true;
		proxyError = error;
	}

	public boolean isBadProxySettings() {
		return badProxySettings;
	}

	public int getProxyError() {
		return proxyError;
	}

	public boolean isHttpProxyEnabled() {
		return httpProxyEnabled;
	}

	public String getHttpProxyAddr() {
		return httpProxyAddr;
	}

	public String getHttpProxyPort() {
		return httpProxyPort;
	}

	public boolean isSSLProxyEnabled() {
		return sslProxyEnabled;
	}

	public String getSslProxyAddr() {
		return sslProxyAddr;
	}

	public String getSslProxyPort() {
		return sslProxyPort;
	}

	/** TLSv1_SSLv3, TLSv1, SSLv3 or Unsupported: the secure protocols that the browser uses. */
	public String getProtocols() {
		return protocols;
	}
}
