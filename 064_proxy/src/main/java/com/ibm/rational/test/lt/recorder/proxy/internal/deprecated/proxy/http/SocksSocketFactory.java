package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.http;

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

public class SocksSocketFactory {

	private String proxyHost;
	private int proxyPort;
	private int socksVersion;

	public SocksSocketFactory(String proxyHost, int proxyPort, int socksVersion) {
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.socksVersion = socksVersion;
	}

	public class SocksFactoryException extends Exception{
		private static final long serialVersionUID = 1L;

		public SocksFactoryException(String string) {
			super(string);
		}

		public SocksFactoryException(String string, Throwable t) {
			super(string,t);
		}
	}
	
	private static final byte CONNECT = (byte) 1;
	private static final byte BIND = (byte) 2;
	private static final byte UDP_ASS = (byte) 3;
	
	private static final byte NO_AUTH = (byte) 0;
	private static final byte GSSAPI = (byte) 1;
	private static final byte USERPWD = (byte) 2;
	private static final byte NO_ACC = (byte) 0xff;
	
	private static final byte IP_V4 = (byte) 1;
	private static final byte DOMAINNAME = (byte) 3;
	private static final byte IP_V6 = (byte) 4;
	

	public Socket createSocket(String host, int port) throws IOException, SocksFactoryException {

		Socket socket = contactProxy(proxyHost, proxyPort);
		try {
			InputStream isProxy = socket.getInputStream();
			OutputStream osProxy = socket.getOutputStream();
			
			if(socksVersion==4)
				socksHandShakeV4(host, port, isProxy, osProxy);
			else if(socksVersion==5)
				socksHandShakeV5(host, port, isProxy, osProxy);
			else {
				// Automatic detection of SOCKS protocol: try version 5, then fall back to version 4
				try {
					socksHandShakeV5(host, port, isProxy, osProxy);
				}
				catch(IOException | SocksFactoryException e) {
					socket.close();
					socket = contactProxy(proxyHost, proxyPort);
					isProxy = socket.getInputStream();
					osProxy = socket.getOutputStream();
					socksHandShakeV4(host, port, isProxy, osProxy);
				}
			}
		} catch (IOException e) {
			socket.close();
			throw new SocksFactoryException("SOCKS Handshake Failed",e);
		} catch (SocksFactoryException e) {
			socket.close();
			throw e;
		}
		return socket;

	}

	private void socksHandShakeV5(String host, int port, InputStream isProxy,
			OutputStream osProxy) throws IOException, SocksFactoryException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.reset();
		bos.write('\u0005');
		bos.write('\u0002'); 		// 2 means that two authentication methods are supported
		bos.write('\u0000');
		bos.write('\u0002');		// Auth user/password
		bos.writeTo(osProxy);
		int readVersion = isProxy.read();
		if(readVersion!=5)
			throw new SocksFactoryException("Expected SOCKS received version 5 but received: "+readVersion);
		int selectedMethod = isProxy.read();
		
		switch(selectedMethod){
		case NO_AUTH:
			break;			// no authentication needed
		case USERPWD:
			String user     = "socksuser";
			String password = "PASSWORD_PLACEHOLDER";
			bos.reset();
			bos.write(0x01);				// auth method version 1
			bos.write(user.length());
			bos.write(user.getBytes());
			bos.write(password.length());
			bos.write(password.getBytes());
			bos.writeTo(osProxy);
			readVersion = isProxy.read();
			if(readVersion!=1)
				throw new SocksFactoryException("Wrong version received negotiating user and password, expected 1 obtained: "+readVersion);
			int status = isProxy.read();
			if(status!=0)
				throw new SocksFactoryException("User/Password negotiation failed - status: "+status);
			break;
		default: 
			throw new SocksFactoryException("Cannot handle authentication method number: "+ selectedMethod);
			
		}
		
		bos.reset();
		bos.write('\u0005');
		bos.write('\u0001'); 		// Socks connect
		bos.write('\u0000');		// reserved
		InetAddress inetAdress = InetAddress.getByName(host);			// could be Inetv6 address
		if(inetAdress instanceof Inet6Address)
		  bos.write(IP_V6);
		else
		  bos.write(IP_V4); 
		bos.write(inetAdress.getAddress());  // adress
		bos.write((port>>8) & 0xFF);
		bos.write(port & 0xFF);
		bos.writeTo(osProxy);
		
		readVersion = isProxy.read();
		if(readVersion!=5)
			throw new SocksFactoryException("Expected SOCKS received version 5 but received: "+readVersion);
		int status = isProxy.read();
		if(status!=0)
			throw new SocksFactoryException("Bad status received: Expected was 0 but received: "+status);
		// Reserved
		isProxy.read();
		int addressType = isProxy.read();
		if(addressType==1){
			for(int i=0;i<6;i++)			// 4 bytes for address and 2 for the port
				isProxy.read();
			return;
		}
		else if(addressType==4){
			for(int i=0;i<18;i++)			//16 bytes for address and 2 for the port
				isProxy.read();
			return;
		}
		else
			throw new SocksFactoryException("Bad address type received: Expected was 1 <=> IPV4 or 4 <=> IPV6 but received: "+addressType);
	}

	private void socksHandShakeV4(String host, int port, InputStream isProxy, OutputStream osProxy) throws IOException, SocksFactoryException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		boolean isV4a = false;
		byte address[] = new byte[]{0,0,0,1};
		try{
			InetAddress iAdr = InetAddress.getByName(host);
			if(iAdr instanceof Inet6Address)
				isV4a = true;	// SOCKS4 carries only IPv4, let the proxy resolve the name
			else
				address = iAdr.getAddress();
		}catch(UnknownHostException | SecurityException e){
			// Here we fall back to SOCKS version 4a
			isV4a = true;
		}
		String userString = System.getProperty("user.name");
		bos.reset();
		bos.write('\u0004');
		bos.write('\u0001'); 		// Socks connect
		bos.write((port>>8) & 0xFF);
		bos.write(port & 0xFF);
		bos.write(address);  // adress
		bos.write(userString.getBytes());
		bos.write('\u0000');
		if(isV4a){
			bos.write(host.getBytes());
			bos.write('\u0000');
		}
		bos.writeTo(osProxy);

		int readVersion = isProxy.read();
		// Response version which should be 0
		if(readVersion!=0)
			throw new SocksFactoryException("Expected SOCKS received version 0 but received: "+readVersion);
		int status = isProxy.read();
		if(status!=90)
			throw new SocksFactoryException("Bad Status Received: "+status);
		for(int i=0;i<6;i++)			// 2 bytes for the port and 4 for the address
			isProxy.read();
	}

	// Connects to the socks proxy, trying each of its addresses
	private Socket contactProxy(String h, int p) throws IOException {
		IOException exception = null;
		for (InetAddress a : InetAddress.getAllByName(h)) {
			try {
				// Create socket without the static SOCKS connection
				Socket socket = new Socket(Proxy.NO_PROXY);
				InetSocketAddress adr = new InetSocketAddress(a,p);
				socket.connect(adr);
				return socket;
			} catch (IOException e) {
				exception = e;
			}
		}
		throw new IOException("Contact with Socks proxy failed", exception);
	}

	
}
