/*
 * Turns one recorded HTTP exchange into a web-service protocol model for test generation, along
 * with the shared configuration entries that model points to. createHttpProtocol fixes the target
 * URL from the Host header and gathers authentication, proxy, client certificate and SSL settings.
 * It stores an SSL configuration and an HTTP call configuration in the test's
 * WebServiceConfiguration under host:port:index alias names, reusing an equal entry or probing
 * numbered variants. Along the way it writes to static collections held by TestGenUtil2: connected
 * connections, the password provider and a per-recorder configuration cache. The smaller helpers
 * parse charset, keep-alive, cookies, attachment kind and Host header values.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.behavior.webservices.util.WebServicesCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.KerberosAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.NTLMAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.HttpSameUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecuritySameUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.util.ISSLClientCertificatesProvider;
import com.ibm.rational.test.lt.recorder.proxy.util.Pair;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLClientCertificatesProvider;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpKerberosAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpNtlmProxyAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IBasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Static helpers only; the protocol builder reads and updates the test model's options and
 * TestGenUtil2's static collections, so repeated calls for the same host share and reuse entries.
 */
public class TestGenUtil2HttpUtil {
	
	/**
	 * Plain holder for the hostname and port that extractFromHostHeader returns.
	 */
	static class HostPort {
		public String host;
		public int port;
		
		public HostPort(String h, int p)
		{
			this.host = h;
			this.port = p;
		}
	}

