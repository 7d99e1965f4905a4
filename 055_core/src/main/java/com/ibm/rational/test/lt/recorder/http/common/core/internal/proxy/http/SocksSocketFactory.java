package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Class to create a Socket instance over Socks proxy. The instance of this class
 * embed the Socks configuration and the user shall only call the createSocket() methods
 * in order to create the Socket instance.
 * <p>
 * During creation of the Socks connection, the HandShake with the proxy and the dialog
 * of the Socks module are managed by this class so that the user is not aware of
 * underlying Socks protocol. 
 * <p>
 * The Socket returned is the socket connected to the real destination host taking into account
 * the real remote port and adress, not the endpoint of the tunnel symbolized by the Socks proxy.
 * <p>
 * To create the socket : Only instatiate the SocksSocketFactory providing the
 * Socks parameters (name, port, version) and then call the createSocket() method
 */
public class SocksSocketFactory
{
	/**
	 * This is an inner, non-static class, so creating one needs an enclosing factory instance.
	 */
	public class SocksFactoryException extends Exception
	{ 
		private static final long serialVersionUID = 1L;
		public SocksFactoryException(String message) { super(message); }
		public SocksFactoryException(String message, Throwable cause) { super(message, cause); }
	}
	
	private String proxyHost;
	private int proxyPort;
	private int socksVersion;
	
	private static final byte CONNECT = 0x1;
	private static final byte BIND = 0x2;
	private static final byte UDP_ASS = 0x3;
	private static final byte NO_AUTH = 0x0;
	private static final byte GSSAPI = 0x1;
	private static final byte USERPWD = 0x2;
	private static final byte NO_ACC = (byte) 0xFF;
	private static final byte IP_V4 = 0x1;
	private static final byte DOMAINNAME = 0x3;
	private static final byte IP_V6 = 0x4;
	
	
	/**
	 * Default Constructor, the Host of the Socks proxy, port and version are needed
	 * @param proxyHost - hostname or ip adress of the Socks Proxy
	 * @param proxyPort - port number of the Socks Proxy
	 * @param socksVersion - 4 or 5.
	 */
	public SocksSocketFactory(String proxyHost, int proxyPort, int socksVersion)
	{
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.socksVersion = socksVersion;
	}
	
	/**
	 *  
	 * SOCKS protocol version 5.
	 * +-----+----------+----------+
	 * | VER | NMETHODS | METHODS  |
	 * +-----+----------+----------+
	 * |  1  |    1     |  1 to 255|
	 * +-----+----------+----------+
	 * 
	 * 
	 * 
	 * SOCKS protocol version 5.
	 * +-----+--------+
	 * | VER | METHOD |
	 * +-----+--------+
	 * |  1  |   1    |
	 * +-----+--------+
	 *  
	 *  Then depending on the methods we may send a sub nego protocol
	 *  Create a TCP connection with the "real" destination:
	 *  The client's connection request is
	 *  OPERATION:
	 *  +----+-----+-------+------+----------+----------+
	 *  |VER | CMD |  RSV  | ATYP | DST.ADDR | DST.PORT |
	 *  +----+-----+-------+------+----------+----------+
	 *  | 1  |  1  | X'00' |  1   | Variable |    2     |
	 *  +----+-----+-------+------+----------+----------+
	 *  and the server evaluates this request, and returns a reply formed as follows:
	 *  +----+-----+-------+------+----------+----------+
	 *  |VER | REP |  RSV  | ATYP | BND.ADDR | BND.PORT |
	 *  +----+-----+-------+------+----------+----------+
	 *  | 1  |  1  | X'00' |  1   | Variable |    2     |
	 *  +----+-----+-------+------+----------+----------+ 
	 * @param host
	 * @param port
	 * @throws SocksFactoryException
	 */
	public Socket createSocket(String host, int port) throws IOException, SocksFactoryException
	{
		// When no proxy address accepts the connection, this throws a plain IOException, not a
		// SocksFactoryException.
		Socket socket = contactProxy(this.proxyHost, this.proxyPort);

		try
		{
			InputStream isProxy = socket.getInputStream();
			OutputStream osProxy = socket.getOutputStream();

			if (socksVersion == 4)
				socksHandShakeV4(host, port, isProxy, osProxy);
			else if (socksVersion == 5)
				socksHandShakeV5(host, port, isProxy, osProxy);
			else 
				// The version to be used is not specified, so we try the protocol
				try {
					// Auto mode: a version other than 4 or 5 tries V5 first and falls back to V4
					// when it fails, as with a wrong version byte from a SOCKS 4 proxy.
					socksHandShakeV5(host, port, isProxy, osProxy);
				}
				catch (IOException | SocksFactoryException e) {
					// Exception during the handshake, retry with the V4 protocol
					// Have to reconnect to the Proxy, first close actual socket
					socket.close();
					
					// Reopen a new socket
					socket = contactProxy(this.proxyHost, this.proxyPort);
					isProxy = socket.getInputStream();
					osProxy = socket.getOutputStream();
				
					socksHandShakeV4(host, port, isProxy, osProxy);
				}
		}
		catch (IOException e)
		{
			// IOExceptions, including one from the V4 retry, are wrapped so callers see a single
			// failure type.
			socket.close();
			throw new SocksFactoryException("SOCKS Handshake Failed",e); //$NON-NLS-1$
		}
		catch (SocksFactoryException e)
		{
			socket.close();
			throw e;
		}
		
		return socket;
	}



	

