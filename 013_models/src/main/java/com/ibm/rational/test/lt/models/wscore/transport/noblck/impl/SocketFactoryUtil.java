/*
 * Opens the non-blocking connection for an HTTP call, reusing a kept-alive socket when it can.
 * buildSocket first asks the message's extractor for a socket already bound to the URL. If there
 * is none, create picks one of three routes: a TLS tunnel through a proxy built by ProxyTunneling,
 * a direct TLS channel for https URLs, or a plain channel to the proxy or the target. A socket
 * made under keep-alive is then bound back to the message.
 */
package com.ibm.rational.test.lt.models.wscore.transport.noblck.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.test.lt.models.wscore.transport.TransportContext;
import com.ibm.rational.test.lt.models.wscore.transport.WebServiceMessageInformationExtractor;
import com.ibm.rational.test.lt.models.wscore.transport.common.impl.VWebServiceMessageInformationExtractorAccess;
import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;
import com.ibm.rational.test.lt.models.wscore.transport.impl.MessageTransporterImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.net.InetAddress;
import java.net.URL;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class SocketFactoryUtil {

	private SocketFactoryUtil() {

	}

	/**
	 * The TLS connections of the program send the server name indication (SNI) extension, unless
	 * the JSSE property that governs it was set when the runtime started.
	 */
	public static void setupGlobalSOASNIExtensionPolicy() {
		if (System.getProperty("jsse.enableSNIExtension") == null) { //$NON-NLS-1$
			System.setProperty("jsse.enableSNIExtension", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Returns the keep-alive socket bound to the message if there is one,
	 * otherwise creates a new socket (and binds it when keep-alive is used).
	 */
	public static INonBlockingIO buildSocket(URL url, TransportContext context, HttpCallConfiguration configuration,
			InetAddress local) throws Exception {

		INonBlockingIO s = null;
		// The keep-alive flag governs both the lookup below and the binding after create, so a
		// socket is stored only when it could also be reused.
		boolean keepAlive = configuration.getConnectionType().getKeepAlive();

		WebServiceMessageInformationExtractor extract = null;
		if (keepAlive) {
			// Only this context type exposes the message, so any other context gets a new socket
			// on every call even with keep-alive on.
			if (context instanceof MessageTransporterImpl.TransportContextByVT) {
				Object vt = ((MessageTransporterImpl.TransportContextByVT) context).getWebServiceMessage();
				extract = VWebServiceMessageInformationExtractorAccess.INSTANCE.getAnExtractor(vt);
				s = extract.getKeepAliveSoket(url);
			}

			if (s != null)
				return s;
		}

		s = create(url, configuration, context.getRPTWebServiceConfiguration().getSslStore(), local);

		if (keepAlive && context instanceof MessageTransporterImpl.TransportContextByVT) {
			if (extract == null)
				throw new UnsupportedOperationException();

			// Stores the new socket under the URL so the lookup above returns it on the next call.
			extract.bindKeepAliveSokect(s, url);
		}

		return s;
	}

	/**
	 * Create a new socket to the server
	 */
	private static INonBlockingIO create(URL url, HttpCallConfiguration configuration, SSLConfigurationManager manager,
			InetAddress local) throws Exception {

		SocketChannel client = null;

		String host = url.getHost();
		int port = url.getPort();

		// Without a proxy the host is null and the port is -1, and the plain route below then
		// connects straight to the target.
		String proxyHost = (configuration.useProxy() ? configuration.getProxy().getAdresse() : null);
		int proxyPort = (configuration.useProxy() ? configuration.getProxy().getPort().intValue() : -1);

		// This route depends on the configuration alone, not on the URL scheme, so an http URL
		// with SSL and a proxy configured still goes through a CONNECT tunnel.
		boolean proxyHTTPS = configuration.useProxy() && configuration.isUseSSLConnection();
		if (proxyHTTPS) {

			SSLContext context = KeyStoreUtil.SSLCreationUtil.getSSLContext(
					manager.getSSLConfiguration(configuration.getSSLConnection().getStoreAlias()));

			String authHeader = null;
			if (configuration.getProxy().isUseBasicAuth()) {

				StringBuffer buffer = new StringBuffer();
				HTTPUtil.getProxyAuthentication(buffer, configuration);
				authHeader = buffer.toString();
			}

			return ProxyTunneling.makeSecureConnectionThruProxy(authHeader, proxyHost, proxyPort, host,
					(port > 0 ? port : 443), local, context);

		} else if (url.getProtocol().equalsIgnoreCase("https")) { //$NON-NLS-1$
			SSLEngine engine = NonBlockingIOUtils
					.createSSLEngine(KeyStoreUtil.SSLCreationUtil.getSSLContext(manager.getSSLConfiguration(
							configuration.getSSLConnection().getStoreAlias())));

			client = NonBlockingIOUtils.createSocketWithRetry(host, (port > 0 ? port : 443), local);
			return NonBlockingIOUtils.createSSLSocketChannel(engine, client);

		} else {
			// When a proxy is set, the plain socket connects to the proxy rather than the target;
			// with no proxy, the target port defaults to 80.
			if (!StringUtil.emptyString(proxyHost)) {
				client = NonBlockingIOUtils.createSocketWithRetry(proxyHost, proxyPort, local);
			} else {
				client = NonBlockingIOUtils.createSocketWithRetry(host, (port > 0 ? port : 80), local);
			}

			return new NonBlockingCommonIO(client);
		}
	}
}
