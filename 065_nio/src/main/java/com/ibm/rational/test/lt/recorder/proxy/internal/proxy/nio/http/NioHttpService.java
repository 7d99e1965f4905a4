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

/**
 * HTTP proxy session. It reads the first request line to pick the target, then connects either
 * directly or through the first proxy the selector returns.
 */
public class NioHttpService extends NioService {
	private boolean needGeneratedConnectionEstablished;
	private FirstLine firstLine;

	public NioHttpService(NioProxyAcceptThread nioProxyAcceptThread, IProxy proxy, SocketChannel clientSocketChannel) {
		super(nioProxyAcceptThread, proxy, clientSocketChannel);
	}

	@Override
	protected void initialNegotiation() throws IOException {
		// Mark the start so the request line can be replayed to the server through reset() once it
		// has been parsed.
		clientInputStream.mark(0);

		String f = readOneLine(clientInputStream);
		firstLine = new FirstLine(f);
		
		if(firstLine.isValid()) {
			if(firstLine.getMethod().equalsIgnoreCase("CONNECT") && !skipHeaders()) {
				clientInputStream.reset(); // The rest of the CONNECT request has not arrived yet: read again with the next data
				return;
			}
			Tracer.trace(1, "Received firstline: " + f);
			// Valid FirstLine means we have the host and port.
			InetAddress remoteIpAddress = getRemoteIpAddress(firstLine);
			establishServerConnection(remoteIpAddress,firstLine.getHost(),firstLine.getPort());
			
			// A CONNECT on a direct or SOCKS route is answered by this proxy itself, so the
			// request, read above up to its empty line, is dropped and a "200 Connection
			// established" is generated. On an HTTP proxy route the CONNECT is rewound and
			// forwarded, and that proxy answers.
			if(firstLine.getMethod().equalsIgnoreCase("CONNECT")) {
				if(getRouteKind(firstLine.getHost(), firstLine.getPort(),true)==Proxy.Type.DIRECT ||
						getRouteKind(firstLine.getHost(), firstLine.getPort(),true)==Proxy.Type.SOCKS) {
					needGeneratedConnectionEstablished = true;
				} else {
					clientInputStream.reset();
					needGeneratedConnectionEstablished = false;
				}
			} else {
				clientInputStream.reset();
				needGeneratedConnectionEstablished = false;
			}
		}
	}

	private InetAddress getRemoteIpAddress(FirstLine firstLine) throws UnknownHostException {
		boolean isSecured = false;
		if(firstLine.getMethod().equalsIgnoreCase("CONNECT")) isSecured = true;
		Proxy usedProxy = getUsedProxy(firstLine.getHost(), firstLine.getPort(),isSecured);
		// Direct routes resolve the target host. Proxied routes connect to the proxy's own
		// address.
		if(usedProxy.type()==Proxy.Type.DIRECT) return InetAddress.getByName(firstLine.getHost());
		return ((InetSocketAddress)usedProxy.address()).getAddress();
	}

	@Override
	protected void onClientData() throws IOException {
		// We have to check if the client hasn't changed from one host to another.
		clientInputStream.mark(0);
		FirstLine p = new FirstLine(readOneLine(clientInputStream));
		// Only an absolute URL names a host. A relative path ("/...") stays on the current
		// connection.
		if(p.isValid() && !p.getUrl().startsWith("/")) {
			if(p.getPort()!=firstLine.getPort() || !p.getHost().equals(firstLine.getHost())) {
				Tracer.trace(1,"HTTP Proxy - Change destination: New: "+p+" Old: "+firstLine.getHost()+":"+firstLine.getPort());
				// Close the old server first, then rewind so initialNegotiation() re-reads this
				// same line and connects to the new target.
				closeAndRecordCloseServerSocketChannel();
				clientInputStream.reset();
				initialNegotiation();
				setServerState(ServerState.Start);
				return;
			}
		}
		clientInputStream.reset();
		super.onClientData();
	}

	@Override
	protected void rejectConnection() throws IOException {
		// HTTP connection reset does nothing.
	}

	@Override
	protected boolean grantConnection() throws IOException {
		if(needGeneratedConnectionEstablished) {
			write(clientSocketChannel, connectionEstablishedBytes());
			// The CONNECT request was consumed, so nothing is forwarded to the server.
			return false;
		}
		return true;  // true to copy the tls client hello to the server.
	}

	@Override
	protected boolean checkSecureTrigger(byte[] data,boolean serverSide) {
		if(isAConnectionEstablished(data)) return true;
		return false;
	}
	
