package com.ibm.rational.test.lt.recorder.http.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector.ProxyInformation;
import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.selector.URLUtils;
import com.ibm.rational.test.lt.recorder.http.common.core.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.http.common.core.ssldata.SSLInformation;

import java.lang.reflect.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The options of the proxy recorders as their delegates read them: the proxy that each request is
 * forwarded through, and the certificate used for each host and port.
 */
class ProxyOptionsTest {

	/** The recorder's proxy selector for the given configuration. */
	static ProxySelector selector(RecorderConfiguration config) throws Exception {
		// The context is a java.lang.reflect.Proxy whose handler returns the configuration for
		// getRecorderConfiguration and null for every other method. ProxyInformation therefore
		// sees nothing of the context but the options.
		IRecorderContext context = (IRecorderContext) Proxy.newProxyInstance(ProxyOptionsTest.class.getClassLoader(),
				new Class<?>[] { IRecorderContext.class }, (p, m, a) -> m.getName().equals("getRecorderConfiguration") ? config : null);
		// A new selector is built on each call, so a test that changes the configuration calls
		// this again before checking the new settings.
		return new ProxyInformation(context).getProxySelector();
	}

	static String select(ProxySelector selector, String uri) {
		return selector.select(URI.create(uri)).toString();
	}

	@Test
	void httpRequestsGoThroughTheInPlaceProxyOfTheirSchemeButForHostsThatGoDirect() throws Exception {
		RecorderConfiguration config = new RecorderConfiguration(RecorderHttpCommonCorePlugin.HTTP_PROXY_RECORDER_ID);
		// Only the HTTP proxy host is set, so the selector falls back to port 80 and sends https
		// requests DIRECT.
		config.setString(IProxyOptionDefinitions.inPlaceHttpProxyHost, "127.0.0.2");
		// Entries are separated by semicolons; a host equal to an entry goes DIRECT.
		config.setString(IProxyOptionDefinitions.nonProxyHostList, "intranet.example;localhost");
		ProxySelector httpOnly = selector(config);
		assertEquals("[HTTP @ /127.0.0.2:80]", select(httpOnly, "http://app.example/a"));
		assertEquals("[DIRECT]", select(httpOnly, "https://app.example/a"));
		assertEquals("[DIRECT]", select(httpOnly, "http://intranet.example/a"));

		// Adding an https proxy with its own port; a fresh selector is needed to see it.
		config.setString(IProxyOptionDefinitions.inPlaceHttpsProxyHost, "127.0.0.3");
		config.setInteger(IProxyOptionDefinitions.inPlaceHttpsProxyPort, 8443);
		assertEquals("[HTTP @ /127.0.0.3:8443]", select(selector(config), "https://app.example/a"));
	}

	@Test
	void socksProxyServesEveryRequestAndNoProxyNone() throws Exception {
		RecorderConfiguration config = new RecorderConfiguration(RecorderHttpCommonCorePlugin.SOCKS_PROXY_RECORDER_ID);
		// With no port given the SOCKS proxy gets 1080, and it serves https as well as http.
		config.setString(IProxyOptionDefinitions.inPlaceSocksProxyHost, "127.0.0.4");
		config.setString(IProxyOptionDefinitions.nonProxyHostList, "intranet.example");
		ProxySelector socks = selector(config);
		assertEquals("[SOCKS @ /127.0.0.4:1080]", select(socks, "https://app.example/a"));
		assertEquals("[DIRECT]", select(socks, "http://intranet.example/a"));

		// A configuration with no proxy host at all sends requests DIRECT.
		assertEquals("[DIRECT]", select(selector(new RecorderConfiguration(RecorderHttpCommonCorePlugin.HTTP_PROXY_RECORDER_ID)),
				"http://app.example/a"));
	}

	@Test
	void aHostThatIsOnlyPartOfANonProxyEntryGoesThroughTheProxyAsDoesAnyOtherScheme() throws Exception {
		RecorderConfiguration config = new RecorderConfiguration(RecorderHttpCommonCorePlugin.HTTP_PROXY_RECORDER_ID);
		config.setString(IProxyOptionDefinitions.inPlaceHttpProxyHost, "127.0.0.2");
		// webapp.example ends with app.example, yet app.example must still go through the proxy:
		// entries match whole host names, not suffixes.
		config.setString(IProxyOptionDefinitions.nonProxyHostList, "webapp.example;localhost");
		ProxySelector http = selector(config);
		assertEquals("[HTTP @ /127.0.0.2:80]", select(http, "http://app.example/a"));
		// A scheme other than http or https gets DIRECT from the HTTP recorder.
		assertEquals("[DIRECT]", select(http, "socket://app.example:25"));

		config = new RecorderConfiguration(RecorderHttpCommonCorePlugin.SOCKS_PROXY_RECORDER_ID);
		config.setString(IProxyOptionDefinitions.inPlaceSocksProxyHost, "127.0.0.4");
		config.setString(IProxyOptionDefinitions.nonProxyHostList, "webapp.example");
		// The SOCKS recorder applies the same whole-name rule to the non-proxy list.
		assertEquals("[SOCKS @ /127.0.0.4:1080]", select(selector(config), "http://app.example/a"));
	}

	@Test
	void theUriThatAProxyIsChosenForKeepsThePortAndPathOfTheRequest() throws Exception {
		// The explicit port, path and query must all survive the conversion from URL to URI.
		assertEquals("http://app.example:8080/shop/cart?id=1", URLUtils.createURI(new URL("http://app.example:8080/shop/cart?id=1")).toString());
	}

	@Test
	void certificateOfAHostAndPortIsItsOwnElseTheOneForAllEvenByAddress() throws Exception {
		// Each entry is host#port#path#password, with * matching any host or port. The third entry
		// has an empty path and password.
		SSLInformation certificates = new SSLInformation(List.of("*#*#/certs/any.p12#any", "localhost#443#/certs/local.p12#secret",
				"localhost#8443##"), false);
		certificates.initialize();
		assertEquals("/certs/local.p12 secret", certificates.getCertificatePath("localhost", 443) + " "
				+ certificates.getCertificatePass("localhost", 443));
		assertEquals("/certs/local.p12", certificates.getCertificatePath("127.0.0.1", 443));
		assertEquals("/certs/any.p12 any", certificates.getCertificatePath("app.example", 443) + " "
				+ certificates.getCertificatePass("app.example", 443));
		// The entry for port 8443 has an empty path, and the lookup answers null instead of
		// falling back to the * entry.
		assertNull(certificates.getCertificatePath("localhost", 8443));
	}
}