	/**
	 * Returns null for a CONNECT request, but only after SSL configurations, password provider
	 * entries and the connected-connection id have already been recorded. indexForTransportConf
	 * becomes the third part of every alias name, so equal host and port with different indexes
	 * never share an entry. throughProxy must be non-null because it is compared with
	 * Proxy.NO_PROXY.
	 */
	static Protocol createHttpProtocol(ITestGeneratorContext context,
			List<SimpleProperty> callProperties, IHttpPacket packet,
			IHttpAuthPacket connectionAuthentication,
			IHttpAuthPacket proxyAuthentication,
			IHttpBasicAuthPacket packetAuthentication, URL packetUrl,
			String soapAction, boolean isRest, String method,
			int indexForTransportConf, Proxy throughProxy,
			Map<String, String> oldToNewResources, boolean useSNI,
			String nameofTheWorkingTransformer) throws Exception {
		TestGeneratorConfiguration testgenConfig = (TestGeneratorConfiguration) context
				.getConfiguration();
		LTTest test = (LTTest) context.getStack().getTest();
		String hostname = SOAMessageContentDecoder.getHeader(
				packet.getRequest(), "Host");
		if (hostname != null) {
			int port = packetUrl.getPort();
			// An explicit URL port wins; -1 (none in the URL) falls back to the scheme default, 80
			// or 443.
			port = port == -1 ? packetUrl.getDefaultPort() : port;

			HostPort hostPort = TestGenUtil2HttpUtil.extractFromHostHeader(
					hostname, port);

			packetUrl = new URL(packetUrl.getProtocol(), hostPort.host,
					hostPort.port, packetUrl.getFile());
		}
		String urlString = packetUrl.toString();
		Protocol protocol = ProtocolCreationUtil.createHTTPProtocol(urlString,
				soapAction);
		String httpVersion = packet.getRequest().getHttpVersion();
		if (httpVersion != null && protocol instanceof HttpProtocol) {
			// The prefix is matched case-insensitively, so "HTTP/1.1" and "http/1.1" both store
			// version "1.1".
			if (httpVersion.toUpperCase().startsWith("HTTP/")) {
				String version = httpVersion.substring("HTTP/".length());
				((HttpProtocol) protocol).setVersion(version);
			}
		}
		URL url = packetUrl;
		int port = url.getPort();
		port = port > 0 ? port : url.getDefaultPort();
		// Shared key for both the SSL store and the protocol configuration store, e.g. "b:8443:0"
		// for index 0.
		String hostAndPortAliasName = url.getHost() + ":" + port + ":"
				+ indexForTransportConf;

		WebServiceConfiguration conf = null;
		EList options = test.getOptions();
		conf = (WebServiceConfiguration) BehaviorUtil.findClassTypeInList(
				options, WebServiceConfiguration.class);
		// The test gets at most this one WebServiceConfiguration option; it is created on first
		// use so that later calls find and extend it.
		if (conf == null) {
			conf = WebServicesCreationUtil.createDefaultWebServiceConfiguration();
			options.add(conf);
		}

		boolean keepAlive = isThisKeepAlive(callProperties);
		short retCode = packet.getResponse().getStatusCode();
		// Only a 200 response marks the connection id as connected in the shared TestGenUtil2 set.
		if (retCode == 200) {
			TestGenUtil2.connectedConnections.add(packet.getConnectionId());
		}

		BasicAuthentification basicAuthentification = null;
		NTLMAuthentification ntlmAuthentification = null;
		KerberosAuthentification kerberosAuthentication = null;

		// Serverside authentication
		if (packetAuthentication != null) { // Basic auth header is in the
											// packet, use it for the call
											// config
			basicAuthentification = ProtocolCreationUtil
					.createBasicAuthentification(
							packetAuthentication.getUser(),
							packetAuthentication.getPassword());
		}

		// The NTLM and Kerberos details are copied into models and also registered under
		// "host:port" with the password provider. NonNull keeps null packet fields from reaching
		// the model setters, and a packet of any other type is only logged.
		if (connectionAuthentication != null) {
			if (connectionAuthentication instanceof IHttpNtlmAuthPacket) {
				ntlmAuthentification = ProtocolCreationUtil
						.createNTLMAuthentification();
				IHttpNtlmAuthPacket auth = (IHttpNtlmAuthPacket) connectionAuthentication;
				ntlmAuthentification.setNegDomainName(TestGenUtil2.NonNull(auth
						.getNegotiatedDomain()));
				ntlmAuthentification.setNegHostName(TestGenUtil2.NonNull(auth
						.getNegotiatedHost()));
				ntlmAuthentification.setAutHostName(TestGenUtil2.NonNull(auth
						.getAuthenticatedHost()));
				ntlmAuthentification.setAutDomainName(TestGenUtil2.NonNull(auth
						.getAuthenticatedDomain()));
				ntlmAuthentification.setAutUserName(TestGenUtil2.NonNull(auth
						.getAuthenticatedUser()));
				// Any NTLM version other than 2 leaves the version-2 flag false.
				ntlmAuthentification.setVersion2(auth.getNtlmVersion() == 2);
				// The false flag marks this as a server entry; the proxy NTLM entry registered
				// further down passes true.
				TestGenUtil2.passwordProvider.add(url.getHost() + ":" + port,
						ntlmAuthentification, false);
			} else if (connectionAuthentication instanceof IHttpKerberosAuthPacket) {
				kerberosAuthentication = ProtocolCreationUtil
						.createKerberosAuthentification();
				IHttpKerberosAuthPacket kAuth = (IHttpKerberosAuthPacket) connectionAuthentication;
				kerberosAuthentication.setRealm(kAuth.getAuthenticatedDomain());
				TestGenUtil2.passwordProvider.add(url.getHost() + ":" + port,
						kerberosAuthentication);
			} else {
				context.logMessage(
						LogMessageSeverity.WARNING,
						"Unknwon type of authentication: "
								+ connectionAuthentication.getClass().getName());
			}
		}

		// Client-side certificate
		String clientCertificatePath = null;
		String clientCertificatePass = null;
		// Recorder configurations are cached by recorder id. When the context has none for the id
		// (IndexOutOfBoundsException), a SOCKS-type configuration is used instead, so the
		// certificate lookup below still runs, and that result is cached as well.
		RecorderConfiguration recorderConfiguration = TestGenUtil2.recorderConfigurations
				.get(packet.getRecorderId());
		if (recorderConfiguration == null) {
			try {
				recorderConfiguration = (RecorderConfiguration) context
						.getRecorderConfiguration(packet.getRecorderId());
			} catch (IndexOutOfBoundsException e) {
				recorderConfiguration = new RecorderConfiguration(
						"com.ibm.rational.test.lt.recorder.proxy.socksProxy");
			}
			TestGenUtil2.recorderConfigurations.put(new Short(packet
					.getRecorderId()), recorderConfiguration);
		}
		com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.Proxy proxy = null;
		// Only an HTTP-type java.net.Proxy yields a proxy model; a direct connection or a SOCKS
		// proxy leaves proxy null.
		if (!throughProxy.equals(Proxy.NO_PROXY)
				&& throughProxy.type().equals(Proxy.Type.HTTP)) {
			String proxyHostName = ((InetSocketAddress) throughProxy.address())
					.getHostName();
			int proxyPort = ((InetSocketAddress) throughProxy.address())
					.getPort();
			if (proxyHostName == null) {
				proxyHostName = "TODO"; // placeholder value
				context.logMessage(LogMessageSeverity.ERROR,
						"Null hostname in proxy");
			}
			proxy = ProtocolCreationUtil.createProxy(proxyHostName, proxyPort);
		}

		// Client certificates are looked up only for the two proxy recorder types, by the packet
		// URL's host and port as they stand.
		if ("com.ibm.rational.test.lt.recorder.proxy.httpProxy"
				.equals(recorderConfiguration.getType())
				|| "com.ibm.rational.test.lt.recorder.proxy.socksProxy"
						.equals(recorderConfiguration.getType())) {
			ISSLClientCertificatesProvider sslClientCertificates = new SSLClientCertificatesProvider(
					recorderConfiguration
							.getObfuscatedList(IProxyOptionDefinitions.sslClientCertificates));
			Pair<String, String> certificate = sslClientCertificates
					.getCertificate(packetUrl.getHost(), packetUrl.getPort());
			// A certificate counts only when its path is set; the path is then mapped through
			// oldToNewResources so that the model refers to the relocated resource.
			if (certificate != null && certificate.getT() != null) {
				clientCertificatePath = certificate.getT();
				clientCertificatePass = certificate.getU();
				if (clientCertificatePath != null) {
					if (oldToNewResources.containsKey(clientCertificatePath))
						clientCertificatePath = oldToNewResources
								.get(clientCertificatePath);
				}
			}
		}

		// Proxy authentication
		BasicAuthentification basicProxyAuthentification = null;
		NTLMAuthentification ntlmProxyAuthentification = null;

		if (proxyAuthentication != null) {
			// This mirrors the server-side NTLM branch but registers the entry under the proxy
			// model's address and port with the proxy flag set to true.
			if (proxyAuthentication instanceof IHttpNtlmProxyAuthPacket) {
				ntlmProxyAuthentification = ProtocolCreationUtil
						.createNTLMAuthentification();
				IHttpNtlmProxyAuthPacket auth = (IHttpNtlmProxyAuthPacket) proxyAuthentication;
				ntlmProxyAuthentification.setNegDomainName(TestGenUtil2.NonNull(auth
						.getNegotiatedDomain()));
				ntlmProxyAuthentification.setNegHostName(TestGenUtil2.NonNull(auth
						.getNegotiatedHost()));
				ntlmProxyAuthentification.setAutHostName(TestGenUtil2.NonNull(auth
						.getAuthenticatedHost()));
				ntlmProxyAuthentification.setAutDomainName(TestGenUtil2.NonNull(auth
						.getAuthenticatedDomain()));
				ntlmProxyAuthentification.setAutUserName(TestGenUtil2.NonNull(auth
						.getAuthenticatedUser()));
				ntlmProxyAuthentification.setVersion2(auth.getNtlmVersion() == 2);

				String proxyAddress = proxy.getAdresse() + ":"
						+ proxy.getPort();
				TestGenUtil2.passwordProvider.add(proxyAddress,
						ntlmProxyAuthentification, true);
			} else if (proxyAuthentication instanceof IHttpBasicProxyAuthPacket) {
				IHttpBasicProxyAuthPacket basicProxyAuth = (IHttpBasicProxyAuthPacket) proxyAuthentication;

				basicProxyAuthentification = ProtocolCreationUtil
						.createBasicAuthentification(
								basicProxyAuth.getUser(),
								basicProxyAuth.getPassword());
			} else {
				context.logMessage(
						LogMessageSeverity.WARNING,
						"Unknwon type of proxy-authentication: "
								+ proxyAuthentication.getClass().getName());
			}
		}

		SSLConnection sslConnection = null;

		// The SSL configuration is built only for https URLs, from the testgen truststore options
		// and the client certificate found above.
		if (url.getProtocol().equalsIgnoreCase("https")) {
			String sslAliasName = hostAndPortAliasName;
			SSLConfigurationManager sslStore = conf.getConfiguration()
					.getSslStore();
			SSLConfiguration existingSSLConfiguration = sslStore
					.getSSLConfiguration(sslAliasName);
			final String clientTrustStorePath = testgenConfig
					.getString(ISoaTestgenOptionDefinitions.clientTruststorePath);
			final String clientTrustStorePass = testgenConfig
					.getString(ISoaTestgenOptionDefinitions.clientTruststorePass);
			SSLConfiguration sslConfiguration = SecurityCreationUtil
					.createSSLConfiguration(
							sslAliasName,
							TestGenUtil2InfrastructureUtil
									.createKeyConfiguration(clientTrustStorePath,
											clientTrustStorePass),
							TestGenUtil2InfrastructureUtil
									.createKeyConfiguration(
											clientCertificatePath,
											clientCertificatePass));
			// With no truststore path configured, every server certificate is trusted; the key
			// store is used only when a client certificate path was found.
			sslConfiguration
					.setAlwaysTrueTrustStore(new Boolean(
							clientTrustStorePath == null));
			sslConfiguration.setUseKeyStore(new Boolean(
					clientCertificatePath != null));

			// An existing alias holding an equal configuration is reused as is, and the new object
			// is not added to the store.
			if (existingSSLConfiguration == null) {
				sslStore.getSSLConfiguration().add(sslConfiguration);
			} else {
				// There is something at that name
				if (!SecuritySameUtil.equals(existingSSLConfiguration,
						sslConfiguration)) {
					// There is something and it's not the same
					short i;
					// Probing tries "alias (2)", "alias (3)" and so on. It stops at the first free
					// name, where it adds the configuration, or at the first name whose
					// configuration is equal, where it reuses that one.
					for (i = 2; i < 100000; i++) {
						String otherAliasName = sslAliasName + " (" + i + ")";
						existingSSLConfiguration = sslStore
								.getSSLConfiguration(otherAliasName);
						if (existingSSLConfiguration == null) {
							sslConfiguration.setAlias(otherAliasName);
							sslStore.getSSLConfiguration()
									.add(sslConfiguration);
							break;
						}
						// The alias is set before comparing, so when the loop stops on a match,
						// sslConfiguration already carries the name that the SSLConnection below
						// points to.
						sslConfiguration.setAlias(otherAliasName);
						if (SecuritySameUtil.equals(existingSSLConfiguration,
								sslConfiguration)) {
							break;
						}
					}

					if (i == 100000) {
						Log.log(Activator.getDefault(),
								"RPWF0082W_NO_FREE_ALIAS_NAME",
								sslConfiguration.getAlias());
					}
				}
			}

			sslConnection = ProtocolCreationUtil
					.createSSLConnection(sslConfiguration.getAlias());
		}

	
		String aliasName;
		// A CONNECT request only opens a tunnel, so no protocol is produced for it.
		if (method != null && "CONNECT".equalsIgnoreCase(method.trim())) {
			return null;
		}
		// When nothing specific to this call was found, the default alias created with the
		// protocol is kept and no call configuration is stored.
		if (!keepAlive && basicAuthentification == null
				&& ntlmAuthentification == null
				&& kerberosAuthentication == null && proxy == null
				&& sslConnection == null && nameofTheWorkingTransformer == null) {
			aliasName = protocol.getProtocolConfigurationAlias().getName();
		} else {
			HttpCallConfiguration httpCallConfiguration = ProtocolCreationUtil
					.createHttpCallConfiguration();
			httpCallConfiguration.setUseSNI(useSNI);

			if (nameofTheWorkingTransformer != null) {
				httpCallConfiguration.getCustomClassAdapter()
						.setUseCustomClass(true);
				httpCallConfiguration.getCustomClassAdapter().setClassName(
						nameofTheWorkingTransformer);
			}

			httpCallConfiguration.getConnectionType().setKeepAlive(keepAlive);

			if (basicAuthentification != null) {
				httpCallConfiguration
						.setBasicAuthentification(basicAuthentification);
				httpCallConfiguration.setUseBasicAuth(true);
			}
			if (ntlmAuthentification != null) {
				httpCallConfiguration
						.setNTLMAuthentification(ntlmAuthentification);
				httpCallConfiguration.setUseNTLMAuth(true);
			}
			if (kerberosAuthentication != null) {
				httpCallConfiguration
						.setKerberosAuthentification(kerberosAuthentication);
				httpCallConfiguration.setUseKerberosAuth(true);

			}
			if (httpVersion != null) {
				// Only the exact text "http/2" (ignoring case) turns on the HTTP/2 flag; the
				// version string itself was already stored earlier.
				if (httpVersion.equalsIgnoreCase("http/2")) {
					httpCallConfiguration.setIsHTTP2(true);
				}
			}

			// Proxy authentication attaches to the proxy model, not to the call configuration, and
			// only when a proxy exists.
			if (proxy != null) {
				httpCallConfiguration.setProxy(proxy);
				httpCallConfiguration.setUseProxy(true);
				if (ntlmProxyAuthentification != null) {
					proxy.setUseNTLMAuth(true);
					proxy.setNTLMAuthentification(ntlmProxyAuthentification);
				}
				if (basicProxyAuthentification != null) {
					proxy.setUseBasicAuth(true);
					proxy.setBasicAuthentification(basicProxyAuthentification);
				}
			}
			if (sslConnection != null) {
				httpCallConfiguration.setSSLConnection(sslConnection);
				httpCallConfiguration.setUseSSLConnection(true);
			}
			ProtocolConfigurationStoreManager protocolConfigurations = conf
					.getConfiguration().getProtocolConfigurations();
			ProtocolConfiguration existingProtocolConfiguration = protocolConfigurations
					.getConfiguration(hostAndPortAliasName);
			aliasName = hostAndPortAliasName;
			if (existingProtocolConfiguration == null) {
				protocolConfigurations.addProtocolConfiguration(aliasName,
						httpCallConfiguration);
			} else {
				// there is something at that name
				if (!(existingProtocolConfiguration instanceof HttpCallConfiguration)
						|| !HttpSameUtil.equals(
								(HttpCallConfiguration) existingProtocolConfiguration,
								httpCallConfiguration)) {
					// not the same
					// find a new name
					short i;
					for (i = 2; i < 100000; i++) {
						aliasName = hostAndPortAliasName + " (" + i + ")";
						existingProtocolConfiguration = protocolConfigurations
								.getConfiguration(aliasName);
						if (existingProtocolConfiguration == null) {
							protocolConfigurations
									.addProtocolConfiguration(aliasName,
											httpCallConfiguration);
							break;
						} else if (existingProtocolConfiguration instanceof HttpCallConfiguration) {
							if (HttpSameUtil
									.equals(
											(HttpCallConfiguration) existingProtocolConfiguration,
											httpCallConfiguration)) {
								break;
							}
						}
					}
					if (i == 100000) {
						Log.log(Activator.getDefault(),
								"RPWF0082W_NO_FREE_ALIAS_NAME",
								aliasName);
					}
				}
			}
			// Persists the web-service configuration after any additions made above.
			conf.saveModel();
		}

		// Every returned protocol gets a fresh alias pointing at the chosen configuration name.
		// Its header options and cookies are then filled from callProperties by filterCallHeaders.
		HttpCallConfigurationAlias protocolAlias = (HttpCallConfigurationAlias) ProtocolCreationUtil
				.createHTTPProtocolConfigurationAlias(aliasName, packetUrl
						.toString(), soapAction);
		TestGenUtil2FilterUtil.filterCallHeaders(protocolAlias
				.getHeaderoptions(), protocolAlias.getCookies(), callProperties,
				isRest);
		protocol.setProtocolConfigurationAlias(protocolAlias);
		return protocol;
	}

