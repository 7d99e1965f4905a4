package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.http;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.IHttpConstants;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxyOptions;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.Way;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector.URLUtils;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpMessageHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpMessageHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.recorder.proxy.util.SSLUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * One instance serves exactly one accepted client socket; every server connection it opens is kept
 * in serverConnections and reused when a later request targets the same host, port and secured
 * flag.
 */
public class HttpProxyRunThread extends Thread
{
	// ---------------------------------------------------------------------
	// Class attributes
	// ---------------------------------------------------------------------

	// Attributes for the Http Server
	private IProxyOptions options;
	/**
	 * Source of options, the recorder context (clock, packet capture, log), bouncer and modifiers,
	 * proxy selector, connection ID allocation and the shared SSL context cache.
	 */
	private IProxy proxy;

	/**
	 * Target host, port and secured flag parsed from the latest request line; a request line
	 * without a host leaves the previous value in place, so origin-form requests stay on the
	 * current server.
	 */
	private ConnectionInfo               currentConnectionInfo;
	/**
	 * Replaced by a fresh object before each request is read; readFirstLine and readHeaders fill
	 * it, and findConnection, shouldKeepAlive and the body readers consult it.
	 */
	private HttpRequestHeaders           requestHeaders;
	/**
	 * Replaced with the request headers; after a 100 Continue it holds the final response, which
	 * shouldKeepAlive and the body reader then use.
	 */
	private HttpResponseHeaders          responseHeaders;

    /**
     * Plain accepted socket; it stays the one closed by closeSockets even after a TLS layer is put
     * on top of it.
     */
    private Socket clientSocket;

	/**
	 * Set only after the client side is upgraded to TLS; getClientSocket prefers it, so every
	 * later client read and write goes through the TLS layer.
	 */
	private SSLSocket sslClientSocket;

	private static final String STATUS_200_CONNECTION_ESTABLISHED =
		"200 Connection established"; //$NON-NLS-1$
	/**
	 * Lower-cased once so isAConnectionEstablished can match status lines in any letter case.
	 */
	private static final String STATUS_200_LOW_CONNECTION_ESTABLISHED =
		STATUS_200_CONNECTION_ESTABLISHED.toLowerCase(Locale.ENGLISH);

	private static final String STATUS_504_GATEWAY_TIMEOUT =
		"504 Gateway timeout"; //$NON-NLS-1$

	/**
	 * Both replies this proxy writes by itself, 200 and 504, start with this version.
	 */
	private static final String HTTP_V1_0 = "HTTP/1.0"; //$NON-NLS-1$
	private static final String Proxy_Agent = "proxy-agent"; //$NON-NLS-1$
	private static final String THIS_USER_AGENT =
		"IBM-Rational-SOA-Tester-Http-Recorder/8.0";    //$NON$NLS-1$

	// For debug only
	private static final int MSG = 1;
	/**
	 * Debug levels passed to proxyTrace; proxyTrace ignores the level and logs every message at
	 * debug.
	 */
	private static final int HEADERRECEIVED = 2;
	private static final int HEADERSENT = 3;

	// ---------------------------------------------------------------------
	// Class Inner Utils
	// ---------------------------------------------------------------------

	/**
	 * Special OutputStream that can't be closed if a "close" call comes from a delegator
	 */
	private static class StubOnCloseOutputStream extends OutputStream
	{
		/**
		 * Underlying socket stream; it is never closed through this wrapper.
		 */
		private OutputStream socketOs;
		/**
		 * Records that a wrapped bouncer or modifier tried to close the stream, so the caller can
		 * decide whether the connection may carry another request.
		 */
		private boolean closeCalled;

		public StubOnCloseOutputStream(OutputStream socketOs)
		{
			this.socketOs=socketOs;
			closeCalled=false;
		}

		@Override
		public void write(int b) throws IOException
		{
			socketOs.write(b);
		}

		@Override
		public void write(byte[] b) throws IOException
		{
			socketOs.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException
		{
			socketOs.write(b, off, len);
		}

		/**
		 * Closing only flushes, so a modifier or bouncer that closes its output stream cannot
		 * close the socket that later requests on the same connection still need.
		 */
		@Override
		public void close() throws IOException
		{
			socketOs.flush();
			closeCalled=true;
		}

		/**
		 * doRecordingProxy negates this after a bounced response: a closed stream ends the
		 * keep-alive loop, an unclosed one lets the next request be read.
		 */
		public boolean isCloseCalled()
		{
			return closeCalled;
		}
	}

	/**
	 * OutputStream that can write into 2 other OutputStreams
	 */
	private static class DuplicatorOutputStream extends OutputStream
	{
		/**
		 * Either target may be null; a null target is skipped but its bytes are still counted in
		 * size.
		 */
		private OutputStream os1;
		private OutputStream os2;
		/**
		 * Running total of bytes passed to write, e.g. write(b) with a 100-byte array then
		 * write(b, 10, 5) gives 105.
		 */
		private long size;

		public DuplicatorOutputStream(OutputStream os1, OutputStream os2)
		{
			this.os1=os1;
			this.os2=os2;
			size=0;
		}

		@Override
		public void write(int b) throws IOException
		{
			if (os1!=null) os1.write(b);
			if (os2!=null) os2.write(b);
			++size;
		}
		@Override
		public void write(byte[] b) throws IOException
		{
			if (os1!=null) os1.write(b);
			if (os2!=null) os2.write(b);
			size+=b.length;
		}
		@Override
		public void write(byte[] b, int off, int len) throws IOException
		{
			if (os1!=null) os1.write(b, off, len);
			if (os2!=null) os2.write(b, off, len);
			size+=len;
		}

		/**
		 * In the request path the duplicator sits below any modifier stream, so this counts
		 * headers plus the body bytes after modification.
		 */
		public long getModifiedSize()
		{
			return size;
		}
	}

	// ---------------------------------------------------------------------
	// Class Methods
	// ---------------------------------------------------------------------

	public HttpProxyRunThread(IProxy proxy, Socket clientSocket, List<HttpProxyRunThread> clientThreads)
	{
		this.proxy=proxy;
		// Options are read once; destination filter, SSL protocols and certificate settings all
		// come from this object.
		options=proxy.getProxyOptions();
        this.clientSocket=clientSocket;
        this.clientThreads=clientThreads;
    	// Filled by findConnection; closeSockets walks it to close every server socket this thread
    	// opened.
    	serverConnections=new ArrayList<ServerConnection>();
    	setName(getClass().getSimpleName());
    }

    /**
     * Starts one copy thread per direction and blocks until both have counted down the shared
     * latch; an interrupt returns early without waiting for the copy threads to end.
     */
    private void doParallelProxy(Socket client, Socket server, int connectionNb,
			boolean shouldRecord) {
		// Count of 2 matches the two copy threads, each of which counts down once when it
		// finishes.
		CountDownLatch threadCounter = new CountDownLatch(2);
		RecorderCopyThread toServer = new RecorderCopyThread(client, server,
				Way.SEND, threadCounter, proxy, connectionNb, shouldRecord);
		RecorderCopyThread fromServer = new RecorderCopyThread(server, client,
				Way.RECEIVE, threadCounter, proxy, connectionNb, shouldRecord);
		toServer.setName("toServer"); //$NON-NLS-1$
		fromServer.setName("fromServer"); //$NON-NLS-1$
		toServer.start();
		fromServer.start();
		try {
			threadCounter.await();
		} catch (InterruptedException e) {
			// Do nothing, this is ok to interrupt
		}
	}

