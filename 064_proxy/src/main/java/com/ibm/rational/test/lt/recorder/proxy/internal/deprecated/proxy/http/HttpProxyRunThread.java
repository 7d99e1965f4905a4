/*
 * Serves one accepted client socket of a recording HTTP proxy on its own thread, reading each
 * request line and header block from the client and forwarding it to a server connection chosen by
 * host, port and secured flag. A proxy-supplied bouncer can answer a request locally, and optional
 * request and response modifiers can rewrite headers and bodies on the way through. When the
 * destination filter allows it, the thread records send, receive, open and close packets and
 * reports statistics, storing the original server headers and body even when the client gets a
 * modified copy. A CONNECT request, answered locally on a direct route or by an upstream proxy's
 * 200 reply, switches the connection to TLS on both sides and hands it to two copy threads. The
 * per-request fields are overwritten for every request, the request loop continues while the
 * response allows keep-alive, and on exit the sockets are closed and the thread removes itself
 * from the shared client-thread list.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.http;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.IHttpConstants;
import com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxyOptions;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ProxyMessages;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.Way;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector.URLUtils;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.SSLContextFactory;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.XOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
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
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;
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

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * One instance owns one accepted client socket for its whole life, and it passes itself as the
 * connection context to the request and response modifiers.
 */
public class HttpProxyRunThread extends Thread implements IConnectionContext {

    /**
     * Passed with the flag below into every ProxyOpenSecuredPacket and every upgrade statistic
     * this class produces.
     */
    private static final String foolHttpVersionPlaceHolder = "HTTP Version Not Implemented";
    private static final boolean foolUseSniPlaceHolder = true;

    // proxy information
    private IProxyOptions options;
    /**
     * Shared by all client threads; its monitor also guards the SSL context cache in
     * upgradeServerSocketToSSL.
     */
    private IProxy proxy;

    // current connection information
    private ConnectionInfo currentConnectionInfo;

    /**
     * Replaced by a fresh instance before each request is read; findConnection, shouldKeepAlive
     * and the body readers all consult whichever request is current.
     */
    private HttpRequestHeaders requestHeaders;

    /**
     * Filled by readServerResponseHeaders, which can run twice for one request when the server
     * first sends an interim 100 response.
     */
    private HttpResponseHeaders responseHeaders;

    // this is the client socket connecting to the proxy
    private Socket clientSocket;
    // this is the sslClientSocket that will be used create from the clientSocket and that will be used instead of the
    // clientSocket
    private SSLSocket sslClientSocket;

    // server answer codes
    private static final String STATUS_200_CONNECTION_ESTABLISHED = "200 Connection established"; //$NON-NLS-1$
    /**
     * Lower-cased once with a fixed locale so that isAConnectionEstablished can match regardless
     * of the letter case the server used or the default locale.
     */
    private static final String STATUS_200_LOW_CONNECTION_ESTABLISHED = STATUS_200_CONNECTION_ESTABLISHED
        .toLowerCase(Locale.ENGLISH);
    /**
     * Sent to the client by findConnection when the server host name cannot be resolved.
     */
    private static final String STATUS_504_GATEWAY_TIMEOUT = "504 Gateway timeout"; //$NON-NLS-1$

    /**
     * Used both as the version of the locally built status lines and as the version that
     * shouldKeepAlive treats with close-by-default rules.
     */
    private static final String HTTP_V1_0 = "HTTP/1.0"; //$NON-NLS-1$
    private static final String Proxy_Agent = "proxy-agent"; //$NON-NLS-1$
    /**
     * Value of the proxy-agent header in the two locally built responses.
     */
    private static final String THIS_USER_AGENT = "IBM-Rational-SOA-Tester-Http-Recorder/8.0"; //$NON-NLS-1$

    // Trace levels
    private static final int MSG = 1;
    /**
     * These levels are passed to proxyTrace, which ignores them and logs every message at debug
     * level.
     */
    private static final int HEADERRECEIVED = 2;
    private static final int HEADERSENT = 3;

    /**
     * List owned by whoever created this thread; run removes this thread from it under the list's
     * monitor and notifies one waiter.
     */
    private List<HttpProxyRunThread> clientThreads;

    /**
     * Server connections opened by this thread; findConnection reuses an entry whose host, port
     * and secured flag all match before opening a new one.
     */
    private List<ServerConnection> serverConnections;

    /**
     * Connection that serves the current request; readLineAsBytes also compares streams against
     * its socket to word its end-of-stream error.
     */
    ServerConnection currentConnection;

    /**
     * Keeps the caller's list reference rather than a copy so that run's removal is seen by the
     * creator.
     */
    public HttpProxyRunThread(IProxy proxy, Socket clientSocket, List<HttpProxyRunThread> clientThreads) {
        this.proxy = proxy;
        this.options = proxy.getProxyOptions();
        this.clientSocket = clientSocket;
        this.clientThreads = clientThreads;
        this.serverConnections = new ArrayList<ServerConnection>();
        setName(this.getClass().getSimpleName());
    }

    /**
     * Relays raw bytes in both directions with two RecorderCopyThreads, one per direction, and
     * blocks until both have counted down the shared latch; an interrupt ends the wait early and
     * is not passed on.
     */
    private void doParallelProxy(Socket client, Socket server, int connectionNb, boolean shouldRecord) {

        // Count of two matches the two copy threads, each of which receives this latch.
        CountDownLatch threadCounter = new CountDownLatch(2);
        RecorderCopyThread toServer = new RecorderCopyThread(client, server, Way.SEND, threadCounter, proxy,
            connectionNb, shouldRecord);
        RecorderCopyThread fromServer = new RecorderCopyThread(server, client, Way.RECEIVE, threadCounter, proxy,
            connectionNb, shouldRecord);

        toServer.setName("toServer");
        fromServer.setName("fromServer");
        toServer.start();
        fromServer.start();

        try {
            threadCounter.await();
        } catch (InterruptedException e1) {
        }
    }