	/**
	 * Reads the charset parameter that follows the media type. For example, "text/xml;
	 * charset=\"utf-8\"" gives utf-8 with the quotes removed, while "text/xml" or a list without
	 * charset= gives "UTF-8".
	 */
	static String getCharsetNameFromContentType(String contentType) {
		if (contentType != null) {
			String[] parameters = contentType.split(";");
			if (parameters.length > 1) {
				for (int i = 1; i < parameters.length; i++) {
					// The parameter name is matched case-insensitively, but the value is returned
					// with its original case.
					if (parameters[i].trim().toLowerCase().startsWith(
							"charset=")) {
						String charset = parameters[i].trim().substring(
								"charset=".length());
						if (charset.startsWith("\""))
							charset = charset.substring(1, charset.length() - 1);
						return charset;
					}
				}
				return "UTF-8";
			}
		}
		return "UTF-8";
	}

	/**
	 * Checks Connection first and falls back to Proxy-Connection only when Connection is absent.
	 * Keep-alive is true only for the exact value "keep-alive", ignoring case; absent, "close" or
	 * a value with several tokens gives false.
	 */
	static boolean isThisKeepAlive(List<SimpleProperty> callProperties) {
		boolean keepAlive = false;

		String connection = TestGenUtil2PropertyUtil.getValueOfSimpleProperty(
				"Connection", callProperties);
		if (connection == null) { // May be Proxy-Connection -- Proxy version of
									// keepalive == connection
			connection = TestGenUtil2PropertyUtil.getValueOfSimpleProperty(
					"Proxy-Connection", callProperties);
		}
		if (connection != null) {
			if ("keep-alive".equalsIgnoreCase(connection)) {
				keepAlive = true;
			}
		}

		return keepAlive;
	}
	