    /**
     * Handles the HTTP protocol for one request, and dispatch the received contents to listeners
     * @param shouldDecodeAndRecord
     * @return true if we should wait for another request on the same connection
     * @throws IOException
     * @throws URISyntaxException
     * @throws UnrecoverableKeyException
     * @throws KeyManagementException
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     * @throws CoreException
     * @throws CertificateException
     * @throws InvalidKeyException
     * @throws DataLengthException
     * @throws SecurityException
     * @throws SignatureException
     * @throws NoSuchProviderException
     * @throws InvalidKeySpecException
     * @throws CryptoException
     */
    private boolean doRecordingProxy(boolean shouldDecodeAndRecord) throws IOException, URISyntaxException,
			UnrecoverableKeyException, KeyManagementException,
			NoSuchAlgorithmException, KeyStoreException, CoreException,
			CertificateException, InvalidKeyException, DataLengthException,
			SecurityException, SignatureException, NoSuchProviderException,
			InvalidKeySpecException, CryptoException
	{
		// Are we proxying a secured connection ?
		if (currentConnection.isSecured() && currentConnection.isEncrypted())
		{
			// For efficiency, if this is secured connection and upgraded, just dump the traffic very quickly
			doParallelProxy(getClientSocket(), currentConnection.getServerSocket(), currentConnection.getConnectionId(), shouldDecodeAndRecord);
			// Once a connection is encrypted, every call just pipes bytes both ways until they
			// end; false stops the loop in handleRequests, whose finally block closes the sockets.
			return false; // The connection will be closed
		}
		// Matching the potential bouncer
        IProxyRequestBouncer bouncer=proxy.getRequestBouncer();
        // With no bouncer or no match, the request goes on to the modifier and the real server.
        IBouncedMessage bouncedMessage=bouncer!=null ? bouncer.matchesForBounce(requestHeaders) : null;

		// Handle the possibility of bounced message.
		if(bouncedMessage != null){
			// The bounced request body is still read off the client socket so that the next
			// request line starts at the right byte; the server never sees this request.
			InputStream is = getClientSocket().getInputStream();
			OutputStream os = bouncedMessage.createRequestDataOutputStream();

			String clientRequestContentLen = requestHeaders
					.getContentLength();
			// With neither Content-Length nor chunked transfer encoding no body is read; a
			// non-numeric Content-Length throws NumberFormatException, which run logs.
			if (clientRequestContentLen != null) {
				long len = Long
						.parseLong(clientRequestContentLen);

				readContents(is, os, len);

			} else if ("chunked"
					.equalsIgnoreCase(requestHeaders
							.getTransferEncoding())) {
				readChunkedContents(is, os);
			}

			// send the response from the bounced message
			StubOnCloseOutputStream stubOnCloseOutputStream=new StubOnCloseOutputStream(getClientSocket().getOutputStream());
			bouncedMessage.sendResponse(stubOnCloseOutputStream);

			return !stubOnCloseOutputStream.isCloseCalled();
		}

		// Matching the potential modifier
		IProxyMessageModifier<IHttpRequestHeaders> proxyRequestModifier = proxy.getRequestModifier();
		IModifiedMessage<IHttpRequestHeaders> modifiedRequest =
			proxyRequestModifier != null ? proxyRequestModifier.createModifiedMessage(requestHeaders) : null;
		// The modifier only replaces the headers; the body is rewritten later through
		// createModifierOutputStream.
		IHttpRequestHeaders requestHeadersToSend =
			modifiedRequest == null ? requestHeaders : modifiedRequest.getModifiedHeaders();
		if (requestHeadersToSend == null)
			throw new IllegalArgumentException("One of the request modifiers returned null instead of returning the modified headers"); //$NON-NLS-1$

		// Now sending the modified request to the real server
		// Are we recording ?
		if (proxy.getRecordingEnabled() && shouldDecodeAndRecord)
		{
			// ------------ Put the send Packet on the recorder pipe ------------
			ProxySendPacket data=new ProxySendPacket(currentConnection.getConnectionId(), proxy.getContext().getComponentUniqueId());
			// The same timestamp marks the packet's entry time and is passed to the statistics
			// provider.
			long sendTime=proxy.getContext().currentTime();
			data.setTimeEntering(sendTime);

			IPacketAttachment attachment=proxy.getContext().createPacketAttachment();
			// Every byte goes to the server socket and to the packet attachment at once, so the
			// recording holds exactly what was sent after any modification.
			DuplicatorOutputStream duplicator=new DuplicatorOutputStream(currentConnection.getServerSocket().getOutputStream(),
																		 attachment.getOutputStream());
			// Stays 0 if headers or body fail to send; the finally block still captures the packet
			// with that size.
			long size=0;

			try
			{
				sendClientRequestHeaders(duplicator, requestHeadersToSend);
				// The modifier's stream writes into the duplicator, so modified bytes reach both
				// the server and the attachment; closing it only flushes.
				OutputStream modifiedOutputStream = (modifiedRequest == null) ? duplicator :
					new StubOnCloseOutputStream(modifiedRequest.createModifierOutputStream(duplicator));
				readSendAndRecordClientRequestContents(modifiedOutputStream);
				// Includes the header bytes because sendClientRequestHeaders also wrote through
				// the duplicator.
				size+=duplicator.getModifiedSize();
			}
			finally
			{
				// Run in finally so a failed exchange is still recorded with whatever reached the
				// attachment; the attachment stream is closed before the attachment is handed
				// over.
				attachment.getOutputStream().close();

				data.setContent(attachment, size);
				data.setTimeLeaving(proxy.getContext().currentTime());

				proxy.getContext().packetCaptured(data);
				proxy.getConnectionStatisticsProvider().onSend(currentConnection.getConnectionId(), size, sendTime);
			}
		}	
		else
		{
			// So much simpler when we don't record ;-)
			sendClientRequestHeaders(currentConnection.getServerSocket().getOutputStream(), requestHeadersToSend);
			// Same order as the recording branch: headers first, then the body through an optional
			// modifier stream.
			OutputStream serverSocketOs = currentConnection.getServerSocket().getOutputStream();
			OutputStream modifiedOutputStream = (modifiedRequest == null) ? serverSocketOs :
				new StubOnCloseOutputStream(modifiedRequest.createModifierOutputStream(serverSocketOs));
			readSendAndRecordClientRequestContents(modifiedOutputStream);
		}

		// Read response and modify response if required.
		readServerResponseHeaders();
		// Kept apart from the possibly modified headers: the client gets the modified ones while
		// the attachment records these originals.
		HttpResponseHeaders origResponseHeaders = responseHeaders;
		IProxyMessageModifier<IHttpResponseHeaders> proxyResponseModifier = proxy.getResponseModifier();
		IModifiedMessage<IHttpResponseHeaders> modifiedResponse =
			proxyResponseModifier != null ? proxyResponseModifier.createModifiedMessage(origResponseHeaders) : null;
		IHttpResponseHeaders responseHeadersToSend =
			modifiedResponse == null ? responseHeaders : modifiedResponse.getModifiedHeaders();
		if (responseHeadersToSend == null)
			throw new IllegalArgumentException("One of the request modifiers returned null instead of returning the modified headers"); //$NON-NLS-1$

		// Sends the reply to the original client and process it in a modified way if required.
		OutputStream clientSocketOs=getClientSocket().getOutputStream();
		// A 100 Continue interim response has no body: it is forwarded and recorded as its own
		// receive packet, then the final response is read and modified.
		if (responseHeadersToSend.getStatusCode() == 100)
		{
			if (proxy.getRecordingEnabled() && shouldDecodeAndRecord)
			{
				// ------------ Put the receive Packet on the recorder pipe ------------
				ProxyReceivePacket data=new ProxyReceivePacket(currentConnection.getConnectionId(), proxy.getContext().getComponentUniqueId());
				long receiveTime=proxy.getContext().currentTime();
				data.setTimeEntering(receiveTime);

				IPacketAttachment attachment=proxy.getContext().createPacketAttachment();
				long size=0;

				try
				{
					// size counts only the header bytes written to the client; the attachment
					// receives the original headers, which may have a different length.
					size+=sendServerResponseHeaders(responseHeadersToSend, clientSocketOs);
					sendServerResponseHeaders(origResponseHeaders, attachment.getOutputStream());
				}
				finally
				{
					attachment.getOutputStream().close();

					data.setContent(attachment, size);
					data.setTimeLeaving(proxy.getContext().currentTime());

					proxy.getContext().packetCaptured(data);
					proxy.getConnectionStatisticsProvider().onReceive(currentConnection.getConnectionId(), size, receiveTime);
				}
			}
			else
				sendServerResponseHeaders(responseHeadersToSend, clientSocketOs);

			// Replaces responseHeaders, so shouldKeepAlive and the body reader below see the final
			// response, not the 100.
			readServerResponseHeaders(); // Read the new response after "100 continue"

			// Read the new response and make the modifications
			origResponseHeaders = responseHeaders;
			// The modifier is asked again for the final response, so it sees each response
			// separately.
			modifiedResponse = proxyResponseModifier != null ?
					proxyResponseModifier.createModifiedMessage(origResponseHeaders) : null;
			responseHeadersToSend = modifiedResponse == null ?
				responseHeaders : modifiedResponse.getModifiedHeaders();
			if (responseHeadersToSend == null)
				throw new IllegalArgumentException("One of the request modifiers returned null instead of returning the modified headers"); //$NON-NLS-1$
		}

		// Now we sending the modified reply to the original client
		if (proxy.getRecordingEnabled() && shouldDecodeAndRecord)
		{
			// ------------ Put the receive Packet on the recorder pipe ------------
			ProxyReceivePacket data=new ProxyReceivePacket(currentConnection.getConnectionId(), proxy.getContext().getComponentUniqueId());
			long receiveTime=proxy.getContext().currentTime();
			data.setTimeEntering(receiveTime);
			IPacketAttachment attachment=proxy.getContext().createPacketAttachment();
			OutputStream modifiedOutputStream;

			long size=0;

			try
			{
				size+=sendServerResponseHeaders(responseHeadersToSend, getClientSocket().getOutputStream());
				sendServerResponseHeaders(origResponseHeaders, attachment.getOutputStream());

				// The client gets the body through the modifier's stream, while the attachment
				// branch of the duplicator gets it before modification.
				modifiedOutputStream = modifiedResponse == null ? clientSocketOs :
					new StubOnCloseOutputStream(modifiedResponse.createModifierOutputStream(clientSocketOs));
				DuplicatorOutputStream duplicator = new DuplicatorOutputStream(modifiedOutputStream, attachment.getOutputStream());

				// Adds the body bytes read from the server, i.e. before modification; size is the
				// headers sent plus that count.
				size+=readSendAndRecordServerResponseContents(duplicator);
			}
			finally
			{
				// Same guarantee as on the send side: the packet and statistics are reported even
				// when copying the body fails.
				attachment.getOutputStream().close();

				data.setContent(attachment, size);
				data.setTimeLeaving(proxy.getContext().currentTime());

				proxy.getContext().packetCaptured(data);
				proxy.getConnectionStatisticsProvider().onReceive(currentConnection.getConnectionId(), size, receiveTime);
			}
		}
		else
		{
			// Headers go out before the body is read, because the body reader writes straight into
			// the client stream.
			sendServerResponseHeaders(responseHeadersToSend, clientSocketOs); // Send the reply back to the client (from the receive pipe)
			OutputStream modifiedOutputStream = modifiedResponse == null ? clientSocketOs :
				new StubOnCloseOutputStream(modifiedResponse.createModifierOutputStream(clientSocketOs));
			readSendAndRecordServerResponseContents(modifiedOutputStream);
		}

		// Catches a 200 Connection established answer from an upstream proxy to a forwarded
		// CONNECT, e.g. "HTTP/1.1 200 Connection Established"; a direct CONNECT is answered
		// locally in findConnection instead.
		boolean finishingSSLConnect=isAConnectionEstablished(responseHeaders.getFirstLine());

		if (finishingSSLConnect)
		{
			// -----------------------------------------------------------------
			// Upgrade sockets for HTTPS, and manage proxies again !
			// -----------------------------------------------------------------
			currentConnection.setEncrypted();

			// Without recording no TLS is terminated: the encrypted bytes are piped unchanged.
			if (shouldDecodeAndRecord)
			{
				long upgradeStartTime=proxy.getContext().currentTime();

				// The server side is upgraded and handshaken first, so its cipher suite and
				// protocol are known for the secured-open packet; the client side's handshake runs
				// on its first read or write in the copy threads.
				SSLSocket sslServerSocket = upgradeServerSocketToSSL(currentConnection.getServerSocket());
				// The TLS layer gets a fresh connection ID, while getSimpleConnectionId keeps the
				// ID of the underlying TCP connection.
				currentConnection.setSSLServerSocket(sslServerSocket, proxy.getNewConnectionId());

				sslClientSocket = upgradeClientSocketToSSL(clientSocket);

				// findConnection adds the used proxy to this shared list when recording, so -1
				// here means the connection was set up without it.
				int connectionTypeNumber = proxy.getUsedProxy().indexOf(currentConnection.getUsedProxy());
				if (connectionTypeNumber == -1)
					throw new CoreException(new Status(IStatus.WARNING, "com.ibm.rational.test.lt.recorder.proxy", //$NON-NLS-1$
							"The proxy should have been set before on this connection !")); //$NON-NLS-1$

				int connectionNb = currentConnection.getConnectionId();
				int motherConnectionNb = currentConnection.getSimpleConnectionId();
				String cipherSuites = sslServerSocket.getSession().getCipherSuite();
				String sslProt = sslServerSocket.getSession().getProtocol();
				// Links the new secured ID to the plain (mother) ID and records host, port, cipher
				// suite and protocol, timed from the start of the upgrade.
				ProxyOpenSecuredPacket p = new ProxyOpenSecuredPacket(connectionNb,
						motherConnectionNb, connectionTypeNumber, proxy.getContext().getComponentUniqueId(),
						currentConnection.getHost(), currentConnection.getPort(), cipherSuites, sslProt);
				p.setStartTime(upgradeStartTime);
				p.setEndTime(proxy.getContext().currentTime());

				proxy.getContext().packetCaptured(p);
				proxy.getConnectionStatisticsProvider().onUpgrade(connectionNb, motherConnectionNb, sslProt, upgradeStartTime);
			}

			// getClientSocket now returns the TLS client socket when recording, or the plain one
			// otherwise.
			doParallelProxy(getClientSocket(), currentConnection.getServerSocket(),
					currentConnection.getConnectionId(), shouldDecodeAndRecord);
			return false; // Conections have been closed
		}

    	// -----------------------------------------------------------
    	// Deal with multiple client requests onto one server connection
    	// -----------------------------------------------------------
		return shouldKeepAlive();
	}