    /**
     * Handles one request and its response on the current connection and returns true only when
     * the same client and server sockets may carry another request. Tunnels and bounced messages
     * that close the client stream return false, and otherwise shouldKeepAlive decides. The order
     * is fixed: bounce check, request modifier, request headers and body, response headers (twice
     * for a 100 response), response body, then the CONNECT check.
     */
    private boolean doRecordingProxy(boolean shouldDecodeAndRecord) throws IOException, URISyntaxException,
    UnrecoverableKeyException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CoreException,
    CertificateException, InvalidKeyException, SecurityException, SignatureException, NoSuchProviderException,
    InvalidKeySpecException {
        // A connection already switched to TLS by findConnection is no longer parsed as HTTP; its
        // bytes are only copied, and decoded only if both sockets were upgraded.
        if (currentConnection.isSecured() && currentConnection.isEncrypted()) {
            doParallelProxy(getClientSocket(), // the connection might have been upgraded to SSL
                currentConnection.getServerSocket(), currentConnection.getConnectionId(), shouldDecodeAndRecord);
            return false; // we never reuse the connection
        }

        // check if we should bounce the request
        IProxyRequestBouncer bouncer = proxy.getRequestBouncer();
        // The bouncer is consulted before anything is written to the server, so a matched request
        // never reaches it.
        IBouncedMessage bouncedMessage = bouncer != null ? bouncer.matchesForBounce(requestHeaders,
            new VoidRequestContext()) : null;
            // The request body is still consumed from the client so that the client stream is
            // positioned at the next request if the connection is reused.
            if (bouncedMessage != null) {


                // read the body of the request and hand it to the bounced message
                InputStream is = getClientSocket().getInputStream();
                IXOutputStream os = bouncedMessage.createRequestDataOutputStream();
                // Content-Length takes precedence over chunked encoding; with neither header no
                // body is read. A non-numeric length makes parseLong throw, which run catches and
                // logs.
                String clientRequestContentLen = requestHeaders.getHeader("content-length");
                if (clientRequestContentLen != null) {
                    long len = Long.parseLong(clientRequestContentLen);
                    readContents(is, os, len);
                } else if ("chunked".equalsIgnoreCase(requestHeaders
                    .getHeader("transfer-encoding"))) {
                    readChunkedContents(is, os);
                }

                // The wrapper turns the bounced message's close into a flush plus a flag, so the
                // client socket stays open and the flag decides reuse.
                StubOnCloseOutputStream stubOnCloseOutputStream = new StubOnCloseOutputStream(getClientSocket()
                    .getOutputStream());
                bouncedMessage.sendResponse(stubOnCloseOutputStream);

                // True only if the bounced message never closed the stream; otherwise
                // handleRequests leaves its loop and closes both sockets.
                return !stubOnCloseOutputStream.isCloseCalled();
            }

            // check if modifier is present
            IProxyMessageModifier<IHttpRequestHeaders> proxyRequestModifier = proxy.getRequestModifier();
            // The modifier sees the headers as received from the client and gets this thread as
            // its connection context.
            IModifiedMessage<IHttpRequestHeaders> modifiedRequest = proxyRequestModifier != null ? proxyRequestModifier
                    .createModifiedMessage(requestHeaders, this) : null;
                    IHttpRequestHeaders requestHeadersToSend = (modifiedRequest == null) ? requestHeaders : modifiedRequest
                        .getModifiedHeaders();
                    // A modifier returning null aborts the request with an exception that run logs
                    // before the sockets are closed.
                    if (requestHeadersToSend == null) {
                        throw new IllegalArgumentException(
                            "One of the request modifiers returned null instead of returning the modified headers");
                    }
                    // send the request to the server and record it if required
                    if (proxy.getRecordingEnabled() && shouldDecodeAndRecord) {

                        // One send packet covers the headers and body of this request on the
                        // current connection id.
                        ProxySendPacket data = new ProxySendPacket(currentConnection.getConnectionId(), proxy
                            .getContext().getComponentUniqueId());
                        // Taken before any header byte is written, so the packet's entering time
                        // and the statistics both start at the beginning of the send.
                        long sendTime = proxy.getContext().currentTime();
                        data.setTimeEntering(sendTime);
                        IPacketAttachment attachment = proxy.getContext().createPacketAttachment();

                        // Every byte written to the duplicator goes to the server and to the
                        // packet attachment, so the recorded request matches what the server
                        // receives, modifications included.
                        DuplicatorOutputStream duplicator = new DuplicatorOutputStream(new XOutputStream(
                            currentConnection.getServerSocket().getOutputStream()), new XOutputStream(attachment
                                .getOutputStream()));
                        long size = 0;
                        try {
                            // the duplicator counts the header bytes as well
                            sendClientRequestHeaders(duplicator, requestHeadersToSend);

                            // read the body of the request and send it to the server
                            IXOutputStream modifiedOutputStream = ((modifiedRequest == null) ?
                                    duplicator
                                    : new StubOnCloseXOutputStream(modifiedRequest
                                            .createModifierOutputStream(duplicator)));
                            // Any modifier stream sits in front of the duplicator, so the recorded
                            // bytes and the count are the modified body, not the client's.
                            readSendAndRecordClientRequestContents(modifiedOutputStream);
                            // Example: a 120-byte header block followed by a 30-byte body gives a
                            // size of 150.
                            size += duplicator.getModifiedSize();

                        } finally {
                            // Runs even when forwarding fails; the packet is still captured, but
                            // size stays 0 because it is only added after the body completes,
                            // although the attachment may hold the bytes already written.
                            attachment.getOutputStream().close();
                            data.setContent(attachment, size);
                            data.setTimeLeaving(proxy.getContext().currentTime());
                            proxy.getContext().packetCaptured(data);
                            proxy.getConnectionStatisticsProvider().onSend(currentConnection.getConnectionId(), size,
                                sendTime);
                        }

                    } else {
                        // Without recording the headers go straight to the server socket with
                        // nothing counted.
                        sendClientRequestHeaders(new XOutputStream(currentConnection.getServerSocket().getOutputStream()),
                            requestHeadersToSend);
                        // send the request's body
                        OutputStream serverSocketOs = currentConnection.getServerSocket().getOutputStream();
                        // The stub wrapper keeps a modifier that closes its stream from closing
                        // the server socket.
                        IXOutputStream modifiedOutputStream = (modifiedRequest == null) ?
                                new XOutputStream(
                                        serverSocketOs)
                                        : new StubOnCloseXOutputStream(modifiedRequest
                                                .createModifierOutputStream(new XOutputStream(serverSocketOs)));
                        readSendAndRecordClientRequestContents(modifiedOutputStream);
                    }

                    //
                    // Now we receive the server response headers and we transmit them to the client application
                    //
                    // get server response
                    readServerResponseHeaders();

                    // Kept separately because the recorded packet stores the server's headers
                    // while the client receives the modifier's version.
                    HttpResponseHeaders origResponseHeaders = responseHeaders;
                    IProxyMessageModifier<IHttpResponseHeaders> proxyResponseModifier = proxy.getResponseModifier();
                    IModifiedMessage<IHttpResponseHeaders> modifiedResponse = proxyResponseModifier != null ? proxyResponseModifier
                            .createModifiedMessage(origResponseHeaders, this) : null;

                            // Without a response modifier the client receives exactly the parsed
                            // server headers.
                            IHttpResponseHeaders responseHeadersToSend = modifiedResponse == null ? responseHeaders
                                    : modifiedResponse.getModifiedHeaders();

                                    // Same null check as for requests, applied to the response
                                    // modifier's result.
                                    if (responseHeadersToSend == null) {
                                        throw new IllegalArgumentException(
                                            "One of the request modifiers returned null instead of returning the modified headers");
                                    }
                                    // send the response to the client and record it if required
                                    IXOutputStream clientSocketOs = new XOutputStream(getClientSocket().getOutputStream());

                                    // The interim test uses the headers about to be sent, so a
                                    // modifier's status code decides whether a final response is
                                    // read next.
                                    if (responseHeadersToSend.getStatusCode() == 100) {
                                        // record and send the response headers
                                        if (proxy.getRecordingEnabled() && shouldDecodeAndRecord) {
                                            // The interim headers get their own receive packet,
                                            // separate from the final response's packet.
                                            ProxyReceivePacket data = new ProxyReceivePacket(currentConnection.getConnectionId(),
                                                proxy.getContext().getComponentUniqueId());
                                            long receiveTime = proxy.getContext().currentTime();
                                            data.setTimeEntering(receiveTime);
                                            IPacketAttachment attachment = proxy.getContext().createPacketAttachment();

                                            // send the interim response headers to the client and record them
                                            long size = 0;
                                            try {
                                                // The count covers only the bytes sent to the
                                                // client, while the attachment receives the
                                                // unmodified headers, so the two lengths can differ.
                                                size += sendServerResponseHeaders(responseHeadersToSend, clientSocketOs);
                                                sendServerResponseHeaders(origResponseHeaders, new XOutputStream(attachment
                                                    .getOutputStream()));
                                            } finally {
                                                attachment.getOutputStream().close();
                                                data.setContent(attachment, size);
                                                data.setTimeLeaving(proxy.getContext().currentTime());
                                                proxy.getContext().packetCaptured(data);
                                                proxy.getConnectionStatisticsProvider().onReceive(
                                                    currentConnection.getConnectionId(), size, receiveTime);
                                            }

                                        } else {
                                            // Without recording the interim headers are only
                                            // forwarded.
                                            sendServerResponseHeaders(responseHeadersToSend, clientSocketOs);
                                        }

                                        // and the final headers
                                        readServerResponseHeaders();
                                        // The final response replaces the interim one, and the
                                        // modifier is asked again for its version.
                                        origResponseHeaders = responseHeaders;
                                        modifiedResponse = proxyResponseModifier != null ? proxyResponseModifier
                                                .createModifiedMessage(origResponseHeaders, this) : null;

                                                responseHeadersToSend = modifiedResponse == null ? responseHeaders
                                                        : modifiedResponse.getModifiedHeaders();

                                                        // Same null check, now for the final response's
                                                        // modified headers.
                                                        if (responseHeadersToSend == null) {
                                                            throw new IllegalArgumentException(
                                                                "One of the request modifiers returned null instead of returning the modified headers");
                                                        }
                                    }

                                    // record and send the response headers
                                    if (proxy.getRecordingEnabled() && shouldDecodeAndRecord) {
                                        // One receive packet covers the final headers and the
                                        // whole response body.
                                        ProxyReceivePacket data = new ProxyReceivePacket(currentConnection.getConnectionId(),
                                            proxy.getContext().getComponentUniqueId());
                                        // Entering time is taken before the headers are forwarded,
                                        // matching the send side.
                                        long receiveTime = proxy.getContext().currentTime();
                                        data.setTimeEntering(receiveTime);
                                        IPacketAttachment attachment = proxy.getContext().createPacketAttachment();

                                        // reads the body of the response to be able to resend it later to the proxy
                                        // client and record it
                                        long size = 0;
                                        try {
                                            // Modified headers go to the client and original
                                            // headers to the attachment, and only the client-side
                                            // bytes are counted.
                                            size += sendServerResponseHeaders(responseHeadersToSend, new XOutputStream(getClientSocket()
                                                .getOutputStream()));
                                            sendServerResponseHeaders(origResponseHeaders, new XOutputStream(attachment
                                                .getOutputStream()));

                                            // The modifier branch transforms only what reaches the
                                            // client.
                                            IXOutputStream modifiedOutputStream = modifiedResponse == null ? clientSocketOs
                                                    : new StubOnCloseXOutputStream(modifiedResponse
                                                            .createModifierOutputStream(clientSocketOs));

                                                    // The duplicator hands the server's bytes unchanged
                                                    // to the attachment, so the recording keeps the
                                                    // original body while the client may get a modified
                                                    // one.
                                                    DuplicatorOutputStream duplicator = new DuplicatorOutputStream(modifiedOutputStream,
                                                        new XOutputStream(attachment.getOutputStream()));

                                                    // Adds the number of body bytes read from the
                                                    // server, before any modification.
                                                    size += readSendAndRecordServerResponseContents(duplicator);
                                        } finally {
                                            // As on the send side, the packet and statistics are
                                            // produced even if relaying the body fails.
                                            attachment.getOutputStream().close();
                                            data.setContent(attachment, size);
                                            data.setTimeLeaving(proxy.getContext().currentTime());
                                            proxy.getContext().packetCaptured(data);

                                            proxy.getConnectionStatisticsProvider().onReceive(
                                                currentConnection.getConnectionId(), size, receiveTime);
                                        }

                                    } else {
                                        // Without recording the headers and body go only to the
                                        // client.
                                        sendServerResponseHeaders(responseHeadersToSend, clientSocketOs);
                                        // send the response's body
                                        IXOutputStream modifiedOutputStream = modifiedResponse == null ? clientSocketOs
                                                : new StubOnCloseXOutputStream(modifiedResponse
                                                        .createModifierOutputStream(clientSocketOs));
                                                // The stub wrapper again keeps the client socket
                                                // open if the modifier closes its stream.
                                                readSendAndRecordServerResponseContents(modifiedOutputStream);
                                    }

                                    // check if we have just gone into "SSL tunneling mode" after receiving the
                                    // connection establishment feedback from the proxy.
                                    // If recording is enabled, we switch the proxy connection to SSL and search for the serveur
                                    // certificate to use.
                                    // Then, we do the same to the client connection to build a proxy certificate based on the
                                    // certificate we got for the server to establish a SSL connection to the user
                                    // Finally, we switch to a totally transparent mode in wich the serveur answers and the
                                    // client request are just redirected through two socket streams (one for each way)
                                    boolean finishingSSLConnect = isAConnectionEstablished(responseHeaders.getFirstLine());
                                    // Reached when a CONNECT went through an upstream HTTP proxy;
                                    // the check reads the server's headers, not the modified ones.
                                    if (finishingSSLConnect) {
                                        // From here on the connection is treated as a tunnel, so
                                        // any later request with the same destination is relayed
                                        // without parsing.
                                        currentConnection.setEncrypted();
                                        // When the filter rejects the destination, the tunnel is
                                        // relayed still encrypted and nothing is decoded.
                                        if (shouldDecodeAndRecord) {
                                            long upgradeStartTime = proxy.getContext().currentTime();
                                            // The server handshake completes inside this call
                                            // before the client side is wrapped.
                                            SSLSocket sslServerSocket = upgradeServerSocketToSSL(currentConnection.getServerSocket());
                                            // The upgraded socket gets a fresh connection id, and
                                            // the id from before the upgrade stays available as
                                            // the simple connection id used as the parent below.
                                            currentConnection.setSSLServerSocket(sslServerSocket, proxy.getNewConnectionId());
                                            // After this assignment getClientSocket returns the
                                            // TLS socket, so every later read and write on the
                                            // client side is decrypted.
                                            sslClientSocket = upgradeClientSocketToSSL(clientSocket);
                                            // create a new ProxyOpenSecurePakcet

                                            int connectionTypeNumber = proxy.getUsedProxy().indexOf(
                                                currentConnection.getUsedProxy());
                                            // Index -1 means findConnection never registered this
                                            // connection's route, which it does only when
                                            // recording; the error is raised as a warning status.
                                            if (connectionTypeNumber == -1) {
                                                throw new CoreException(new Status(IStatus.WARNING, "com.ibm.rational.test.lt.recorder.proxy",
                                                    "The proxy should have been set before on this connection !"));
                                            }

                                            int connectionNb = currentConnection.getConnectionId();
                                            int motherConnectionNb = currentConnection.getSimpleConnectionId();
                                            // Cipher suite and protocol come from the session
                                            // negotiated with the server, not the one with the
                                            // client.
                                            String cipherSuites = sslServerSocket.getSession().getCipherSuite();
                                            String sslProt = sslServerSocket.getSession().getProtocol();
                                            ProxyOpenSecuredPacket p = new ProxyOpenSecuredPacket(connectionNb, motherConnectionNb,
                                                connectionTypeNumber, proxy.getContext().getComponentUniqueId(), currentConnection
                                                .getHost(), currentConnection.getPort(), cipherSuites, sslProt,
                                                HttpProxyRunThread.foolHttpVersionPlaceHolder, HttpProxyRunThread.foolUseSniPlaceHolder);
                                            // Start and end times bracket both handshakes.
                                            p.setStartTime(upgradeStartTime);
                                            p.setEndTime(proxy.getContext().currentTime());
                                            proxy.getContext().packetCaptured(p);
                                            proxy.getConnectionStatisticsProvider().onUpgrade(connectionNb, motherConnectionNb,
                                                sslProt, upgradeStartTime, HttpProxyRunThread.foolHttpVersionPlaceHolder);
                                        }

                                        // Both sockets are passed as they now are, TLS when
                                        // recording and plain otherwise, and this call returns
                                        // only when both copy threads have finished.
                                        doParallelProxy(getClientSocket(), currentConnection.getServerSocket(), currentConnection.getConnectionId(), shouldDecodeAndRecord);
                                        return false; // we never reuse the connection
                                    } else {
                                        //
                                        // check if we must keep the connection alive
                                        //
                                        return shouldKeepAlive();
                                    }
    }