	/**
	 * Same decision as the property-list version, read from the message headers instead.
	 */
	static boolean isThisKeepAlive(IBasicHttpMessage basicHttp) {
		boolean keepAlive = false;

		String connection = SOAMessageContentDecoder.getHeader(basicHttp, "Connection");
		if (connection == null) { // May be Proxy-Connection -- Proxy version of
									// keepalive == connection
			connection = SOAMessageContentDecoder.getHeader(basicHttp, "Proxy-Connection");
		}
		if (connection != null) {
			if ("keep-alive".equalsIgnoreCase(connection)) {
				keepAlive = true;
			}
		}

		return keepAlive;
	}
	

	/**
	 * Splits a Cookie header into name and value pairs. For example, "a=1; b=x=y; c" gives a→1 and
	 * b→"x=y" (split at the first '='), and drops c. A later duplicate name overwrites an earlier
	 * one, and headerValue must not be null.
	 */
	static Map<String, String> getCookies(String headerValue) {
		Map<String, String> cookies = new HashMap<String, String>();
		String[] pairs = headerValue.trim().split(";");
		for (int i = 0; i < pairs.length; i++) {
			String[] nameValue = pairs[i].trim().split("=");
			if (nameValue.length == 2)
				cookies.put(nameValue[0], nameValue[1]);
			else {
				final int indexOf = pairs[i].trim().indexOf("=");
				// A pair that starts with '=' (index 0) or has no '=' at all is skipped.
				if (indexOf > 0)
					cookies
							.put(nameValue[0], pairs[i].trim().substring(
									indexOf + 1));
			}
		}
		return cookies;
	}

