/*
 * Checks how FirefoxPrefs reads a Firefox profile under user.home and rewrites it to use the
 * recorder as its proxy. Before each test a temp home is made whose profiles.ini lists two
 * profiles, the default one second, so only the flagged profile p.default is read. Each test
 * writes prefs.js or user.js there, builds a FirefoxPrefs with a recorder port and a flag for
 * writing, and checks the error it reports, the proxies it found and the files it leaves behind.
 * The real user.home is put back after each test.
 */
package com.ibm.rational.test.lt.recorder.http.appadapters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules by which the recorder reads a Firefox profile's proxy settings and points the profile
 * at itself.
 */
class FirefoxPrefsTest {

	/**
	 * The real user.home, saved before each test and put back after it.
	 */
	private String home;
	private Path profile;

	@BeforeEach
	void profile() throws Exception {
		home = System.getProperty("user.home");
		Path dir = Files.createTempDirectory("home");
		System.setProperty("user.home", dir.toString());
		Path firefox = Files.createDirectories(dir.resolve(".mozilla/firefox"));
		// Profile0 comes second but carries Default=1, so it is picked by that flag rather than by
		// order in the file.
		Files.writeString(firefox.resolve("profiles.ini"),
				"[Profile1]\nName=other\nIsRelative=1\nPath=other\n\n[Profile0]\nName=default\nIsRelative=1\nPath=p.default\nDefault=1\n");
		profile = Files.createDirectories(firefox.resolve("p.default"));
	}

	@AfterEach
	void restore() {
		System.setProperty("user.home", home);
	}

