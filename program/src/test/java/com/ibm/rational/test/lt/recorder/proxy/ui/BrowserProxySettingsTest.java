/*
 * Tests how proxy settings reported by a browser are turned into a host list and a one-line
 * description. The nested subclass returns its public fields from every getter, so each assertion
 * can change a field and check the text that toDescription builds from it. The static splitter is
 * tested on its own, without an instance.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.BrowserProxySettings;
import com.ibm.rational.test.lt.recorder.proxy.ui.settings.IBrowserProxySettings.ProxyMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * How the proxy settings of a browser or of the system are read and described on the recorder's
 * pages: the host list without proxy, and the description of each mode.
 */
class BrowserProxySettingsTest {

	/** Settings as a browser reports them. */
	static class Settings extends BrowserProxySettings {
		/**
		 * Only socksVersion gets an initial value (5); the other ints start at 0 and the host
		 * strings at null, so a test sets just the proxies it needs.
		 */
		ProxyMode mode = ProxyMode.MANUAL;
		String http, https, socks;
		int httpPort, httpsPort, socksPort, socksVersion = 5;
		List<String> noProxy = new ArrayList<>();
		boolean revert;

		public ProxyMode getProxyEnabledType() { return mode; }
		public String getHttpProxyHost() { return http; }
		public String getHttpsProxyHost() { return https; }
		public String getSocksProxyHost() { return socks; }
		public int getHttpProxyPort() { return httpPort; }
		public int getHttpsProxyPort() { return httpsPort; }
		public int getSocksProxyPort() { return socksPort; }
		public int getSocksProxyVersion() { return socksVersion; }
		public List<String> getNoProxyFor() { return noProxy; }
		public boolean revertNonProxyHostListLogic() { return revert; }
		/**
		 * The remaining getters return fixed values, so only the fields above vary between
		 * assertions.
		 */
		public String getAutoConfigUrl() { return null; }
		public boolean acceptSSLV3() { return false; }
		public boolean acceptTLSV10() { return false; }
		public boolean acceptTLSV11() { return false; }
		public boolean acceptTLSV12() { return true; }
		public boolean acceptTLSV13() { return true; }
		public void toRecorderConfiguration(RecorderConfiguration configuration) { }
	}

	@Test
	void hostsWithoutProxyAreSplitOnSemicolonsCommasAndSpaces() {
		// Semicolons, commas, spaces and tabs all separate hosts, and the trailing ",," yields no
		// empty entries.
		assertEquals(List.of("a.example", "b.example", "*.local", "10.0.0.1"),
				BrowserProxySettings.getNoProxyFromRawToList("a.example;b.example, *.local\t10.0.0.1,,"));
		// A null raw string gives an empty list.
		assertEquals(List.of(), BrowserProxySettings.getNoProxyFromRawToList(null));
	}

	@Test
	void descriptionNamesTheProxiesOfTheModeAndTheHostsWithoutProxy() {
		Settings s = new Settings();
		s.http = s.https = "proxy.example";
		s.httpPort = s.httpsPort = 3128;
		s.noProxy = List.of("localhost", "*.local");
		// The same host and port for HTTP and HTTPS are merged into one phrase, and the host list
		// follows after a semicolon.
		assertEquals("HTTP and HTTPS proxy proxy.example:3128; no proxy for localhost,*.local", s.toDescription());
		s.revert = true;
		// With revert set, the host list means the hosts that use the proxy, and the wording
		// changes to match.
		assertEquals("HTTP and HTTPS proxy proxy.example:3128; proxy only for localhost,*.local", s.toDescription());
		s.revert = false;
		s.httpsPort = 3129;
		s.noProxy = List.of();
		// Once the ports differ (3128 against 3129), each proxy is named separately, and an empty
		// host list adds nothing.
		assertEquals("HTTP proxy proxy.example:3128, HTTPS proxy proxy.example:3129", s.toDescription());
		s.https = null;
		assertEquals("HTTP proxy proxy.example:3128", s.toDescription());
		s.http = null;
		s.socks = "socks.example";
		s.socksPort = 1080;
		s.socksVersion = 4;
		// A SOCKS proxy alone is described with its version.
		assertEquals("SOCKS proxy socks.example:1080 (version 4)", s.toDescription());
		s.socks = null;
		// In manual mode with no host set at all, the description reports that the settings could
		// not be read.
		assertEquals("The proxy settings could not be read", s.toDescription());

		// the host list is told in manual mode only, and cut at 80 characters
		s.noProxy = List.of("a-rather-long-host-name-0.example", "a-rather-long-host-name-1.example", "a-rather-long-host-name-2.example");
		s.mode = ProxyMode.DIRECT;
		assertEquals("Direct connection", s.toDescription());
		s.mode = ProxyMode.MANUAL;
		s.http = "proxy.example";
		String description = s.toDescription();
		// The three names are 33 characters each, so with two commas the joined list is 101
		// characters. It is cut to 77 and "..." is added, giving 80. HTTP is reported on its own
		// because https is still null and httpPort is still 3128.
		assertEquals("HTTP proxy proxy.example:3128; no proxy for " + String.join(",", s.noProxy).substring(0, 77) + "...", description);
	}
}
