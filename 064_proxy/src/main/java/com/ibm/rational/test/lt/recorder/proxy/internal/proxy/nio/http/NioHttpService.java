/*
 * Handles one client connection to the recording proxy as an HTTP proxy. initialNegotiation reads
 * the request line and connects to its destination, either directly, through an upstream proxy, or
 * via SOCKS. For a CONNECT on a direct or SOCKS route, it consumes the request and later answers
 * it itself in grantConnection. onClientData watches later requests for a new absolute host or
 * port and reconnects, while checkSecureTrigger spots the 200 reply that opens a tunnel. The
 * firstLine field, set in initialNegotiation, is read by several other methods, so that call must
 * come first.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.http;

import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.NioProxyAcceptThread;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.NioService;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.SocksHandshake;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector.FixedSocksProxySelector;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.selector.URLUtils;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;
import java.util.List;

public class NioHttpService extends NioService {

	private FirstLine firstLine;
	/**
	 * True when the proxy must write the CONNECT 200 reply itself, not relay one from an upstream
	 * proxy.
	 */
	private boolean needGeneratedConnectionEstablished;

	public NioHttpService(NioProxyAcceptThread nioProxyAcceptThread, IProxy proxy, SocketChannel clientSocketChannel) {
		super(nioProxyAcceptThread, proxy, clientSocketChannel);
	}
	
	@Override
	protected void initialNegotiation() throws IOException {
		// Marks the start of the request so reset can rewind and relay the bytes unchanged.
		clientInputStream.mark(0);
		String firstLineText = readOneLine(clientInputStream);
		
		firstLine = new FirstLine(firstLineText);
		// An invalid first line sets nothing and opens no server connection.
		if (firstLine.isValid()) {
			if (firstLine.getMethod().equalsIgnoreCase("CONNECT") && !skipHeaders()) { //$NON-NLS-1$
				clientInputStream.reset(); // The rest of the CONNECT request has not arrived yet: read again with the next data
				return;
			}
			Tracer.trace(1, "Received firstline: " + firstLineText); //$NON-NLS-1$
			InetAddress remoteIpAddress = getRemoteIpAddress(firstLine);
			establishServerConnection(remoteIpAddress, firstLine.getHost(), firstLine.getPort());
			
			if (firstLine.getMethod().equalsIgnoreCase("CONNECT")) { //$NON-NLS-1$
				// The route is looked up as secured because a CONNECT opens a tunnel; DIRECT and
				// SOCKS both mean no HTTP proxy will send the reply.
				if (getRouteKind(firstLine.getHost(), firstLine.getPort(), true) == Proxy.Type.DIRECT || getRouteKind(firstLine.getHost(), firstLine.getPort(), true) == Proxy.Type.SOCKS ) {
					// The rest of the CONNECT request was read above, up to the empty line that ends
					// its headers. grantConnection later sends the 200 reply in its place.
					needGeneratedConnectionEstablished = true;
				}
				else { // Proxy forwarding
					clientInputStream.reset(); // Rewind. The forwarding proxy will answer the CONNECT to the client.
					needGeneratedConnectionEstablished = false;
				}
			}
			else { // GET or other
				clientInputStream.reset(); // Rewind
				needGeneratedConnectionEstablished = false;
			}
		}	
	}
	
	/**
	 * Gives the address to connect to: the resolved target host on a direct route, otherwise the
	 * address of the proxy chosen for that URI. CONNECT counts as secured for the lookup, and an
	 * unresolvable direct host throws UnknownHostException.
	 */
	private InetAddress getRemoteIpAddress(FirstLine firstLine) throws UnknownHostException {
		boolean isSecured = false;
		if (firstLine.getMethod().equalsIgnoreCase("CONNECT")) { //$NON-NLS-1$
			isSecured = true;
		}
		
		Proxy usedProxy = getUsedProxy(firstLine.getHost(), firstLine.getPort(), isSecured);
		if (usedProxy.type() == Proxy.Type.DIRECT) {
			return InetAddress.getByName(firstLine.getHost());
		}
		
		return ((InetSocketAddress) usedProxy.address()).getAddress();
	}

	@Override
	protected void onClientData() throws IOException {
		
		clientInputStream.mark(0);
		FirstLine newFirstLine = new FirstLine(readOneLine(clientInputStream));
		if (newFirstLine.isValid() && ! newFirstLine.getUrl().startsWith("/") && (newFirstLine.getPort() != firstLine.getPort() || ! newFirstLine.getHost().equals(firstLine.getHost()))) { //$NON-NLS-1$
			Tracer.trace(1,"HTTP Proxy - Change destination: New: " + newFirstLine + " Old: " +firstLine.getHost()+":"+firstLine.getPort()); //$NON-NLS-1$ //$NON-NLS-2$
			closeAndRecordCloseServerSocketChannel();
			// Rewinding is needed because initialNegotiation parses the request line from its
			// start again.
			clientInputStream.reset(); // Rewind
			initialNegotiation();
			setServerState(NioService.ServerState.Start);
			return;
		}
		clientInputStream.reset(); // Rewind
		super.onClientData();
	}
	
	@Override
	protected void rejectConnection() throws IOException {
		// In HTTP, nothing to do here.
	}

	@Override
	protected boolean grantConnection() throws IOException {
		// Returns false after writing the generated 200 reply, true when the reply is left to the
		// upstream proxy or server.
		if (needGeneratedConnectionEstablished) {
			write(clientSocketChannel, connectionEstablishedBytes());
			return false;
		}

		return true;
	}

	@Override
	protected boolean checkSecureTrigger(byte[] data, boolean serverSide) {
		if (isAConnectionEstablished(data))
			return true;
		return false;
	}

	/**
	 * Matches a response that opens a tunnel: any 2xx after a CONNECT request, or 200 "Connection
	 * established" in one of three capitalisations.
	 */
	private boolean isAConnectionEstablished(byte[] data) {

		try {
			byte[] prefix = "HTTP/1.".getBytes("iso-8859-1"); //$NON-NLS-1$ 
			if (!startsWith(data, prefix))
				return false;

			byte[] version2 = "2".getBytes("iso-8859-1"); //$NON-NLS-1$ 

			// Offset prefix.length + 2 = 9 skips the minor digit and the space of "HTTP/1.1 ", so
			// the checks compare the status text. Any 2xx counts only as the answer to a CONNECT.
			if (firstLine != null && firstLine.getMethod().equalsIgnoreCase("CONNECT") && startsWithAt(data, prefix.length + 2, version2)) //$NON-NLS-1$
				return true;

			byte[] established = "200 Connection established".getBytes("iso-8859-1"); //$NON-NLS-1$ 
			if (startsWithAt(data, prefix.length + 2, established))
				return true;
			byte[] establishedUpper = "200 Connection Established".getBytes("iso-8859-1"); //$NON-NLS-1$ 
			if (startsWithAt(data, prefix.length + 2, establishedUpper))
				return true;
			byte[] establishedLower = "200 connection established".getBytes("iso-8859-1"); //$NON-NLS-1$ 
			if (startsWithAt(data, prefix.length + 2, establishedLower))
				return true;
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		return false;

	}

	/**
	 * The blank line right after the status line ends a reply with no headers; ISO-8859-1 keeps
	 * each character a single byte.
	 */
	private static byte[] connectionEstablishedBytes() throws IOException, UnsupportedEncodingException {
		StringBuffer httpHeader = new StringBuffer();
		httpHeader.append("HTTP/1.1 200 Connection established"); //$NON-NLS-1$
		httpHeader.append("\r\n"); //$NON-NLS-1$
		httpHeader.append("\r\n"); //$NON-NLS-1$
		return httpHeader.toString().getBytes("iso-8859-1"); //$NON-NLS-1$
	}

	@Override
	protected InetSocketAddress getPhysicalAddress(InetAddress address, String host, int port) {
		// Takes the first proxy the selector offers and records it, then returns the target
		// address on a direct route or the proxy's own socket address otherwise.
		List<Proxy> list = proxy.getProxySelector().select(URLUtils.createURI(host, port, firstLine.isSecured()));
		Proxy usedProxy = list.get(0);
		recorder.writeProxyPacket(usedProxy);

		Proxy.Type type = getRouteKind(host, port, firstLine.isSecured());

		if (type == Proxy.Type.DIRECT) {
			return new InetSocketAddress(address, port);
		}

		return (InetSocketAddress) usedProxy.address();
	}

	private Proxy.Type getRouteKind(String host, int port, boolean isSecured) {
		Proxy proxy = getUsedProxy(host, port, isSecured);

		return proxy.type();
	}

	private Proxy getUsedProxy(String host, int port, boolean isSecured) {
		List<Proxy> list = proxy.getProxySelector().select(URLUtils.createURI(host, port, isSecured));
		return list.get(0);
	}

	/**
	 * Reads the header lines up to the empty line that ends them; false if the data ends first.
	 */
	private boolean skipHeaders() throws IOException {
		while (clientInputStream.available() > 0) {
			if (readOneLine(clientInputStream).length() == 0)
				return true;
		}
		return false;
	}

	/**
	 * Reads bytes up to CR, LF or end of stream; after a CR one more byte, the LF of CRLF, is
	 * dropped. ISO-8859-1 maps bytes one-to-one to characters, and a blank line gives the empty
	 * string that skipHeaders looks for.
	 */
	private String readOneLine(InputStream is) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int c = is.read();

		while (c != -1 && c != 13 && c != 10) {
			baos.write(c);
			c = clientInputStream.read();
		}
		if (c == 13) {
			is.read();
		}
		return new String(baos.toByteArray(), "iso-8859-1"); //$NON-NLS-1$
	}
	
	@Override
	protected void checkSocksOnTheRoute(SocketChannel serverSocket, String host, int port) throws IOException {
		if (getRouteKind(host, port, firstLine.isSecured()) == Proxy.Type.SOCKS) {
			// The version comes from the proxy selector, which must be a FixedSocksProxySelector
			// on a SOCKS route for this cast to succeed.
			int socksVersion = ((FixedSocksProxySelector) proxy.getProxySelector()).getSocksVersion();
			if (Tracer.debug) {
				Tracer.trace(0, "Going to make a SOCKS handshake - Version: " + socksVersion);
			}
			SocksHandshake socksHandshake = new SocksHandshake(serverSocket, host, port);			
			socksHandshake.handshake(socksVersion);
			if (Tracer.debug) {
				Tracer.trace(0, "SOCKS handshake OK");
			}
		}
	}

}