	/**
	 * HTTP/1.0 closes by default and stays open only on Connection: keep-alive, a
	 * connection-established status, or a CONNECT answered with Proxy-Connection: keep-alive; any
	 * other version stays open unless Connection: close, e.g. "HTTP/1.1 200 OK" with no Connection
	 * header gives true.
	 */
	private boolean shouldKeepAlive() {
	    final String httpVersion = responseHeaders.getHttpVersion();
	    // HTTP/1.0: Keep alive only if the server says to
			if (HTTP_V1_0.equalsIgnoreCase(httpVersion))
			{
	            boolean keepAlive = false;
	            if("keep-alive".equalsIgnoreCase(responseHeaders.getConnectionHeader()))//$NON$NLS-1$
	                keepAlive=true;

	            boolean finishingSSLConnect=isAConnectionEstablished(responseHeaders.getFirstLine());
	            if (finishingSSLConnect)
	                keepAlive=true;

				if(requestHeaders.getMethod().equalsIgnoreCase("CONNECT") && "keep-alive".equalsIgnoreCase(responseHeaders.getProxyConnectionHeader())) //$NON-NLS$
					keepAlive=true;

	            return keepAlive;
	        }

	    // HTTP/1.1: Keep Alive unless the server says not to
	    boolean keepAlive = true;
	            if("close".equalsIgnoreCase(responseHeaders.getConnectionHeader()))//$NON$NLS-1$
	                keepAlive=false;

					return keepAlive;

	}

	/**
	 * Substring test on the lower-cased status line, so "HTTP/1.0 200 Connection established" and
	 * "HTTP/1.1 200 CONNECTION ESTABLISHED" both match.
	 */
	private boolean isAConnectionEstablished(String in)
	{
		return in.toLowerCase(Locale.ENGLISH).contains(STATUS_200_LOW_CONNECTION_ESTABLISHED);
	}