    /**
     * Decides reuse from the final response alone. For HTTP/1.0 the default is to close,
     * overridden by Connection: keep-alive, a connection-established status line, or a CONNECT
     * request answered with Proxy-Connection: keep-alive. Any other version keeps the connection
     * unless Connection is close, compared case-insensitively: "HTTP/1.1 200 OK" with "Connection:
     * Close" gives false, and "HTTP/1.0 200 OK" with no Connection header gives false.
     */
    private boolean shouldKeepAlive() {
        boolean keepAlive;

        // HTTP/1.0 ?
        String httpVersion = responseHeaders.getHttpVersion();

        if (HttpProxyRunThread.HTTP_V1_0.equalsIgnoreCase(httpVersion)) {
            keepAlive = false;

            // check server response header
            if ("keep-alive".equalsIgnoreCase(responseHeaders
                .getHeader("Connection"))) {
                keepAlive = true;
            }
            // check if it's a connection establishment
            boolean finishingSSLConnect = isAConnectionEstablished(responseHeaders.getFirstLine());
            if (finishingSSLConnect) {
                keepAlive = true;
            }

            if (requestHeaders.getMethod().equalsIgnoreCase("CONNECT")
                && "keep-alive".equalsIgnoreCase(responseHeaders
                    .getHeader("Proxy-Connection"))) {
                keepAlive = true;
            }

        } else {
            // HTTP/1.1
            keepAlive = true;

            // check server response header
            if ("close".equalsIgnoreCase(responseHeaders
                .getHeader("Connection"))) {
                keepAlive = false;
            }
        }
        return keepAlive;
    }