	// We cannot rely on the whole line (not guaranteed).
	private boolean isAConnectionEstablished(byte[] data) {
		try {
			byte[] ref0 = "HTTP/1.".getBytes("iso-8859-1");
			// Index ref0.length+2 skips "HTTP/1.x ". In "HTTP/1.1 200 ...", index 9 is '2', so any
			// 2xx status line answering a CONNECT counts.
			if (!startsWith(data,ref0)) return false;
	
			byte[] ref4 = "2".getBytes("iso-8859-1");
			if(firstLine != null && "CONNECT".equalsIgnoreCase(firstLine.getMethod())
					&& startsWithAt(data,ref0.length+2,ref4)) return true;
		
			byte[] ref1 = "200 Connection established".getBytes("iso-8859-1");
			if(startsWithAt(data,ref0.length+2,ref1)) return true;
			
			byte[] ref2 = "200 Connection Established".getBytes("iso-8859-1");
			if(startsWithAt(data,ref0.length+2,ref2)) return true;

			byte[] ref3 = "200 connection established".getBytes("iso-8859-1");
			if(startsWithAt(data,ref0.length+2,ref3)) return true;

			return false;
		}catch(UnsupportedEncodingException e) {
			return false;
		}
	}

	/**
	 * A status line followed by an empty line that ends the header block.
	 */
	private static byte[] connectionEstablishedBytes() throws IOException, UnsupportedEncodingException {
		StringBuffer httpHeader = new StringBuffer();
		httpHeader.append("HTTP/1.1 200 Connection established");
		httpHeader.append("\r\n");
		httpHeader.append("\r\n");
		return httpHeader.toString().getBytes("iso-8859-1");
	}

	@Override
	protected InetSocketAddress getPhysicalAddress(InetAddress address, String host, int port) {
		List<Proxy> l = proxy.getProxySelector().select(URLUtils.createURI(host, port, firstLine.isSecured()));
		// Only the first proxy is used, and it is recorded even when the route is direct.
		Proxy usedProxy = l.get(0); // For the moment only the first HTTP proxy will be used		
		recorder.writeProxyPacket(usedProxy);
		Proxy.Type type = getRouteKind(host, port, firstLine.isSecured());
		if (type == Proxy.Type.DIRECT) return new InetSocketAddress(address, port);
		return (InetSocketAddress)usedProxy.address();
	}

	private Proxy.Type getRouteKind(String host, int port, boolean isSecured) {
		Proxy proxy = getUsedProxy(host, port,isSecured);
		return proxy.type();
	}

	private Proxy getUsedProxy(String host, int port,boolean isSecured) {
		List<Proxy> l = proxy.getProxySelector().select(URLUtils.createURI(host, port,isSecured));
		return l.get(0); // For the moment only the first HTTP proxy will be used		
	}

	/**
	 * Reads the header lines up to the empty line that ends them; false if the data ends first.
	 */
	private boolean skipHeaders() throws IOException {
		while(clientInputStream.available() > 0) {
			if(readOneLine(clientInputStream).length() == 0) return true;
		}
		return false;
	}

	/**
	 * Reads up to CR, LF or end of stream without the terminator. After CR one more byte is
	 * consumed as its LF. An empty stream gives "".
	 */
	private String readOneLine(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int c = is.read();
		while(c!=-1 && c!='\r' && c!='\n') {
			baos.write(c);
			c = clientInputStream.read();
		}
		if(c=='\r') is.read(); // Skip the character following \r
		return new String(baos.toByteArray(),"iso-8859-1");
	}

	@Override
	protected void checkSocksOnTheRoute(final SocketChannel serverSocket, final String host, final int port)
			throws IOException {
		if (getRouteKind(host, port, firstLine.isSecured()) == Proxy.Type.SOCKS) {
			// A SOCKS route needs the selector to be a FixedSocksProxySelector for this cast. The
			// handshake runs on the server channel before any client data is relayed.
			final int socksVersion = ((FixedSocksProxySelector) proxy.getProxySelector()).getSocksVersion();
			if (Tracer.debug) {
				Tracer.trace(0, "Going to make a SOCKS handshake - Version: " + socksVersion);
			}
			final SocksHandshake socksHandshake = new SocksHandshake(serverSocket, host, port);
			socksHandshake.handshake(socksVersion);
			if (Tracer.debug) {
				Tracer.trace(0, "SOCKS handshake OK");
			}
		}
	}

	@Override
	protected void onSecureTrigger() {
		// After the tunnel is up, the next client bytes are handled as fresh first data.
		setClientState(ClientState.AwaitingFirstData);
	}
}