	/**
	 * The first request is read before the loop because its target selects the server connection;
	 * the loop continues while doRecordingProxy says the connection may carry another request.
	 */
	private void handleRequests() throws IOException, URISyntaxException,
			SocksSocketFactory.SocksFactoryException, UnrecoverableKeyException,
			KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, CoreException, CertificateException,
			InvalidKeyException, DataLengthException, SecurityException,
			SignatureException, NoSuchProviderException, InvalidKeySpecException, CryptoException
	{
		// Handling HTTP Request
		proxyTrace(MSG, "Handling Request");//$NON-NLS-1$

		// Fresh objects so no header of a previous run of this thread leaks into this request.
		requestHeaders=new HttpRequestHeaders();
		responseHeaders=new HttpResponseHeaders();

		// -----------------------------------------------------------------
		// Handling the client and server HTTP header
		// -----------------------------------------------------------------

		readClientRequestHeaders();

		// Evaluated before findConnection, which needs it to decide whether to emit open packets
		// and to terminate TLS on a direct CONNECT.
		boolean shouldRecordAndDecode=
				options.getDestinationFilter().shouldRecord(currentConnectionInfo.getServerHost(),
						currentConnectionInfo.getServerPort(),
						currentConnectionInfo.isSecured());

		// May reuse an existing connection or open one, and for a direct CONNECT it also answers
		// the client and may upgrade both sockets.
		currentConnection=findConnection(currentConnectionInfo.getServerHost(),
										 currentConnectionInfo.getServerPort(),
										 currentConnectionInfo.isSecured(),
										 shouldRecordAndDecode);
		try
		{
			while(doRecordingProxy(shouldRecordAndDecode))
			{
    			requestHeaders=new HttpRequestHeaders();
    			responseHeaders=new HttpResponseHeaders();

    			// Kept so the target of the new request can be compared with the one used so far;
    			// only a different target triggers a new filter decision and connection lookup.
    			ConnectionInfo savedConnectionInfo=currentConnectionInfo;
    			readClientRequestHeaders();

    			boolean newConnectionNeeded=currentConnectionInfo.isDifferent(savedConnectionInfo);
    			if (newConnectionNeeded)
    			{
    				// -----------------------------------------------------------
    				// Deal with multiple client requests onto one server connection
    				// -----------------------------------------------------------
    				shouldRecordAndDecode=options.getDestinationFilter().shouldRecord(
    						currentConnectionInfo.getServerHost(),
    						currentConnectionInfo.getServerPort(),
    						currentConnectionInfo.isSecured());
    				currentConnection=findConnection(currentConnectionInfo.getServerHost(),
    												 currentConnectionInfo.getServerPort(),
    												 currentConnectionInfo.isSecured(),
    												 shouldRecordAndDecode);
    			}
    		}
        }
    	finally
    	{
    		// One timestamp serves the close packet and the statistics entry for the current
    		// connection ID.
    		long time=proxy.getContext().currentTime();

    		if (shouldRecordAndDecode)
    		{
    			ProxyClosePacket p=new ProxyClosePacket(currentConnection.getConnectionId(), proxy.getContext().getComponentUniqueId());
    			p.setTime(time);

    			proxy.getContext().packetCaptured(p);
    			proxy.getConnectionStatisticsProvider().onClose(currentConnection.getConnectionId(), time);

    			// An encrypted connection has two IDs, so a second close packet is emitted for the
    			// plain TCP ID; only the outer ID is reported to statistics here.
    			if (currentConnection.isEncrypted())
    			{
    				ProxyClosePacket p2=new ProxyClosePacket(currentConnection.getSimpleConnectionId(), proxy.getContext().getComponentUniqueId());
    				time=proxy.getContext().currentTime();
    				p2.setTime(time);

    				proxy.getContext().packetCaptured(p2);
    			}
    		}
    		// Only the current connection is closed and dropped here; closeSockets, called from
    		// run, closes any others still in the list.
    		currentConnection.getServerSocket().close();
    		serverConnections.remove(currentConnection);
    		getClientSocket().close();
    	}
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// Reset so getClientSocket starts with the plain socket.
		sslClientSocket = null;
		try
		{
			handleRequests();
		}
		catch(EOFException e)
		{
			// The peer closed the connection, nothing to report
		}
		catch (SSLException e) {
			// TLS failures whose message mentions bad_certificate are dropped silently; every
			// other TLS failure is logged.
			if (!e.getMessage().contains("bad_certificate")) { //$NON-NLS-1$
	    		// bad_certificate errors are not logged
	    		proxy.getContext().getLog().logError(e);
	    	}
		}
		catch (SocketException e)
		{
			// The sockets are closed below
		}
		catch (UnknownHostException e)  // opening the connection failed
		{
			// This is normal, let the socket close and ignore it
		}
		catch (Exception e)
		{
			proxy.getContext().getLog().logError("RPT HTTP Proxy Exception: "+e.getMessage(), e); //$NON-NLS-1$
		}
		finally
		{
			// Runs on every exit path, so client and server sockets are closed even after
			// exceptions that skipped handleRequests' own cleanup.
			closeSockets();
			// Removal and notify happen under the list's monitor, so a thread waiting on that list
			// wakes after this thread is gone.
			synchronized(clientThreads)
			{
				clientThreads.remove(this);
				clientThreads.notify();
			}
		}
	}

	/**
	 * Prints a debug message.
	 * @param level the debug level
	 * @param message The debug message
	 */
	private void proxyTrace(int level, String message)
	{
		// The level is not used; every trace goes to the recorder log at debug level.
		proxy.getRecorderLog().logDebug(message);
	}

	// ---------------------------------------------------------------------
	// Util methods (in calling order)
	// ---------------------------------------------------------------------

	private byte[] readLineAsBytes(InputStream is) throws IOException
	{
		// Collects bytes up to the first CR or LF, without the terminator, e.g. "GET /
		// HTTP/1.1\r\n" gives 14 bytes.
		ByteArrayOutputStream baos=new ByteArrayOutputStream();

		int c;
		c=is.read();
		while(c!=-1 && c!=13 && c!=10)
		{
			baos.write(c);

			c=is.read();
		}
		// After a CR the next byte is consumed as its LF; a bare LF ends the line with no extra
		// read.
		if (c==13) is.read();
		else if (c==-1)
		{
			// End of stream before any line terminator is always an error, even if bytes were
			// already collected; the message names the side by comparing the stream with the
			// client and server streams.
			proxyTrace(MSG, "EOF Exception reading a line on the server socket");//$NON-NLS-1$
			if (is==getClientSocket().getInputStream()) {
				throw new EOFException("read client returned -1");//$NON-NLS-1$
			}
			if (is==currentConnection.getServerSocket().getInputStream()) {
				throw new EOFException("read server returned -1");//$NON-NLS-1$
			}
			throw new EOFException("read unkown socket returned -1");//$NON-NLS-1$
		}

		return baos.toByteArray();
	}

	private String readLineAsString(InputStream is) throws IOException
	{
		// ISO-8859-1 maps each byte to one char, so string lengths equal byte counts, which the
		// size arithmetic in the send helpers relies on.
		return new String(readLineAsBytes(is), "iso-8859-1"); //$NON-NLS-1$
	}

	private void readClientRequestHeaders() throws IOException
	{
		readClientRequestFirstLine();
		// ConnectionInfo derives host, port and secured flag from the request line just read.
		ConnectionInfo connectionInfo = new ConnectionInfo(requestHeaders.getFirstLine());
		// an origin-form target ("/path") stays on the current server
		if (connectionInfo.getServerHost() != null || currentConnectionInfo == null)
			currentConnectionInfo = connectionInfo;
		// The header list is read after currentConnectionInfo is settled, because readHeaders
		// consults it to rename Proxy-Connection.
		readClientRequestHeaderList();
	}

	/**
	 * Returns first line plus header bytes written; the recording code adds this to body sizes.
	 */
	private long sendClientRequestHeaders(OutputStream os, IHttpRequestHeaders headers) throws IOException
	{
		long size=0;

		size+=sendClientRequestFirstLine(os, headers);
		size+=sendClientRequestHeaderList(os, headers);

		return size;
	}