    /**
     * Substring test on the lower-cased status line: "HTTP/1.1 200 Connection Established"
     * matches, "HTTP/1.1 200 OK" does not.
     */
    private boolean isAConnectionEstablished(String in) {
        return in.toLowerCase(Locale.ENGLISH).contains(HttpProxyRunThread.STATUS_200_LOW_CONNECTION_ESTABLISHED);
    }

    /**
     * Reads the first request, fixes the recording decision and server connection for its
     * destination, then loops while doRecordingProxy allows reuse. The filter and connection are
     * looked up again only when a new request names a different destination; the previous
     * connection stays open in serverConnections and is closed later by closeSockets. Whatever
     * ends the loop, including end of stream between requests, the finally block records the close
     * of the current connection and closes it and the client socket.
     */
    private void handleRequests() throws IOException, URISyntaxException, SocksSocketFactory.SocksFactoryException,
    UnrecoverableKeyException, KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CoreException,
    CertificateException, InvalidKeyException, SecurityException, SignatureException, NoSuchProviderException,
    InvalidKeySpecException {

        // Logged once per client connection, not once per request.
        proxyTrace(HttpProxyRunThread.MSG, "Handling Request");

        // first we get the client data (header and body)
        requestHeaders = new HttpRequestHeaders();
        responseHeaders = new HttpResponseHeaders();

        // we read the connection info and request headers
        readClientRequestHeaders();

        // The destination filter sees host, port and secured flag, and its answer governs both
        // decoding and recording for this destination.
        boolean shouldRecordAndDecode = options.getDestinationFilter().shouldRecord(currentConnectionInfo.getServerHost(),
            currentConnectionInfo.getServerPort(), currentConnectionInfo.isSecured());

        // find or open the server connection for the requested destination
        currentConnection = findConnection(currentConnectionInfo.getServerHost(), currentConnectionInfo.getServerPort(),
            currentConnectionInfo.isSecured(), shouldRecordAndDecode);

        // The first findConnection call happens before this try, so if opening the connection
        // fails nothing is recorded as closed here.
        try {
            // do the actual work of this thread
            while (doRecordingProxy(shouldRecordAndDecode)) {
                // first we get the client data (header and body)
                requestHeaders = new HttpRequestHeaders();
                responseHeaders = new HttpResponseHeaders();

                // Kept to compare with the destination of the next request; an origin-form request
                // leaves the field unchanged, so it is compared with itself.
                ConnectionInfo savedConnectionInfo = currentConnectionInfo;
                // we read the connection info and request headers
                readClientRequestHeaders();
                boolean newConnectionNeeded = currentConnectionInfo.isDifferent(savedConnectionInfo);

                if (newConnectionNeeded) {
                    shouldRecordAndDecode = options.getDestinationFilter().shouldRecord(currentConnectionInfo.getServerHost(),
                        currentConnectionInfo.getServerPort(), currentConnectionInfo.isSecured());

                    // find or open the server connection for the requested destination
                    currentConnection = findConnection(currentConnectionInfo.getServerHost(),
                        currentConnectionInfo.getServerPort(), currentConnectionInfo.isSecured(), shouldRecordAndDecode);
                }
            }
        } finally {
            // One timestamp serves both the packet and the statistics.
            long time = proxy.getContext().currentTime();
            if (shouldRecordAndDecode) {

                // After a TLS upgrade this is the encrypted connection's id.
                ProxyClosePacket p = new ProxyClosePacket(currentConnection.getConnectionId(), proxy.getContext()
                    .getComponentUniqueId());
                p.setTime(time);
                proxy.getContext().packetCaptured(p);
                proxy.getConnectionStatisticsProvider().onClose(currentConnection.getConnectionId(), time);

                // An upgraded connection also closes the plain connection it was built on, so both
                // ids get a close packet.
                if (currentConnection.isEncrypted()) {
                    ProxyClosePacket simpleClosePacket = new ProxyClosePacket(currentConnection.getSimpleConnectionId(),
                        proxy.getContext().getComponentUniqueId());
                    long simpleCloseTime = proxy.getContext().currentTime();
                    simpleClosePacket.setTime(simpleCloseTime);
                    proxy.getContext().packetCaptured(simpleClosePacket);
                }
            }
            // we have left the "while" so we must close the concerned connection
            currentConnection.getServerSocket().close();
            // Removing it keeps closeSockets from closing it again or reporting it a second time.
            serverConnections.remove(currentConnection);
            // we close the client socket
            getClientSocket().close();
        }

    }

    // this is the common proxy entry point after the runthread is created
    public void run() {
        // Start with no TLS client socket so that getClientSocket returns the plain socket until
        // an upgrade happens.
        sslClientSocket = null; // safety code
        try {
            try {
                // The catches below are ordered from the most specific IOException subclasses to
                // Exception; end of stream and socket errors end the thread silently.
                handleRequests();
            } catch (java.io.EOFException EOFe) {
                // connection terminated
            } catch (SSLException ssle) { // we need to specifically manage SSL exception as there can be a lot of
                // exceptions due to some errors in the decoding of the messages
                // that must not lead to a popup
                if (!ssle.getMessage().contains("bad_certificate")) { // don't write this exception to the log.xml for this
                    // case
                    proxy.getContext().getLog().logError(ssle);
                }
            } catch (SocketException e) {
            } catch (UnknownHostException e) {
                // we should not have to re-throw it
            } catch (Exception e) {
                // log the exception
                proxy.getContext().getLog().logError("RPT HTTP Proxy Exception: " + e.getMessage(), e);
            }
        } finally {
            // close any used sockets
            closeSockets();

            // one client thread works less
            synchronized (clientThreads) {
                // Under the list's monitor, which is needed for notify; notify wakes a single
                // waiting thread.
                clientThreads.remove(this);
                clientThreads.notify();
            }
        }
    }

    /**
     * The level argument has no effect; every message goes to the debug log.
     */
    private void proxyTrace(int level, String m) {
        proxy.getRecorderLog().logDebug(m);
    }

    /**
     * Collects bytes until CR, LF or end of stream and returns them without the terminator. After
     * a CR exactly one more byte is consumed as the LF, whatever its value; a bare LF also ends
     * the line. Example: "GET / HTTP/1.1\r\n" returns 14 bytes. End of stream, even after some
     * bytes were read, throws EOFException.
     */
    private byte[] readLineAsBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // read until we see CR/LF
        int c = is.read();
        while (c != -1 && c != 13 && c != 10) {
            baos.write(c);
            c = is.read();
        }

        // check if -1 happens.
        if (c == 13) {
            // read LF following CR
            is.read();
            // don't record this, let the caller decide
        } else if (c == -1) {
            proxyTrace(MSG, "EOF Exception reading a line on the server socket");
            // The stream identity picks the message, telling client, server or other stream apart.
            if (is == getClientSocket().getInputStream()) {
                throw new EOFException("read client returned -1");
            } else if (is == currentConnection.getServerSocket().getInputStream()) {
                throw new EOFException("read server returned -1");
            } else {
                throw new EOFException("read unkown socket returned -1");
            }
        }