	/**
	 * Takes name and value pairs and writes one user_pref line each; values are written as given,
	 * so string values carry their own quotes: prefs("a", "1") gives user_pref("a", 1); and a
	 * newline.
	 */
	private static String prefs(String... namesAndValues) {
		StringBuilder prefs = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2)
			prefs.append("user_pref(\"").append(namesAndValues[i]).append("\", ").append(namesAndValues[i + 1]).append(");\n");
		return prefs.toString();
	}

	@Test
	void proxiesTheRecorderCantHandOnToAreRefusedAndTheProfileIsLeftAsItIs() throws Exception {
		// Each row pairs a proxy setup with the error code the reader must report for it; the last
		// two are a shared proxy on localhost and a shared proxy with exceptions in no_proxies_on.
		Object[][] cases = {
				{ prefs("network.proxy.type", "2", "network.proxy.autoconfig_url", "\"http://wpad/proxy.pac\""), MozillaPrefs.AUTO_CONFIG_URL },
				{ prefs("network.proxy.type", "1", "network.proxy.socks", "\"socks.example\""), MozillaPrefs.SOCKS_SET },
				{ prefs("network.proxy.type", "1", "network.proxy.http", "\"proxy.example\""), MozillaPrefs.HTTP_PROXY_ONLY_SET },
				{ prefs("network.proxy.type", "1", "network.proxy.ssl", "\"proxy.example\""), MozillaPrefs.SECURE_PROXY_ONLY_SET },
				{ prefs("network.proxy.type", "1", "network.proxy.http", "\"localhost\"", "network.proxy.http_port", "8080",
						"network.proxy.share_proxy_settings", "true"), MozillaPrefs.HTTP_SECURE_LOCALHOST },
				{ prefs("network.proxy.type", "1", "network.proxy.http", "\"proxy.example\"", "network.proxy.share_proxy_settings", "true",
						"network.proxy.no_proxies_on", "\"localhost, intranet.example\""), MozillaPrefs.HTTP_PROXY_OVERRIDE } };
		for (Object[] c : cases) {
			Files.writeString(profile.resolve("prefs.js"), (String) c[0]);
			// Port 8000 with writing allowed: even so, a refused setup must leave prefs.js as it
			// was and make no backup.
			FirefoxPrefs prefs = new FirefoxPrefs(8000, true);
			assertTrue(prefs.isBadProxySettings(), (String) c[0]);
			assertEquals(c[1], prefs.getProxyError(), (String) c[0]);
			assertEquals(c[0], Files.readString(profile.resolve("prefs.js")));
			assertFalse(Files.exists(profile.resolve("FirefoxOriginalDefaultPrefs.js")));
		}
		// a running Firefox holds its profile's lock
		Files.writeString(profile.resolve("prefs.js"), prefs("network.proxy.type", "0"));
		// A lock file in the profile is taken as a running browser, reported as BROWSER_IN_USE
		// before the prefs are judged.
		Files.createFile(profile.resolve("lock"));
		assertEquals(MozillaPrefs.BROWSER_IN_USE, new FirefoxPrefs(8000, true).getProxyError());
		// no prefs.js: the browser has not made its profile yet
		Files.delete(profile.resolve("prefs.js"));
		// Without prefs.js the reader reports PREFS_NOT_FOUND.
		assertEquals(MozillaPrefs.PREFS_NOT_FOUND, new FirefoxPrefs(8000, true).getProxyError());
	}

	@Test
	void withoutProxyTheRecorderBecomesTheSocksProxyAndTheFirstKeptPrefsStay() throws Exception {
		// SSL 3 is turned off here, which is why the protocols read back are TLSv1 alone, where an
		// unchanged profile gives TLSv1_SSLv3.
		String original = prefs("network.proxy.type", "5", "security.enable_ssl3", "false");
		String user = prefs("network.proxy.socks_port", "9", "browser.startup.homepage", "\"about:home\"");
		Files.writeString(profile.resolve("prefs.js"), original);
		Files.writeString(profile.resolve("user.js"), user);
		FirefoxPrefs prefs = new FirefoxPrefs(8000, true);
		assertFalse(prefs.isBadProxySettings());
		assertFalse(prefs.isHttpProxyEnabled());
		assertEquals("TLSv1", prefs.getProtocols());
		String written = Files.readString(profile.resolve("user.js"));
		assertTrue(written.contains("about:home") && written.contains(prefs("network.proxy.socks", "\"127.0.0.1\"", "network.proxy.socks_port",
				"8000", "network.proxy.socks_version", "4")) && !written.contains("socks_port\", 9"), written);
		// The user.js read before the change is kept in FirefoxOriginalUserPrefs.js.
		assertEquals(user, Files.readString(profile.resolve("FirefoxOriginalUserPrefs.js")));
		// a second recording before the cleanup keeps the user's prefs, not the recorder's
		new FirefoxPrefs(8001, true);
		assertTrue(Files.readString(profile.resolve("prefs.js")).contains("socks_port\", 8001"));
		assertEquals(original, Files.readString(profile.resolve("FirefoxOriginalDefaultPrefs.js")));
		assertEquals(user, Files.readString(profile.resolve("FirefoxOriginalUserPrefs.js")));
	}

	@Test
	void separateHttpAndSecureProxiesAreBothHandedOn() throws Exception {
		Files.writeString(profile.resolve("prefs.js"), prefs("network.proxy.type", "1", "network.proxy.http", "\"web.example\"",
				"network.proxy.http_port", "3128", "network.proxy.ssl", "\"secure.example\"", "network.proxy.ssl_port", "3129"));
		// False means the profile is only read, so no user.js is written.
		FirefoxPrefs prefs = new FirefoxPrefs(8000, false);
		assertFalse(prefs.isBadProxySettings());
		// Separate http and ssl entries are kept apart, each with its own host and port.
		assertEquals("web.example:3128", prefs.getHttpProxyAddr() + ":" + prefs.getHttpProxyPort());
		assertTrue(prefs.isSSLProxyEnabled());
		assertEquals("secure.example:3129", prefs.getSslProxyAddr() + ":" + prefs.getSslProxyPort());
		// false: read only
		assertFalse(Files.exists(profile.resolve("user.js")));
	}
}