	private void readServerResponseHeaders() throws IOException
	{
		readServerResponseFirstLine();
		readServerResponseHeaderList();
	}

	private long sendServerResponseHeaders(IHttpResponseHeaders headers, OutputStream os) throws IOException
	{
		long size=0;

		size+=sendServerResponseFirstLine(headers, os);
		size+=sendServerResponseHeaderList(headers, os);

		return size;
	}

	/**
	 * Body is copied by Content-Length, or as chunks; with neither, nothing is read. The flush
	 * makes the server see the whole request before its response is awaited.
	 */
	private long readSendAndRecordClientRequestContents(OutputStream os) throws IOException {
		long sent=0;

		String clientRequestContentLen = requestHeaders.getContentLength();
		if (clientRequestContentLen != null) {
			long len = Long.parseLong(clientRequestContentLen);

			sent=readContents(getClientSocket().getInputStream(), os, len);
		} else if ("chunked".equalsIgnoreCase(requestHeaders //$NON-NLS-1$
				.getTransferEncoding())) {
			sent=readChunkedContents(getClientSocket().getInputStream(), os);
		}
		os.flush();
		return sent;
	}

	/**
	 * Decides from the request method and response status whether a body follows, then copies it
	 * by chunks, by Content-Length, or up to end of stream.
	 */
	private long readSendAndRecordServerResponseContents(OutputStream os) throws IOException {
		long sent=0;
		short retCode = responseHeaders.getStatusCode();

		String method = requestHeaders.getMethod();
		boolean contentToRead = true;
		// HEAD, 304 and 204 responses never carry a body, so reading one would block waiting for
		// the next response.
		contentToRead &= !"HEAD".equals(method); //$NON-NLS-1$
		contentToRead &= retCode != 304;
		contentToRead &= retCode != 204;
		// A CONNECT response without Content-Length has no body to read; with one, that many bytes
		// are copied.
		contentToRead &= !"CONNECT".equals(method) || responseHeaders.getContentLength() != null; //$NON-NLS-1$

		if (contentToRead) {
			if ("chunked".equalsIgnoreCase(responseHeaders.getTransferEncoding())) { //$NON-NLS-1$
                sent=readChunkedContents(currentConnection.getServerSocket().getInputStream(), os);
            } else {
                // Without chunking or a length the body ends when the server closes the
                // connection.
                long len = -1; // means that we'll read it all
                String serverResponseContentLen = responseHeaders.getContentLength();
                if (serverResponseContentLen != null) {
                    len = Long.parseLong(serverResponseContentLen);
                }
                sent=readContents(currentConnection.getServerSocket().getInputStream(), os, len);
            }
        }

		return sent;
	}

	private void readClientRequestFirstLine() throws IOException
	{
		// getClientSocket picks the TLS layer once the client side is upgraded.
		InputStream is = getClientSocket().getInputStream();

		readFirstLine(is, requestHeaders);
	}

	private void readClientRequestHeaderList() throws IOException
	{
		InputStream is = getClientSocket().getInputStream();

		readHeaders(is, requestHeaders);
	}

	private void readServerResponseFirstLine() throws IOException
	{
		// Always reads from the current connection's socket, which is the TLS socket after an
		// upgrade.
		InputStream is = currentConnection.getServerSocket().getInputStream();

		readFirstLine(is, responseHeaders);
	}

	private void readServerResponseHeaderList() throws IOException
	{
		InputStream is = currentConnection.getServerSocket().getInputStream();

		readHeaders(is, responseHeaders);
	}

	private long sendClientRequestFirstLine(OutputStream os, IHttpRequestHeaders headers) throws IOException
	{
		return sendFirstLine(os, headers);
	}

	private long sendClientRequestHeaderList(OutputStream os, IHttpRequestHeaders headers) throws IOException
	{
		return sendHeaders(os, headers);
	}

	private long sendServerResponseFirstLine(IHttpMessageHeaders headers, OutputStream os) throws IOException
	{
		return sendFirstLine(os, headers);
	}

	private long sendServerResponseHeaderList(IHttpMessageHeaders headers, OutputStream os) throws IOException
	{
		return sendHeaders(os, headers);
	}

	private void readFirstLine(InputStream is, HttpMessageHeaders msg) throws IOException {
		// Process the first line
		String ret = ""; //$NON-NLS-1$

		// Skips empty lines before the start line; the loop ends at the first non-empty line, or
		// readLineAsString throws EOFException at end of stream.
		for(ret = readLineAsString(is); ret!=null && ret.length() == 0; ret = readLineAsString(is)){
			//HTTP RFC2616 section 4.1 says: with robustness in mind, servers SHOULD ignore any empty line(s) received where a Request-Line is expected.
		}

		proxyTrace(MSG, "Read first line: " + ret);//$NON-NLS-1$
		msg.setFirstLine(ret);
	}

	private long sendFirstLine(OutputStream os, IHttpMessageHeaders msg) throws IOException
	{
		String firstLine;

        // For requests the start line depends on the route chosen by the proxy selector for the
        // current target; responses are sent unchanged.
        if (msg instanceof IHttpRequestHeaders) {
            IHttpRequestHeaders request = (IHttpRequestHeaders) msg;
            List<Proxy> list = proxy.getProxySelector().select(URLUtils.createURI(currentConnectionInfo.getServerHost(),
                    currentConnectionInfo.getServerPort(), currentConnectionInfo.isSecured()));
            // format is <METHOD PATH HTTP-VERSION>
            if (list.get(0).type().equals(Proxy.Type.DIRECT)) { // "REQUEST_URI": scope = global/path
                firstLine = request.getMethod() + " " + makeShortURI(request) + " " + request.getHttpVersion(); //$NON-NLS-1$ //$NON-NLS-2$
            } else if (list.get(0).type().equals(Proxy.Type.SOCKS)) { // "REQUEST_URI": scope = global/path
                firstLine = request.getMethod() + " " + makeShortURI(request) + " " + request.getHttpVersion(); //$NON-NLS-1$ //$NON-NLS-2$
            } else { // HTTP proxy: keep the full first line
                // An upstream HTTP proxy needs the absolute URI, so the line is forwarded as
                // received.
                firstLine = msg.getFirstLine();
            }
        } // regular header <VERSION CODE CODE_MSG>
        else {
            firstLine = msg.getFirstLine();
        }

		os.write(firstLine.getBytes("iso-8859-1"));//$NON-NLS$
		os.write(IHttpConstants.EOL_MARKER_BYTES);
		// The added 2 counts the end-of-line marker; the line length equals its byte count under
		// ISO-8859-1.
		return (firstLine.length()+2);
	}

     private String makeShortURI(IHttpRequestHeaders headers) {
        String u = headers.getRequestURI();
        if ("CONNECT".equals(headers.getMethod())) { //$NON-NLS-1$
            // Compute the schema for https
            u = "https://" + u; //$NON-NLS-1$
        }
        try {
            URL url = new URL(u);
            String ref = url.getRef();
            if (ref != null) {
                return url.getFile() + "#" + ref;//$NON-NLS-1$
            }
            return url.getFile();
        } catch (MalformedURLException e) {
            return headers.getRequestURI();
        }
    }