	/**
	 * Defaults to MIME. Since DIME is tested last, a content type that mentions both XOP and DIME
	 * yields DIME; contentType must not be null.
	 */
	static String getAttachmentKind(String contentType) {
		String attachmentKind = "MIME";
		if (contentType.contains("application/xop+xml")) {
			attachmentKind = "XOP";
		}
		if (contentType.contains("application/dime")) {
			attachmentKind = "DIME";
		}
		return attachmentKind;
	}
	
	
	/**
	 * Extract into a HostPort object, hostname and port, from an HTTP Host header. 
	 * There may be no port in the Host header field, in wich case defaultPort is used
	 * @param header  the Host header field
	 * @param defaultPort an imposed port, used if the Host header field does not specify the port to be used
	 * @return the extracted hostname and port
	 */
	static HostPort extractFromHostHeader(String header, int defaultPort) {
		String hostname = header;
		int port       = defaultPort;
		if (hostname != null) {
			int firstPortPos = hostname.indexOf(':');
			int lastPortPos = hostname.lastIndexOf(':');
			// A single colon means host:port, e.g. "b:8443" gives b and 8443. Several colons are
			// accepted only in the bracketed IPv6 form, e.g. "[::1]:443" gives ::1 and 443. A bare
			// or unbracketed IPv6 address is returned unchanged with defaultPort.
			if (lastPortPos != -1) {
				if (firstPortPos == lastPortPos) {
					// host:port
					port = Integer.valueOf(hostname.substring(lastPortPos + 1));
					hostname = hostname.substring(0, lastPortPos);
				} else {
					// IPv6 host [::1]:443
					if ((hostname.charAt(0) == '[') && (hostname.charAt(lastPortPos - 1) == ']')) {
						port = Integer.valueOf(hostname.substring(lastPortPos + 1));
						hostname = hostname.substring(1, lastPortPos - 1);
					}
				}
			}
			
		}
		
		// A null header comes back as a null host with defaultPort.
		return new HostPort(hostname, port);
	}
}