	/**
	 * SOCKS5 sequence: method negotiation, optional user/password sub-negotiation, then CONNECT.
	 * The reply is read up to the bound address, leaving the stream at the tunnelled data.
	 */
	private void socksHandShakeV5(String host, int port, InputStream isProxy, OutputStream osProxy) throws IOException, SocksFactoryException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.reset();
		//
		//  OPERATION:
		//  +----+----------+----------+
		//  | VER | NMETHODS | METHODS  |
		//  +-----+----------+----------+
		//  |  1  |    1     |  1 to 255|
		//  +-----+----------+----------+
		bos.write(5); // Version
		// The proxy replies with one chosen method. Anything other than 0 or 2, including 0xFF (no
		// acceptable method), is rejected below.
		bos.write(2); // nb of methods (we provide no authentication AND user/password)
		bos.write(NO_AUTH);
		bos.write(USERPWD);
		bos.writeTo(osProxy); // sends negotiation

		// read() returns -1 at end of stream, which fails this check.
		int readVersion = isProxy.read();
		if (readVersion != 5)
			throw new SocksFactoryException("Expected SOCKS received version 5 but received: "+readVersion); //$NON-NLS-1$

		int selectedMethod = isProxy.read();

		
		if (selectedMethod == NO_AUTH) 
			; // nothing to do, no authentication required
		else if (selectedMethod == USERPWD) {
			String user = "proxyuser";
			String password = "<password>";
			// +-----+------+----------+----------+
			// | VER | ULEN |  UNAME   | PLEN     |
			// +-----+------+----------+----------+
			// |  1  |  1   | 1 to 255 |  1       |
			// +-----+------+----------+----------+
			// |PASSWD |
			// +----------+
			// | 1 to 255 |
			// +----------+
			bos.reset();
			bos.write(1); // version of sub nego protocol
			bos.write(user.length());
			bos.write(user.getBytes());
			bos.write(password.length());
			bos.write(password.getBytes());
			bos.writeTo(osProxy); // sends authent (user/pass)
			// the reply holds the sub nego version and a status, we just check status
			readVersion = isProxy.read();
			if (readVersion != 1)
				throw new SocksFactoryException("Wrong version received negotiating user and password, expected 1 obtained: "+readVersion); //$NON-NLS-1$
			int status = isProxy.read();
			if (status != 0)
				throw new SocksFactoryException("User/Password negotiation failed - status: "+status); //$NON-NLS-1$
		}
		else {
			throw new SocksFactoryException("Cannot handle authentication method number: "+selectedMethod); //$NON-NLS-1$
		}
		
		// +----+-----+-------+------+----------+----------+
		// |VER | CMD | RSV | ATYP | DST.ADDR | DST.PORT |
		// +----+-----+-------+------+----------+----------+
		// | 1 | 1 | X'00' | 1 | Variable | 2 |
		// +----+-----+-------+------+----------+----------+
		bos.reset();
		bos.write(5); // version
		bos.write(CONNECT); // connect command
		bos.write(0); // RESERVED
		// The host is always resolved locally and sent as an IP. DOMAINNAME is never sent, so the
		// proxy never resolves names here.
		InetAddress inetAdress = InetAddress.getByName(host);
		if (inetAdress instanceof Inet6Address)
			bos.write(IP_V6);
		else
			bos.write(IP_V4);
		bos.write(inetAdress.getAddress());
		// The port is written high byte first, for example 8080 becomes 0x1F, 0x90.
		bos.write((port >> 8) & 0xFF);
		bos.write(port & 0xFF);
		bos.writeTo(osProxy);

		
		// +----+-----+-------+------+----------+----------+
		// | VER | REP |  RSV  | ATYP | BND.ADDR | BND.PORT |
		// +-----+-----+-------+------+----------+----------+
		// |  1  |  1  | X'00' |  1   | Variable |    2     |
		// +-----+-----+-------+------+----------+----------+
		