	/**
	 * Reads header lines up to the empty line that ends the block; lines starting with whitespace
	 * are appended to the previous field, e.g. "Host: a.b" adds field "Host" with value "a.b".
	 */
	private void readHeaders(InputStream is, HttpMessageHeaders msg) throws IOException
	{
		String fieldName=null;
        String previousFieldName = null;

		String line=readLineAsString(is);

	     // Process the following lines
	     while(line!=null && line.length()!=0)
	     {
	        if (line.matches("^\\s+.*")) { //$NON-NLS-1$
	        	// A continuation line continues a previous mime header
	            // e.g. multiple cookies on the same header
	        	// line is trimmed before test, discard useless spaces
	        	msg.concatValueToExistingHeader(previousFieldName, line.trim());
	        } else {
		        int colonIndex=line.indexOf(':');
				// A non-continuation line without a colon, or with nothing before it, aborts the
				// exchange with IllegalStateException.
				if (colonIndex<0) throw new IllegalStateException(); // There should be a field name before colIndex character

				fieldName=line.substring(0, colonIndex).trim();
				if (fieldName == null || fieldName.length()==0) throw new IllegalStateException();

				// A request's Proxy-Connection is renamed to Connection when the route is direct,
				// so the origin server receives the standard header.
				if(msg instanceof HttpRequestHeaders && "Proxy-Connection".equalsIgnoreCase(fieldName)) { //$NON-NLS-1$
	                List<Proxy> list = proxy.getProxySelector().select(URLUtils.createURI(
	                        currentConnectionInfo.getServerHost(), currentConnectionInfo.getServerPort(),
	                        currentConnectionInfo.isSecured()));
	                if (list.get(0).type().equals(Proxy.Type.DIRECT)) {
	                    fieldName = "Connection"; //$NON-NLS-1$
	                }
	            }

				String value = line.substring(colonIndex + 1).trim();
				msg.addHeader(fieldName, value);
				// Remembered so a following continuation line is appended to this field.
				previousFieldName = fieldName;
			}
			line = readLineAsString(is);
		}
		proxyTrace(HEADERRECEIVED, "Read headers:\n"+msg.toString());//$NON-NLS-1$
	}

	/**
	 * Writes the header block and one more end-of-line marker, then flushes so the peer gets the
	 * headers before any body.
	 */
	private long sendHeaders(OutputStream os, IHttpMessageHeaders msg) throws IOException
	{
		os.write(msg.getHeadersAsString().getBytes("iso-8859-1"));//$NON-NLS$
		os.write(IHttpConstants.EOL_MARKER_BYTES);

		os.flush();
		proxyTrace(HEADERSENT, "Sent headers:\n"+msg.getHeadersAsString()); //$NON-NLS-1$

		// Returned size is the header string length plus 2 for the final marker, matching the
		// bytes written under ISO-8859-1.
		return msg.getHeadersAsString().length()+2;
	}

	/**
	 * len -1 is turned into Long.MAX_VALUE so the loop runs to end of stream; each read asks for
	 * at most 8192 bytes, e.g. len 10000 gives reads of up to 8192 and then up to 1808.
	 */
	private long readContents(InputStream is, OutputStream os, long len) throws IOException {
		int bufferSize = 8192;
		if(len == -1){
			//read to EOF
			len = Long.MAX_VALUE;
		}
		byte[] b = new byte[bufferSize];
		int r;
		long sent = 0;
		while (sent < len) {
		    int toSend = (int)((len - sent) < bufferSize ? (len - sent) : bufferSize);
		    r = is.read(b, 0, toSend);
		    // A stream that ends early stops the copy without an error; the return value then is
		    // less than len.
		    if (r == -1) break;
		    os.write(b, 0, r);

		    sent += r;
		}
		return sent;
	}

	private long readChunkedContents(InputStream is, OutputStream os) throws IOException {
		long sent=0;
		/*
		Chunked-Body   = *chunk
		               last-chunk
		               trailer
		               CRLF
		chunk          = chunk-size [ chunk-extension ] CRLF
		               chunk-data CRLF
		chunk-size     = 1*HEX
		last-chunk     = 1*("0") [ chunk-extension ] CRLF
		chunk-extension= *( ";" chunk-ext-name [ "=" chunk-ext-val ] )
		chunk-ext-name = token
		chunk-ext-val  = token | quoted-string
		chunk-data     = chunk-size(OCTET)
		trailer        = *(entity-header CRLF)
		*/

		boolean done = false;
		// Re-emits the chunked encoding unchanged, size lines, data, CRLFs and trailer, and
		// returns the bytes written; a null stream only counts.
		while (!done)
		{
			// [chunk-size] [ chunk-extension ] CRLF
			byte[] sizeLineBytes = readLineAsBytes(is);
			// The size line is written before it is parsed, so chunk extensions are forwarded even
			// though they are dropped for parsing.
			sent += utilWriteData(os, sizeLineBytes);
			sent += utilWriteCrLf(os);

			String x = new String(sizeLineBytes, "iso-8859-1");//$NON-NLS-1$

			// Drop the chunk extension
			if (x.contains(";")) //$NON-NLS-1$
				x = x.substring(0,x.indexOf(";")); //$NON-NLS-1$

			long len = -1;

			try
			{
				// Parsed as hex after dropping the extension, e.g. "1a;name=v" gives 26;
				// Long.parseLong also accepts a sign, so a "-" size reaches the error branch
				// below.
				len = Long.parseLong(x.trim(), 16);
			}
            catch(NumberFormatException e) {
    	    	throw new IOException(NLS.bind(ProxyMessages.BAD_SIZE_READING_CHUNKS, x));
            }

			if (len > 0)
			{
		        // chunk-data CRLF
		        for (int b=0; b<len; b++)
		        {
		        	int c=is.read();
		        	if (c==-1) throw new EOFException("read returned -1 in chunk data");//$NON-NLS-1$
		        	sent += utilWriteInt(os, c);
		        }

		        byte[] crlf=new byte[2];
		        // The CRLF after chunk data may arrive in two reads; a second single-byte read
		        // completes it.
		        int read=is.read(crlf, 0, 2);
		        if (read==1) read+=Math.max(0, is.read(crlf, 1, 1));

		        // Anything other than exactly CR LF after the data raises an IOException.
		        if (read==2 && crlf[0]==13 && crlf[1]==10) sent+=utilWriteCrLf(os);
		        else
		        {
		        	throw new IOException(ProxyMessages.CRLF_EXPECTED_READING_CHUNKS);
		        }
			}
			else
			if (len == 0)
			{
				// last-chunk trailer CRLF
				while (!done)
				{
					// After the zero-size chunk, trailer lines are copied until the empty line;
					// e.g. "0\r\n\r\n" writes "0", CRLF, then the final CRLF, for a count of 5.
					byte[] p=readLineAsBytes(is);
					if(p.length == 0){
						done = true;
					}else{
						sent+=utilWriteData(os, p);
					}
					sent+=utilWriteCrLf(os);
				}

			}
			else
			{
				throw new IOException(NLS.bind(ProxyMessages.BAD_SIZE_READING_CHUNKS, x));
			}
		}

		return sent;
	}

	/**
	 * Returns the count even when os is null, so chunk parsing can be sized without writing.
	 */
	private int utilWriteData(OutputStream os, byte[] data) throws IOException
	{
		if (os!=null) os.write(data);
		return data.length;
	}
	/**
	 * Always returns 2, the CR and LF bytes, whether or not a stream is given.
	 */
	private int utilWriteCrLf(OutputStream os) throws IOException
	{
		if (os!=null)
		{
			os.write(13);
			os.write(10);
		}

		return 2;
	}
	private int utilWriteInt(OutputStream os, int data) throws IOException
	{
		if (os!=null) os.write(data);
		return 1;
	}

	/* For JUnit */
	public long forJUnitReadChunkedContents(InputStream is) throws IOException
	{
		// Passes a null stream, so only the byte count of the chunked body is returned.
		return readChunkedContents(is, null);
	}
	// ---------------------------------------------------------------------
	// OTHER Attributes for the connection
	// ---------------------------------------------------------------------

	// List of opened sockets
    private List<ServerConnection> serverConnections;

    /**
     * Server connection for the request being handled; set by findConnection in handleRequests.
     */
    ServerConnection currentConnection;

    /**
     * Shared with the code that created this thread; access is synchronized on the list itself.
     */
    private List<HttpProxyRunThread> clientThreads;