        final byte[] array = baos.toByteArray();
        return array;
    }

    /**
     * ISO-8859-1 maps each byte to exactly one character, so string lengths equal byte counts in
     * the size arithmetic of the send methods.
     */
    private String readLineAsString(InputStream is) throws IOException {
        return new String(readLineAsBytes(is), "iso-8859-1");
    }

    /**
     * The first line sets the destination before the header list is read, because readHeaders
     * consults currentConnectionInfo to decide whether Proxy-Connection is renamed.
     */
    private void readClientRequestHeaders() throws IOException {
        readClientRequestFirstLine();

        // A request target without a host, such as "GET /a HTTP/1.1" sent after a CONNECT to
        // host:443, keeps the previous destination and secured flag.
        ConnectionInfo connectionInfo = new ConnectionInfo(requestHeaders.getFirstLine());
        // an origin-form target ("/path") stays on the current server
        if (connectionInfo.getServerHost() != null || currentConnectionInfo == null)
            currentConnectionInfo = connectionInfo;

        readClientRequestHeaderList();
    }

    /**
     * Returns bytes written for the first line plus the header block; the recording path counts
     * through the duplicator instead.
     */
    private long sendClientRequestHeaders(IXOutputStream os, IHttpRequestHeaders headers) throws IOException {
        long size = 0;
        size += sendClientRequestFirstLine(os, headers);
        size += sendClientRequestHeaderList(os, headers);
        return size;
    }

    /**
     * Reads into the existing responseHeaders object rather than creating a new one.
     */
    private void readServerResponseHeaders() throws IOException {
        readServerResponseFirstLine();
        readServerResponseHeaderList();
    }

    /**
     * Returns the byte count of the first line and header block written to os.
     */
    private long sendServerResponseHeaders(IHttpResponseHeaders headers, IXOutputStream os) throws IOException {
        long size = 0;
        size += sendServerResponseFirstLine(headers, os);
        size += sendServerResponseHeaderList(headers, os);
        return size;
    }

    /**
     * Returns the number of body bytes copied from client to os; a request with neither
     * Content-Length nor chunked encoding, such as a plain GET, has no body and returns 0.
     */
    private long readSendAndRecordClientRequestContents(IXOutputStream os) throws IOException {
        long sent = 0;
        String clientRequestContentLen = requestHeaders.getHeader("content-length");
        if (clientRequestContentLen != null) {
            long len = Long.parseLong(clientRequestContentLen);
            sent = readContents(getClientSocket().getInputStream(), os, len);
        } else if ("chunked".equalsIgnoreCase(requestHeaders
            .getHeader("transfer-encoding"))) {
            sent = readChunkedContents(getClientSocket().getInputStream(), os);
        }

        return sent;
    }

    /**
     * Returns the number of body bytes copied from server to os. HEAD responses, 304 and 204 have
     * no body, and a CONNECT response is read only if it carries Content-Length. Chunked encoding
     * wins over Content-Length, and with neither the body runs until the server closes the stream.
     */
    private long readSendAndRecordServerResponseContents(IXOutputStream os) throws IOException {

        long sent = 0;

        short retCode = responseHeaders.getStatusCode();
        String method = requestHeaders.getMethod();
        boolean contentToRead = true;
        contentToRead &= !"HEAD".equals(method);
        contentToRead &= retCode != 304;
        contentToRead &= retCode != 204;
        // Keeps contentToRead only for a non-CONNECT request or a response that states its length.
        contentToRead &= !"CONNECT".equals(method)
            || responseHeaders.getHeader("content-length") != null;

        if (contentToRead) {
            // if chunked read it chunked
            if ("chunked".equalsIgnoreCase(responseHeaders
                .getHeader("transfer-encoding"))) {
                sent = readChunkedContents(currentConnection.getServerSocket().getInputStream(), os);
            } else {
                // default case: read with the content length if possible
                long len = -1;
                String serverResponseContentLen = responseHeaders.getHeader("content-length");
                if (serverResponseContentLen != null) {
                    len = Long.parseLong(serverResponseContentLen);
                }
                // Reads from the server socket's stream whether or not the connection has been
                // upgraded.
                sent = readContents(currentConnection.getServerSocket().getInputStream(), os, len);
            }
        }
        return sent;
    }

    private void readClientRequestFirstLine() throws IOException {
        InputStream is = getClientSocket().getInputStream();
        // Uses getClientSocket, so after an upgrade the request line is read decrypted.
        readFirstLine(is, requestHeaders);
    }

    private void readClientRequestHeaderList() throws IOException {
        InputStream is = getClientSocket().getInputStream();
        // The header list is read from the same stream right after the first line.
        readHeaders(is, requestHeaders);
    }

    private void readServerResponseFirstLine() throws IOException {
        // Reads through the current connection's server socket, which may already be its TLS
        // socket.
        InputStream is = currentConnection.getServerSocket().getInputStream();
        readFirstLine(is, responseHeaders);
    }

    private void readServerResponseHeaderList() throws IOException {
        InputStream is = currentConnection.getServerSocket().getInputStream();
        readHeaders(is, responseHeaders);
    }

    /**
     * Requests and responses share sendFirstLine, which rewrites the line only for request
     * headers.
     */
    private long sendClientRequestFirstLine(IXOutputStream os, IHttpRequestHeaders headers) throws IOException {
        return sendFirstLine(os, headers);
    }

    private long sendClientRequestHeaderList(IXOutputStream os, IHttpRequestHeaders headers) throws IOException {
        return sendHeaders(os, headers);
    }

    private long sendServerResponseFirstLine(IHttpMessageHeaders headers, IXOutputStream os) throws IOException {
        return sendFirstLine(os, headers);
    }

    private long sendServerResponseHeaderList(IHttpMessageHeaders headers, IXOutputStream os) throws IOException {
        return sendHeaders(os, headers);
    }

    /**
     * Blank lines before the start line are skipped, such as a CR LF left after a POST body;
     * readLineAsString throws at end of stream rather than returning null.
     */
    private void readFirstLine(InputStream is, HttpMessageHeaders msg) throws IOException {
        String ret = "";

        // some browsers send CR LF after POST
        ret = readLineAsString(is);
        while (ret != null && ret.length() == 0) {
            ret = readLineAsString(is);
        }
        // Logged after skipping, so the trace shows the line that is stored.
        proxyTrace(MSG, "Read first line: " + ret);
        msg.setFirstLine(ret);
    }

    private long sendFirstLine(IXOutputStream os, IHttpMessageHeaders msg) throws IOException {
        String firstLine;
        if (msg instanceof IHttpRequestHeaders) {
            IHttpRequestHeaders request = (IHttpRequestHeaders) msg;

            List<Proxy> list = proxy.getProxySelector().select(
                URLUtils.createURI(currentConnectionInfo.getServerHost(), currentConnectionInfo.getServerPort(),
                    currentConnectionInfo.isSecured()));

            // Route chosen from the current destination, not from the headers passed in.
            if (list.get(0).type().equals(Proxy.Type.DIRECT)) {
                firstLine = request.getMethod() + " " + makeShortURI(request) + " " + request.getHttpVersion();
            } else if (list.get(0).type().equals(Proxy.Type.SOCKS)) {
                firstLine = request.getMethod() + " " + makeShortURI(request) + " " + request.getHttpVersion();
            } else {
                firstLine = msg.getFirstLine();
            }
        } else {
            firstLine = msg.getFirstLine();
        }

        // The -1 timestamp argument is passed by every write in this class.
        os.write(-1L, firstLine.getBytes("iso-8859-1"));
        os.write(-1L, IHttpConstants.EOL_MARKER_BYTES);
        return firstLine.length() + 2;
    }

    /**
     * Generate the short URI (just the path portion of the URI).
     * Used when the request is not transmitted through an HTTP proxy server.
     * 
     * @param headers the HTTP request header to generate the URI from.
     * @return the generated short URI.
     */
    private String makeShortURI(IHttpRequestHeaders headers) {
        String u = headers.getRequestURI();
        if ("CONNECT".equals(headers.getMethod()))
            u = "https://" + u;
        try {
            URL url = new URL(u);
            // getFile already includes the query, so only the fragment has to be added back.
            String ref = url.getRef();
            if (ref != null) {
                return url.getFile() + "#" + ref;
            } else {
                return url.getFile();
            }
        } catch (MalformedURLException e) {
            return headers.getRequestURI();
        }

    }

    /**
     * Reads header lines until the first empty line. A line starting with whitespace is trimmed
     * and appended to the previous header's value; any other line must contain a colon and a
     * non-empty name or an IllegalStateException is thrown, which run logs. Example: "Host:
     * h:8080" gives name "Host" and value "h:8080", because only the first colon splits.
     */
    private void readHeaders(InputStream is, HttpMessageHeaders msg) throws IOException {
        String previousFieldName = null;
        String line = readLineAsString(is);

        for (; line != null && line.length() != 0; line = readLineAsString(is)) {
            // check if line is a multiline header
            if (line.matches("^\\s+.*")) {
                // concat value of multiline header to previous header entry
                msg.concatValueToExistingHeader(previousFieldName, line.trim());
            } else {
                int colonIndex = line.indexOf(':');
                if (colonIndex < 0)
                    throw new IllegalStateException();

                String fieldName = line.substring(0, colonIndex).trim();
                if (null == fieldName || 0 == fieldName.length())
                    throw new IllegalStateException();

                // re-map @Proxy-Connection to @Connection when used with direct connection
                if (msg instanceof HttpRequestHeaders) {
                    if ("Proxy-Connection".equalsIgnoreCase(fieldName)) {
                        List<Proxy> list = proxy.getProxySelector().select(
                            URLUtils.createURI(currentConnectionInfo.getServerHost(), currentConnectionInfo.getServerPort(),
                                currentConnectionInfo.isSecured()));
                        if (list.get(0).type().equals(Proxy.Type.DIRECT))
                            fieldName = "Connection";
                    }
                }

                String value = line.substring(colonIndex + 1).trim();
                msg.addHeader(fieldName, value);

                previousFieldName = fieldName;
            }
        }
        // The whole header set is traced once after the empty line.
        proxyTrace(HEADERRECEIVED, "Read headers:\n" + msg.toString());
    }

    /**
     * Writes the header block followed by the end-of-line marker that ends it; the returned count
     * is the string length plus 2 for that marker.
     */
    private long sendHeaders(IXOutputStream os, IHttpMessageHeaders msg) throws IOException {
        os.write(-1L, msg.getHeadersAsString().getBytes("iso-8859-1"));
        os.write(-1L, IHttpConstants.EOL_MARKER_BYTES);
        proxyTrace(HEADERSENT, "Sent headers:\n" + msg.getHeadersAsString());
        return msg.getHeadersAsString().length() + 2;
    }

    /**
     * Copies up to len bytes in reads of at most 8192 and returns the number copied. A len of -1
     * becomes Long.MAX_VALUE, so copying stops only at end of stream, and an early end of stream
     * also returns the smaller count without error. Example: len 20000 with full reads copies
     * 8192, 8192, then 3616 bytes.
     */
    private long readContents(InputStream is, IXOutputStream os, long len) throws IOException {
        int bufferSize = 8192;
        if (len == -1) {
            len = Long.MAX_VALUE;
        }

        byte[] b = new byte[bufferSize];
        long sent = 0;
        while (sent < len) {
            // The cast cannot overflow because the value is at most bufferSize.
            int toSend = (int) ((len - sent) < bufferSize ? len - sent : bufferSize);
            int r = is.read(b, 0, toSend);
            if (r == -1) {
                break;
            }
            os.write(-1L, b, 0, r);
            sent += r;
        }

        return sent;

    }

    /**
     * Forwards a chunked body unchanged and returns its byte count. Each size line is copied with
     * CR LF, and its extension after ';' is ignored only for parsing. Data is copied byte by byte
     * and must be followed by CR LF; size 0 starts the trailer, copied line by line through the
     * empty line. Example: "5\r\nhello\r\n0\r\n\r\n" counts 3+5+2+3+2 = 15, the input's length.
     */
    private long readChunkedContents(InputStream is, IXOutputStream os) throws IOException {
        long sent = 0;
        boolean done = false;
        // as long as no empty line is received, read as many
        // chunks as wanted
        while (!done) {
            byte[] sizeLineBytes = readLineAsBytes(is);
            sent += utilWriteData(os, sizeLineBytes);
            sent += utilWriteCrLf(os);
            String x = new String(sizeLineBytes, "iso-8859-1");
            if (x.contains(";"))
                x = x.substring(0, x.indexOf(";"));
            long len = -1;
            try {
                // Sizes are hexadecimal: "1a" means 26 bytes; a negative value such as "-1" parses
                // and is rejected by the last branch.
                len = Long.parseLong(x.trim(), 16);
            } catch (NumberFormatException nfe) {
                throw new IOException(NLS.bind(ProxyMessages.BAD_SIZE_READING_CHUNKS, x));
            }

            if (len > 0) {
                // read chunk data
                for (int b = 0; b < len; b++) {
                    int c = is.read();
                    // End of stream inside chunk data is an error rather than a short body.
                    if (c == -1)
                        throw new EOFException("read chunk returned -1");
                    sent += utilWriteInt(os, c);
                }
                // chunk data must be followed by carriage return...
                byte[] crlf = new byte[2];
                int read = 0;
                int r = 0;
                // Loops over short reads until both terminator bytes are in or the stream ends.
                while (read < 2 && (r = is.read(crlf, read, 2 - read)) != -1)
                    read += r;
                if (read == 2 && crlf[0] == 13 && crlf[1] == 10)
                    sent += utilWriteCrLf(os);
                else
                    throw new IOException(ProxyMessages.CRLF_EXPECTED_READING_CHUNKS);
            } else if (len == 0) {
                // trailer can take a few lines until an empty line is
                // received
                while (!done) {
                    // Each trailer line, including the final empty one, is followed by CR LF in
                    // the output, so the empty line contributes 2 bytes.
                    byte[] p = readLineAsBytes(is);
                    // check if empty or not.
                    if (p.length == 0) {
                        done = true;
                    } else {
                        sent += utilWriteData(os, p);
                    }
                    sent += utilWriteCrLf(os);
                }
            } else {
                throw new IOException(NLS.bind(ProxyMessages.BAD_SIZE_READING_CHUNKS, x));
            }
        }
        return sent;
    }

    /**
     * A null stream only counts bytes, which lets the chunk parser measure a body without writing
     * it.
     */
    private int utilWriteData(IXOutputStream os, byte[] data) throws IOException {
        if (os != null) {
            os.write(-1L, data);
        }
        return data.length;
    }

    private int utilWriteCrLf(IXOutputStream os) throws IOException {
        if (os != null) {
            os.write(-1L, new byte[] { 13 });
            os.write(-1L, new byte[] { 10 });
        }
        return 2;
    }

    private int utilWriteInt(IXOutputStream os, int data) throws IOException {
        if (os != null) {
            os.write(-1L, new byte[] { (byte) data });
        }
        return 1;
    }

    /**
     * Parses and counts a chunked body from any stream without writing anything, as the null
     * target makes every write a no-op.
     */
    public long forJUnitReadChunkedContents(InputStream is) throws IOException {
        return readChunkedContents(is, null);
    }

    /**
     * Returns a pooled connection whose host (exact, case-sensitive match), port and secured flag
     * all match, and in that case nothing is recorded or upgraded. Otherwise it opens a new
     * connection through the proxy selector, records its route and opening when recording, and for
     * a CONNECT on a direct route answers the client itself and marks the connection as a tunnel.
     * An unknown host gets a 504 reply before the exception is rethrown.
     */
    ServerConnection findConnection(String serverHost, int serverPort, boolean isSecured, boolean shouldRecordAndDecode)
            throws SocksSocketFactory.SocksFactoryException, UnrecoverableKeyException, KeyManagementException,
            NoSuchAlgorithmException, KeyStoreException, CoreException, UnsupportedEncodingException, IOException,
            CertificateException, InvalidKeyException, SecurityException, SignatureException, NoSuchProviderException,
            InvalidKeySpecException {
        for (ServerConnection c : serverConnections) {
            if (c.getHost().equals(serverHost) && c.getPort() == serverPort && c.isSecured() == isSecured) {
                return c;
            }
        }
        // no matching connection, create a new one
        long connectionTypeTime = proxy.getContext().currentTime();
        long connectAttemptTime = proxy.getContext().currentTime();
        ServerConnection newConnection;

        try {
            newConnection = new ServerConnection(serverHost, serverPort, isSecured, proxy.getProxySelector(), proxy
                .getNewConnectionId());
        } catch (UnknownHostException uhe) {
            // The client gets a reply before run silently drops the rethrown UnknownHostException.
            send504Response();
            throw uhe;
        }
        long connectedTime = proxy.getContext().currentTime();
        // Added to the pool before any recording, so closeSockets closes it even if the upgrade
        // below fails.
        serverConnections.add(newConnection);

        // Index in the route list shared by all threads, or -1 when this route has not been
        // recorded yet.
        int connectionTypeNumber = proxy.getUsedProxy().indexOf(newConnection.getUsedProxy());

        if (shouldRecordAndDecode) {
            if (connectionTypeNumber == -1) {
                // A route is registered and announced with a connection-type packet only the first
                // time it is seen while recording.
                proxy.getUsedProxy().add(newConnection.getUsedProxy());
                connectionTypeNumber = proxy.getUsedProxy().indexOf(newConnection.getUsedProxy());
                String host = null;
                int port = -1;
                // A direct java.net.Proxy has no address, so host stays null and port -1 in the
                // packet.
                InetSocketAddress adr = (InetSocketAddress) newConnection.getUsedProxy().address();
                if (adr != null) {
                    host = ((InetSocketAddress) newConnection.getUsedProxy().address()).getHostName();
                    port = ((InetSocketAddress) newConnection.getUsedProxy().address()).getPort();
                }
                ProxyConnectionTypePacket p = new ProxyConnectionTypePacket(proxy.getContext().getComponentUniqueId(),
                    newConnection.getUsedProxy().type(), host, port, connectionTypeNumber);
                p.setTime(connectionTypeTime);
                proxy.getContext().packetCaptured(p);
            }

            // The open packet uses the simple connection id, the one an upgraded connection later
            // names as its parent.
            ProxyOpenSimplePacket open = new ProxyOpenSimplePacket(newConnection.getSimpleConnectionId(),
                connectionTypeNumber, proxy.getContext().getComponentUniqueId(), serverHost, serverPort);

            open.setStartTime(connectAttemptTime);
            open.setEndTime(connectedTime);

            proxy.getContext().packetCaptured(open);

            proxy.getConnectionStatisticsProvider().onNew(newConnection.getSimpleConnectionId(), serverHost, serverPort,
                null, 0, connectedTime);
        }

        // Compared ignoring case here, unlike makeShortURI's exact match.
        boolean isAConnectMethod = "CONNECT".equalsIgnoreCase(requestHeaders.getMethod()); //$NON-NLS-1$

        // currentConnectionInfo holds the same destination that handleRequests passed in as
        // serverHost and serverPort.
        List<Proxy> list = proxy.getProxySelector().select(
            URLUtils.createURI(currentConnectionInfo.getServerHost(), currentConnectionInfo.getServerPort(),
                currentConnectionInfo.isSecured()));
        boolean isADirectRoute = list.get(0).type().equals(Proxy.Type.DIRECT);

        // Through an upstream HTTP proxy the CONNECT is forwarded instead, and doRecordingProxy
        // upgrades when the upstream replies with 200.
        if (isAConnectMethod && isADirectRoute) {
            newConnection.setEncrypted();
            // The 200 reply goes out on the plain socket before any upgrade, so the client starts
            // its TLS handshake against the socket built next.
            sendConnectionEstablished();

            if (shouldRecordAndDecode) {
                long upgradeStartTime = proxy.getContext().currentTime();
                SSLSocket sslServerSocket = upgradeServerSocketToSSL(newConnection.getServerSocket());
                newConnection.setSSLServerSocket(sslServerSocket, proxy.getNewConnectionId());
                sslClientSocket = upgradeClientSocketToSSL(clientSocket);
                // create a new ProxyOpenSecurePakcet

                int connectionNb = newConnection.getConnectionId();
                int motherConnectionNb = newConnection.getSimpleConnectionId();
                String cipherSuites = sslServerSocket.getSession().getCipherSuite();
                String sslProt = sslServerSocket.getSession().getProtocol();
                ProxyOpenSecuredPacket openS = new ProxyOpenSecuredPacket(connectionNb, motherConnectionNb,
                    connectionTypeNumber, proxy.getContext().getComponentUniqueId(), serverHost, serverPort,
                    cipherSuites, sslProt, HttpProxyRunThread.foolHttpVersionPlaceHolder,
                    HttpProxyRunThread.foolUseSniPlaceHolder);
                openS.setStartTime(upgradeStartTime);
                openS.setEndTime(proxy.getContext().currentTime());
                proxy.getContext().packetCaptured(openS);

                // Upgrade statistics use the same timestamps and ids as the secured-open packet;
                // after that the CONNECT's header list is emptied.
                proxy.getConnectionStatisticsProvider().onUpgrade(connectionNb, motherConnectionNb, sslProt,
                    upgradeStartTime, HttpProxyRunThread.foolHttpVersionPlaceHolder);
                // clear the headers of the initial CONNECT request
                requestHeaders.clearHeaders();
            }
        }

        return newConnection;
    }

    /**
     * Builds a fresh context that allows only the protocol versions enabled in the options.
     */
    private SSLContext getSSLContext() throws NoSuchAlgorithmException {
        boolean acceptSSLV3 = options.acceptSSLV3();
        boolean acceptTLSV10 = options.acceptTLSV10();
        boolean acceptTLSV11 = options.acceptTLSV11();
        boolean acceptTLSV12 = options.acceptTLSV12();

        return SSLContextFactory.createSSLContext(acceptSSLV3, acceptTLSV10, acceptTLSV11, acceptTLSV12);
    }

    /**
     * Wraps the existing server socket in TLS and completes the handshake before returning. The
     * SSL context is created once per host and port and cached on the proxy under its monitor, so
     * other threads reuse it. Its trust manager records the server's chain and auth type into the
     * cached entry, which is found again by host and port; the entry is cached before any
     * handshake uses the context, so the first handshake already fills it.
     */
    SSLSocket upgradeServerSocketToSSL(Socket serverSock) throws NoSuchAlgorithmException, KeyStoreException,
    IOException, UnrecoverableKeyException, KeyManagementException {
        int port = currentConnectionInfo.getServerPort();
        String host = currentConnectionInfo.getServerHost();

        IProxy.SSLContextInfo contextInfo;

        // Looking up and populating the cache under one lock keeps two threads from building
        // separate contexts for the same destination.
        synchronized (proxy) {
            contextInfo = proxy.getCachedSSLContextInfo(host, port);
            if (contextInfo == null) {
                contextInfo = new IProxy.SSLContextInfo();
                contextInfo.sslContext = getSSLContext();

                KeyManager[] keyManagers = options.getClientKeyManagers(host, port);

                // accepts every server certificate and stores the chain in the cached context info
                TrustManager[] tm = new TrustManager[] { new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException {
                        // Runs on the handshaking thread after the outer lock is released, and the
                        // monitor is re-entrant anyway.
                        synchronized (proxy) {
                            IProxy.SSLContextInfo ctx = proxy.getCachedSSLContextInfo(host, port);
                            if (ctx != null) {
                                ctx.authType = authType;
                                try {
                                    ctx.certificateChain = SSLUtil.toByteArray(chain);
                                } catch (IOException e) {
                                    // A failure to serialize the chain is logged and does not fail
                                    // the handshake.
                                    proxy.getContext().getLog().logError(e);
                                }
                            }
                        }
                    }

                    public void checkClientTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException {
                    }
                } };

                // A null SecureRandom makes the context use its default source.
                contextInfo.sslContext.init(keyManagers, tm, null);
                proxy.addSSLContextInfoToCache(host, port, contextInfo);

            }
        }

        SSLSocketFactory ssf = contextInfo.sslContext.getSocketFactory();
        // With autoClose true, closing the TLS socket also closes the plain socket under it.
        SSLSocket sslSocket = (SSLSocket) ssf.createSocket(serverSock, host, port, true);
        proxyTrace(MSG, "SSL Server Socket Created, Starting SSL Handshake");
        try {
            sslSocket.startHandshake();
        } catch (SSLException ssle) {
            if (!ssle.getMessage().contains("bad_certificate")) { // don't write this exception to the log.xml for this case
                proxy.getContext().getLog().logError(ssle);
            }
            // The exception is passed on after logging, so the caller's recovery also runs.
            throw (ssle);
        }

        proxyTrace(MSG, "Handshake Done");
        return sslSocket;
    }

    /**
     * Wraps the accepted client socket as a TLS server using the key store the options supply for
     * the destination host and port, with every supported cipher suite enabled. No handshake is
     * started here; it happens on the first read or write through the returned socket.
     */
    SSLSocket upgradeClientSocketToSSL(Socket clientSock) throws NoSuchAlgorithmException, InvalidKeyException,
    SecurityException, SignatureException, KeyStoreException, NoSuchProviderException, CertificateException,
    InvalidKeySpecException, IOException, UnrecoverableKeyException, KeyManagementException {
        SSLContext ctx = getSSLContext();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

        int port = currentConnectionInfo.getServerPort();
        String host = currentConnectionInfo.getServerHost();

        KeyStore serverCertificate = options.getServerCertificate(host, port).getT();

        kmf.init(serverCertificate, "changeit".toCharArray());

        ctx.init(kmf.getKeyManagers(), null, null);
        SSLSocketFactory ssf = ctx.getSocketFactory();
        SSLSocket sslClientSock = (SSLSocket) ssf.createSocket(clientSock, "localhost", clientSock.getLocalPort(),
            true);
        sslClientSock = (SSLSocket) ssf.createSocket(clientSock, "localhost", clientSock.getLocalPort(), true);

        proxyTrace(MSG, "SSL Client Socket Created");

        // Server mode makes the proxy answer the client's handshake instead of starting one.
        sslClientSock.setUseClientMode(false);

        String[] suites = sslClientSock.getSupportedCipherSuites();
        sslClientSock.setEnabledCipherSuites(suites);

        return sslClientSock;
    }

    /**
     * Writes a fixed 200 status line, a proxy-agent header and a blank line to the plain client
     * socket; the flush makes the client see it before it starts its handshake.
     */
    private void sendConnectionEstablished() throws IOException, UnsupportedEncodingException {
        OutputStream os = clientSocket.getOutputStream();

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

        os.write(httpHeader.toString().getBytes("iso-8859-1")); //$NON-NLS-1$

        os.flush();
    }

    /**
     * Same format as the connection-established reply but with the 504 status, also written to the
     * plain socket before any upgrade.
     */
    private void send504Response() throws IOException, UnsupportedEncodingException {
        OutputStream os = clientSocket.getOutputStream();

        // GatewayTimeout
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

        os.write(httpHeader.toString().getBytes("iso-8859-1")); //$NON-NLS-1$

        os.flush();
    }

    // if the connection has been upgraded to ssl, the client socket to consider is the ssl client socket
    private Socket getClientSocket() {
        // Every client-side read and write goes through here so that it follows the upgrade.
        return sslClientSocket == null ? clientSocket : sslClientSocket;
    }

    /**
     * Closes the plain client socket and the server socket of every connection still pooled,
     * reporting a close statistic for each; connections already removed by handleRequests are not
     * reported again, and close errors are ignored.
     */
    public void closeSockets() {
        try {
            if (clientSocket != null)
                clientSocket.close();
        } catch (IOException iOe) {
        }

        for (ServerConnection c : serverConnections) {
            Socket s = c.getServerSocket();
            try {
                if (s != null)
                    s.close();
            } catch (IOException iOe) {
            }
            proxy.getConnectionStatisticsProvider().onClose(c.getConnectionId(), proxy.getContext().currentTime());
        }
    }

    /**
     * Forwards every write and turns close into a flag only, so a modifier that closes its stream
     * leaves the socket open for the next request.
     */
    private static class StubOnCloseXOutputStream implements IXOutputStream {
        private boolean closeCalled;
        private IXOutputStream socketOs;

        public StubOnCloseXOutputStream(IXOutputStream socketOs) {
            this.socketOs = socketOs;
            this.closeCalled = false;
        }

        @Override
        public void write(long startTimestamp, byte[] b) throws IOException {
            this.socketOs.write(startTimestamp, b);
        }

        @Override
        public void write(long startTimestamp, byte[] b, int off, int len) throws IOException {
            this.socketOs.write(startTimestamp, b, off, len);
        }

        @Override
        public void close() throws IOException {
            this.closeCalled = true;
        }

        public boolean isCloseCalled() {
            return closeCalled;
        }
    }

    /**
     * Close only flushes and sets a flag; doRecordingProxy reads the flag after a bounced response
     * to decide whether the client connection may be reused.
     */
    private static class StubOnCloseOutputStream extends OutputStream {
        private boolean closeCalled;
        private OutputStream socketOs;

        public StubOnCloseOutputStream(OutputStream socketOs) {
            this.socketOs = socketOs;
            this.closeCalled = false;
        }

        @Override
        public void write(byte[] b) throws IOException {
            this.socketOs.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            this.socketOs.write(b, off, len);
        }

        @Override
        public void write(int b) throws IOException {
            this.socketOs.write(b);
        }

        @Override
        public void close() throws IOException {
            this.socketOs.flush();
            this.closeCalled = true;
        }

        public boolean isCloseCalled() {
            return closeCalled;
        }

        @Override
        public void flush() throws IOException {
            this.socketOs.flush();
        }
    }

    /**
     * Writes each buffer to both targets, skipping null ones, and counts bytes once per write no
     * matter how many targets received them.
     */
    private static class DuplicatorOutputStream implements IXOutputStream {
        private IXOutputStream os1;
        private IXOutputStream os2;
        private long size = 0;

        public DuplicatorOutputStream(IXOutputStream os1, IXOutputStream os2) {
            this.os1 = os1;
            this.os2 = os2;
            this.size = 0;
        }

        @Override
        public void write(long timestamp, byte[] b) throws IOException {
            if (this.os1 != null)
                this.os1.write(timestamp, b);
            if (this.os2 != null)
                this.os2.write(timestamp, b);
            size += b.length;
        }

        @Override
        public void write(long timestamp, byte[] b, int off, int len) throws IOException {
            if (this.os1 != null)
                this.os1.write(timestamp, b, off, len);
            if (this.os2 != null)
                this.os2.write(timestamp, b, off, len);
            size += len;
        }

        /**
         * Number of bytes handed in since construction, as written before any downstream
         * modification.
         */
        public long getModifiedSize() {
            return size;
        }

        @Override
        public void close() throws IOException {
            this.os1.close();
            this.os2.close();
        }

    }

    public Proxy.Type getRouteType() {
        // TODO implements getRouteType
        return null;
    }

    public IRecordedLiveConnection getConnection() {
        // TODO implements getConnection
        return null;
    }

    public boolean shouldRecord() {
        // TODO implements shouldRecord
        return false;
    }

    /**
     * Request context handed to the bouncer; it reports a first-byte timestamp of 0.
     */
    private class VoidRequestContext implements IRequestContext {

        public long getFirstByteTimestamp() {
            return 0;
        }

    }

    public IConnectionSettings getConnectionSettings() {
        // TODO implements getConnectionSettings
        return null;
    }
}