		readVersion = isProxy.read();
		if (readVersion != 5)
			throw new SocksFactoryException("Expected SOCKS received version 5 but received: "+readVersion); //$NON-NLS-1$
		int status = isProxy.read();
		if (status != 0)
			throw new SocksFactoryException("Bad status received: Expected was 0 but received: "+status); //$NON-NLS-1$
		isProxy.read(); // RESERVED
		// reads the address type	
		int addressType = isProxy.read();
		// The rest of the reply is the bound address plus a 2-byte port: 4+2 = 6 bytes for IPv4,
		// 16+2 = 18 for IPv6. These bytes are read and ignored.
		if (addressType == IP_V4) {
			// reads 6 bytes
			for (int i = 0; i < 6; i++)
				isProxy.read();
		}
		else if (addressType == IP_V6) {
			// reads 18 bytes
			for (int i = 0; i < 18; i++)
				isProxy.read();
		}
		// The address type DOMAINNAME is not handled
		else
			throw new SocksFactoryException("Bad address type received: Expected was 1 <=> IPV4 or 4 <=> IPV6 but received: "+addressType);
			
	}

	/**
	 * SOCKS4 request: VN, CD, port, IPv4 address, user id terminated by 0. SOCKS4a adds the host
	 * name terminated by 0.
	 */
	private void socksHandShakeV4(String host, int port, InputStream isProxy, OutputStream osProxy) throws IOException, SocksFactoryException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		boolean isV4a = false;
		byte[] address = {0,0,0,1};
		try {
			// If the host is resolvable we pass the IPAdress (SOCKS V4)
			InetAddress iAdr = InetAddress.getByName(host);
			if (iAdr instanceof Inet6Address)
				isV4a = true; // SOCKS4 carries only IPv4, let the proxy resolve the name
			else
				address = iAdr.getAddress();
		}
		catch (UnknownHostException e) { 
			// the host is not resolvable, we use the socksV4A
			isV4a = true; 
		} catch (SecurityException e) {
			isV4a = true; 
		}
		
		String userString = System.getProperty("user.name");
		bos.reset();
		// VN = 4, then CD = 1 for CONNECT.
		bos.write(4);
		bos.write(1);
		bos.write((port >> 8) & 0xFF);
		bos.write(port & 0xFF);
		
		bos.write(address);
		bos.write(userString.getBytes());
		bos.write(0);
		if (isV4a)
		{
			bos.write(host.getBytes());
			bos.write(0);
		}
		bos.writeTo(osProxy);

		// 4.  Reply code
		// The value is one of the following:
		// o X'5A' : request granted
		// o X'5B' : request rejected or failed
		// o X'5C' : request rejected becasue SOCKS server cannot connect to
		// identd on the client
		// o X'5D' : request rejected because the client program and identd
		// report different user-ids
		// 
		// Version Reply Reserved
		//    [0] [90]  [00] [00] [00] [00] [00] [00]
		int readVersion = isProxy.read();
		// A SOCKS4 reply starts with version 0, not 4. Status 90 (0x5A) means the request was
		// granted.
		if (readVersion != 0)
			throw new SocksFactoryException("Expected SOCKS received version 0 but received: "+readVersion); //$NON-NLS-1$
		int status = isProxy.read();
		if (status != 90)
			throw new SocksFactoryException("Bad Status Received: "+status); //$NON-NLS-1$
		// We read 6 bytes for nothing (they are of no interest)
		for (int i = 0; i < 6; i++)
			isProxy.read();
	}

	/**
	 * This method connect to the hostName:portNumber, if the hostName is
	 * resolved to several IP's, all the IP's are tried until the a successful 
	 * contact is done.
	 * 
	 * @param hostName
	 * @param portNumber
	 * @return
	 * @throws IOException 
	 * @throws UnknownHostException 
	 */
	private Socket contactProxy(String hostName, int portNumber) throws IOException {
		Socket socket = null;
		IOException exception = null;
		// Resolved addresses are tried in order, and the last failure is chained as the cause. An
		// UnknownHostException from the lookup propagates directly.
		for(InetAddress iAdr:InetAddress.getAllByName(hostName)) {
			try {
				// NO_PROXY keeps the connection to the SOCKS proxy from being routed through a
				// system proxy.
				socket = new Socket(Proxy.NO_PROXY); 
				InetSocketAddress adr = new InetSocketAddress(iAdr, portNumber);
				socket.connect(adr);
				
				//we return from the loop and the function when a successful contact is done
				return socket;
			}
			catch(IOException e) {
				exception = e;
			}
		}
		//if the socket did'nt' return before in the loop, we can assume that no IP's are working
		throw new IOException("Contact with Socks proxy failed",exception);
	}

}