	// Find an existing connection or create a new one
	ServerConnection findConnection(String serverHost, int serverPort,
			boolean isSecured, boolean shouldRecordAndDecode)
			throws SocksSocketFactory.SocksFactoryException, UnrecoverableKeyException,
			KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, CoreException, UnsupportedEncodingException,
			IOException, CertificateException, InvalidKeyException,
			DataLengthException, SecurityException, SignatureException,
			NoSuchProviderException, InvalidKeySpecException,
			CryptoException {
		// Reuse requires equal host, port and secured flag; the first match in insertion order
		// wins.
		for (ServerConnection c : serverConnections) {
			if (c.getHost().equals(serverHost) && c.getPort() == serverPort
					&& c.isSecured() == isSecured)
				return c;
		}

		long connectionTypeTime=proxy.getContext().currentTime();
		// Both times are taken before connecting, so the open packet spans the whole connect
		// attempt.
		long connectAttemptTime=proxy.getContext().currentTime();

		ServerConnection c;

		try {
			// The constructor connects through the route chosen by the proxy selector and takes a
			// fresh connection ID.
			c = new ServerConnection(serverHost, serverPort, isSecured,
					proxy.getProxySelector(), proxy.getNewConnectionId()); // an exception will be throwed if we can't connect
		} catch (UnknownHostException e) {
			// An unresolvable host gets a 504 reply before the exception propagates; run then
			// ignores it.
			send504Response();
			throw e;
		}

		long connectedTime=proxy.getContext().currentTime();

		// Added before any recording step, so closeSockets covers the socket even if a later step
		// throws.
		serverConnections.add(c);

		// Index of this connection's route in the proxy's shared used-proxy list; the recording
		// branch adds the route once and emits a connection-type packet only for a newly added
		// route.
		int connectionTypeNumber = proxy.getUsedProxy().indexOf(c.getUsedProxy());

		if (shouldRecordAndDecode) {
			if (connectionTypeNumber == -1) {
				proxy.getUsedProxy().add(c.getUsedProxy());
				connectionTypeNumber = proxy.getUsedProxy().indexOf(
						c.getUsedProxy());

			InetSocketAddress adr = (InetSocketAddress) c.getUsedProxy()
					.address();
			String host = null;
			int port = -1;
				// No address is present for a direct route, so host stays null and port -1 in the
				// connection-type packet.
				if (adr != null) {
					host = ((InetSocketAddress) c.getUsedProxy().address())
							.getHostName();
					port = ((InetSocketAddress) c.getUsedProxy().address())
							.getPort();
				}

				ProxyConnectionTypePacket p = new ProxyConnectionTypePacket(
						proxy.getContext().getComponentUniqueId(), c
								.getUsedProxy().type(), host, port,
						connectionTypeNumber);
				p.setTime(connectionTypeTime);

				proxy.getContext().packetCaptured(p);
			}


			// Every new connection opened while recording is reported with its plain ID, route
			// index, target and connect duration.
			ProxyOpenSimplePacket open=new ProxyOpenSimplePacket(c.getSimpleConnectionId(), connectionTypeNumber, proxy.getContext().getComponentUniqueId(),
																 serverHost, serverPort);
			open.setStartTime(connectAttemptTime);
			open.setEndTime(connectedTime);
			proxy.getContext().packetCaptured(open);
			proxy.getConnectionStatisticsProvider().onNew(c.getSimpleConnectionId(), serverHost, serverPort, null, 0, connectedTime);
		}

		boolean isAConnectMethod = "CONNECT" //$NON-NLS-1$
				.equalsIgnoreCase(requestHeaders.getMethod());
		List<Proxy> list = proxy.getProxySelector().select(URLUtils.createURI(
				currentConnectionInfo.getServerHost(),
				currentConnectionInfo.getServerPort(),
				currentConnectionInfo.isSecured()));
		// Uses the route of the first proxy the selector returns for the current target.
		boolean isADirectRoute = list.get(0).type().equals(Proxy.Type.DIRECT);
		// Shouldn't care about the proxy selector if we start a new
		// connection
		if (isAConnectMethod && isADirectRoute) {
			// connect upgraded
			c.setEncrypted();
			// On a direct route no upstream proxy will answer the CONNECT, so this proxy sends the
			// 200 reply itself before any TLS begins.
			sendConnectionEstablished();

			// Without recording the connection is only marked encrypted, and the TLS bytes are
			// later piped unchanged.
			if (shouldRecordAndDecode) {
				long upgradeStartTime=proxy.getContext().currentTime();

				SSLSocket sslServerSocket = upgradeServerSocketToSSL(c
						.getServerSocket());
				c.setSSLServerSocket(sslServerSocket, proxy
						.getNewConnectionId());

				// The client upgrade follows the server handshake, so the server side is already
				// negotiated when the client starts its TLS handshake.
				sslClientSocket = upgradeClientSocketToSSL(clientSocket);


				int connectionNb = c.getConnectionId();
				int motherConnectionNb = c.getSimpleConnectionId();
				String cipherSuites = sslServerSocket.getSession()
						.getCipherSuite();
				String sslProt = sslServerSocket.getSession().getProtocol();
				ProxyOpenSecuredPacket openS = new ProxyOpenSecuredPacket(
						connectionNb, motherConnectionNb, connectionTypeNumber,
						proxy.getContext().getComponentUniqueId(), serverHost,
						serverPort, cipherSuites, sslProt);
				openS.setStartTime(upgradeStartTime);
				openS.setEndTime(proxy.getContext().currentTime());

				proxy.getContext().packetCaptured(openS);
				proxy.getConnectionStatisticsProvider().onUpgrade(connectionNb, motherConnectionNb, sslProt, upgradeStartTime);

				// Clears the CONNECT request's header fields once both sides are upgraded.
				requestHeaders.clearHeaders();
			}
		}
		return c;
    }

    /**
     * Picks the SSLContext algorithm by substring of the configured protocol list, e.g. "SSLv3"
     * alone gives an SSLv3 context; getInstance throws NoSuchAlgorithmException when no provider
     * supports the name.
     */
    private SSLContext getSSLContext() throws NoSuchAlgorithmException {
		final String sslProtocolsToTry = options.getSupportedSSLProtocols();
		if (sslProtocolsToTry != null) {
			if (sslProtocolsToTry.indexOf("TLSv1") >= 0) { //$NON-NLS-1$
				return SSLContext.getInstance("SSL_TLS"); //$NON-NLS-1$
			} else if (sslProtocolsToTry.indexOf("SSLv3") >= 0) { //$NON-NLS-1$
				return SSLContext.getInstance("SSLv3"); //$NON-NLS-1$
			} else {
				return SSLContext.getInstance("Unknown SSL Encryption"); //$NON-NLS-1$
			}
		} else {
			// default behaviour.
			return SSLContext.getInstance("SSLv3"); //$NON-NLS-1$
		}
	}

    /**
     * Builds or reuses a cached client-mode SSL context for the current host and port, layers TLS
     * over the plain server socket, and completes the handshake before returning.
     */
    SSLSocket upgradeServerSocketToSSL(Socket serverSock) throws NoSuchAlgorithmException, KeyStoreException, IOException, UnrecoverableKeyException, KeyManagementException
	{
    	// Create a SSLContext and initialize it with the truststore and
    	// keystore required for secure sockets
    	// ---------------------------------------------------
    	IProxy.SSLContextInfo contextInfo;
	    final int port = currentConnectionInfo.getServerPort();
	    final String host = currentConnectionInfo.getServerHost();

    	// The proxy lock ensures only one thread builds and caches the context for a host and
    	// port.
    	synchronized (proxy) {
	    	contextInfo = proxy.getCachedSSLContextInfo(host, port);
	    	if (contextInfo == null) {
		    	contextInfo = new IProxy.SSLContextInfo();
				contextInfo.sslContext = getSSLContext();

				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

				// A configured client certificate path for this host and port turns on client
				// authentication toward the server.
				String clientCertifName = options.getClientCertificatePath(host, port);
				String clientCertifPass = options.getClientCertificatePass(host, port);
				boolean dblAuth = clientCertifName != null;
				if (dblAuth) {
					// A missing password becomes an empty one for both keystore loading and key
					// manager init.
					final char[] passphrase = (clientCertifPass != null ? clientCertifPass : "").toCharArray(); //$NON-NLS-1$

					KeyStore ks = SSLUtil.getKeyStoreBasedOnFileName(clientCertifName);
					SSLUtil.loadCertificate(ks, clientCertifName, passphrase);

					kmf.init(ks, passphrase);
				}

			/* Accept all certificates (bypass host name and certification path validation) */
			TrustManager[] tm = new TrustManager[] { new X509ExtendedTrustManager() {
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					// The context is cached before any handshake, so this lookup finds it and
					// stores the server's auth type and encoded chain on it.
					synchronized(proxy) {
						// Caching needed value
						IProxy.SSLContextInfo ctx = proxy.getCachedSSLContextInfo(host, port);
						if (ctx != null) {
							ctx.authType = authType;
							try {
								ctx.certificateChain = SSLUtil.toByteArray(chain);
							} catch (IOException e) {
								proxy.getContext().getLog().logError(e);
							}
						}
					}
				}

				@Override
				public void checkClientTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					// Ignore the client certificate
				}

				@Override
				public void checkServerTrusted(X509Certificate[] certs,
						String authType, SSLEngine engine)
						throws CertificateException {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] certs,
						String authType, Socket socket)
						throws CertificateException {
					// The socket variant delegates to the two-argument check, so the auth type and
					// chain are cached during socket handshakes.
					checkServerTrusted(certs, authType);
				}

				@Override
				public void checkClientTrusted(X509Certificate[] certs,
						String authType, SSLEngine engine)
						throws CertificateException {
				}

				@Override
				public void checkClientTrusted(X509Certificate[] certs,
						String authType, Socket socket)
						throws CertificateException {
				}
			} };

			// Without a client certificate the key managers are null and the default key managers
			// are used.
			contextInfo.sslContext.init(dblAuth ? kmf.getKeyManagers() : null, tm, null);
			proxy.addSSLContextInfoToCache(host, port, contextInfo);
	    	}
    	}

	    SSLSocketFactory ssf = contextInfo.sslContext.getSocketFactory();

	    // Create the SSL socket using HTTPS port
	    // ---------------------------------------------------
	    SSLSocket sslSocket = (SSLSocket) ssf.createSocket(serverSock, currentConnectionInfo.getServerHost(),
	    		                                             currentConnectionInfo.getServerPort(), true);
	    proxyTrace(MSG, "SSL Server Socket Created, Starting SSL Handshake");//$NON-NLS-1$
		try {
			// An explicit handshake surfaces TLS failures here and makes the session's cipher
			// suite and protocol available to the caller.
			sslSocket.startHandshake();
		} catch (SSLException e) {
			if (!e.getMessage().contains("bad_certificate")) { //$NON-NLS-1$
	    		// bad_certificate errors are not logged
	    		proxy.getContext().getLog().logError(e);
	    	}
			throw e;
		}
	    proxyTrace(MSG, "Handshake Done");//$NON-NLS-1$
	    return sslSocket;
	}

    /**
     * Builds a new context for each call, unlike the server side, with a key manager loaded from
     * the keystore options returns for the target host and port.
     */
    SSLSocket upgradeClientSocketToSSL(Socket clientSock) throws NoSuchAlgorithmException, InvalidKeyException, DataLengthException, SecurityException, SignatureException, KeyStoreException, NoSuchProviderException, CertificateException, InvalidKeySpecException, IOException, CryptoException, UnrecoverableKeyException, KeyManagementException
	{
    	// Create a SSLContext and initialize it with the truststore and
    	// keystore required for secure sockets
    	// ---------------------------------------------------
    	SSLContext ctx = getSSLContext();

	    //Set KeyMananger
	    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

        int port = currentConnectionInfo.getServerPort();
        String host = currentConnectionInfo.getServerHost();


        KeyStore serverCertificate = options.getServerCertificate(host,
                port);

	    kmf.init(serverCertificate, "changeit".toCharArray());//$NON-NLS$
	    // Null trust managers mean the default trust handling for this server-side context.
	    ctx.init(kmf.getKeyManagers(),null, null);
	    SSLSocketFactory ssf = ctx.getSocketFactory();

	    // Create the SSL socket using HTTPS port
	    // ---------------------------------------------------
	    SSLSocket sslClientSock = (SSLSocket) ssf.createSocket(clientSock, "localhost", clientSock.getLocalPort(), true);//$NON-NLS$
	    sslClientSock = (SSLSocket) ssf.createSocket(clientSock, "localhost", clientSock.getLocalPort(), true);//$NON-NLS$
	    proxyTrace(MSG, "SSL Client Socket Created");//$NON-NLS-1$

	    // Server mode: the proxy answers the client's TLS handshake, which starts on the first
	    // read or write since none is started here.
	    sslClientSock.setUseClientMode(false);

	    // we need to set the cipher suites to the supported suites
	    String[] suites = sslClientSock.getSupportedCipherSuites();
	    // Every supported suite is enabled so the client can agree on any suite this runtime
	    // offers.
	    sslClientSock.setEnabledCipherSuites(suites);

		return sslClientSock;
	}

	/**
	 * Writes a complete HTTP/1.0 200 reply with a proxy-agent header and the blank line that ends
	 * it; the flush lets the client start TLS right away.
	 */
	private void sendConnectionEstablished() throws IOException,
			UnsupportedEncodingException {
		OutputStream os=clientSocket.getOutputStream();
		StringBuffer httpHeader = new StringBuffer();
		httpHeader.append(HTTP_V1_0);
		httpHeader.append(" "); //$NON-NLS-1$
		httpHeader.append(STATUS_200_CONNECTION_ESTABLISHED);
		httpHeader.append("\r\n"); //$NON-NLS-1$
		httpHeader.append(Proxy_Agent);
		httpHeader.append(":"); //$NON-NLS-1$
		httpHeader.append(" "); //$NON-NLS-1$
		httpHeader.append(THIS_USER_AGENT);
		httpHeader.append("\r\n"); //$NON-NLS-1$
		httpHeader.append("\r\n"); //$NON-NLS-1$
		os.write(httpHeader.toString().getBytes("iso-8859-1")); //$NON-NLS$
		os.flush();
	}

	private void send504Response() throws IOException,
			UnsupportedEncodingException {
		// Same layout as the 200 reply but with status 504, written to the plain client socket.
		OutputStream os = clientSocket.getOutputStream();
		StringBuffer httpHeader = new StringBuffer();
		httpHeader.append(HTTP_V1_0);
		httpHeader.append(" "); //$NON-NLS-1$
		httpHeader.append(STATUS_504_GATEWAY_TIMEOUT);
		httpHeader.append("\r\n"); //$NON-NLS-1$
		httpHeader.append(Proxy_Agent);
		httpHeader.append(":"); //$NON-NLS-1$
		httpHeader.append(" "); //$NON-NLS-1$
		httpHeader.append(THIS_USER_AGENT);
		httpHeader.append("\r\n"); //$NON-NLS-1$
		httpHeader.append("\r\n"); //$NON-NLS-1$
		os.write(httpHeader.toString().getBytes("iso-8859-1")); //$NON-NLS$
		os.flush();
	}

	private Socket getClientSocket()
	{
		// Returns the TLS layer once the client side has been upgraded, otherwise the plain
		// accepted socket.
		return sslClientSocket == null ? clientSocket : sslClientSocket;
	}

	/**
     * Closes all of the sockets. This is for the case where the client or server close a socket and the
     * corresponding socket should now also be closed. ex: if the client closes a socket, the server
     * socket should also be closed.
     */
    public void closeSockets()
    {
        // Each close is attempted independently and its IOException ignored, so one failing socket
        // cannot stop the others from being closed.
        try
        {
        	if (clientSocket!=null) clientSocket.close();
        }
        catch (IOException e)
        {
          // Ignore
        }

        for(ServerConnection c : serverConnections)
        {
        	Socket s = c.getServerSocket();
        	try
            {
        		if (s!=null) s.close();
        	}
            catch (IOException e)
            {
        	  // Ignore
            }
        	// A close is reported to statistics for every connection still in the list, whether or
        	// not its socket was null or failed to close.
        	proxy.getConnectionStatisticsProvider().onClose(c.getConnectionId(), proxy.getContext().currentTime());
        }
    }
}
