/*
 * Runs the client side of a SOCKS 4/4a or SOCKS 5 CONNECT handshake over a channel already
 * connected to a SOCKS server, asking it to relay to host:port. handshake picks the version, and
 * the version method writes each request with writeBytes and checks each reply read with
 * readBytes. readBytes waits up to two seconds for data before readNBytes collects an exact byte
 * count. Any unexpected reply byte ends in an IOException; after a normal return the channel
 * carries the relayed stream.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class SocksHandshake {

	// Some CONSTANTS :
	private static final byte CONNECT = 1;
	private static final byte BIND = 2;
	private static final byte UDP_ASS = 3;

	private static final byte NO_AUTH = 0; // No authentication method

	private final static byte GSSAPI = 1; // GSSAPI method
	private final static byte USERPWD = 2; // username/password

	private final static byte NO_ACC = -1; // no acceptable method

	/**
	 * Address type codes of the SOCKS 5 request; DOMAINNAME is sent when the host does not resolve
	 * locally.
	 */
	private final static byte IP_V4 = 1;
	private final static byte DOMAINNAME = 3;
	private final static byte IP_V6 = 4;
	

	/**
	 * Channel to the SOCKS server; readBytes registers it with a selector, which the NIO library
	 * allows only for a channel in non-blocking mode.
	 */
	private SocketChannel serverSocketChannel;

	private String host; private int port;


	public SocksHandshake(SocketChannel serverSocketChannel, String host, int port) {
		this.serverSocketChannel = serverSocketChannel;
		this.host = host;
		this.port = port;
	}

	public void handshake(int socksVersion) throws IOException {
		if (socksVersion == 5) {
			socksHandShake_v5();
		} else if (socksVersion == 4) {
			socksHandShake_v4();
		} else {
			throw new IOException("Unaddressed SOCKS version requested: " + socksVersion);
		}
	}

	private void socksHandShake_v5() throws IOException {
	    // The greeting offers one method, no authentication, so the server must pick method 0 or
	    // the handshake fails.
	    ByteBuffer buffer = ByteBuffer.allocate(256);
		buffer.clear();

		buffer.put((byte) 0x5); // Version
		buffer.put((byte) 1); // NMETHODS
		buffer.put(NO_AUTH); // Method
		buffer.flip();
		writeBytes(buffer);

		// The method reply is two bytes: version, then the chosen method.
		ByteBuffer response = readBytes(2);
		int readVersion = response.get();

		if (readVersion != 5) {
		    throw new IOException("Expected SOCKS received version 5 but received: " + readVersion);
		}
		int selectedMethod = response.get();
		if (selectedMethod != NO_AUTH) {
			throw new IOException("Cannot handle authentication method number: " + selectedMethod);
		}

		// Sending now socks request info :
		buffer.clear();
		buffer.put((byte) 0x5); // Version
		buffer.put(CONNECT); // CMD (Connect = 1)
	
		buffer.put((byte) 0); // RSV
	
		// A host that resolves locally is sent as 4 or 16 raw address bytes; otherwise the name
		// goes as a length byte followed by its bytes, for the SOCKS server to resolve.
		try {
			InetAddress inetAdress = InetAddress.getByName(host);
			if (inetAdress instanceof Inet6Address) {
				buffer.put(IP_V6);
			}
			else {
				buffer.put(IP_V4);
			}
			buffer.put(inetAdress.getAddress());
		} catch(UnknownHostException e) {
			buffer.put(DOMAINNAME);
			buffer.put((byte) host.getBytes().length);
			buffer.put(host.getBytes());

		}
		// The port goes big-endian: 8080 = 0x1F90 is sent as 0x1F, then 0x90.
		buffer.put((byte) ((port >> 8) & 0xFF));
		buffer.put((byte) (port & 0xFF));
		buffer.flip();
		writeBytes(buffer);

		// The reply begins with version, status (0 = succeeded), a reserved byte and the address
		// type; the bound address and port after them are read and dropped so they do not mix with
		// relayed data.
		response = readBytes(4);
		// check response :
		readVersion = response.get();
		if (readVersion != 5) {
			throw new IOException("Expected SOCKS received version 5 but received: " + readVersion);
		}
	
		int status = response.get();
		if (status != 0) {
			throw new IOException("Bad status received: Expected was 0 but received: " + status);
		}
	
		response.get(); // skipped but should be 0 (reserved)
		int addressType = response.get();
		buffer.clear();
		if (addressType == 1) { // IP V4 address (4 bytes)
			readBytes(4 + 2);
		} else if (addressType == 4) { // IP V6 address (16 bytes)
			readBytes(16 + 2);
		} else { 
			throw new IOException("Bad address type received: Expected was 1 <=> IPV4 or 4 <=> IPV6 but received: " + addressType);
		}
	}

	private void socksHandShake_v4() throws IOException {
		boolean useV4a = false;
		byte[] address = new byte[4];
		address[3] = 1;
		try {
			InetAddress inetAdress = InetAddress.getByName(host);
			if (inetAdress instanceof Inet6Address) {
				// SOCKS 4 has only four address bytes, so an IPv6 target is sent by name through
				// 4a instead.
				useV4a = true;
			} else {
				address = inetAdress.getAddress();
			}
		} catch (UnknownHostException | SecurityException e) {
			useV4a = true;
		}

		// Sending now socks request info :
		String userString = System.getProperty("user.name");
	
		ByteBuffer buffer = ByteBuffer.allocate(256);
		buffer.clear();
		buffer.put((byte) 0x4); // Version
		buffer.put(CONNECT); // CMD (Connect = 1)
		buffer.put((byte) ((port >> 8) & 0xFF)); // port (higher byte)
		buffer.put((byte) (port & 0xFF)); // port (lower byte)
		buffer.put(address);
		// The user ID is the local user.name property, ended by a zero byte.
		buffer.put(userString.getBytes());
		buffer.put((byte) 0);

		if (useV4a) {
			buffer.put(host.getBytes());
			buffer.put((byte) 0);
		}
		buffer.flip();
		writeBytes(buffer);

		// The SOCKS 4 reply is eight bytes: version 0, status 0x5a for granted, then port and
		// address, which are skipped.
		ByteBuffer response = readBytes(8);
		int readVersion = response.get();
		if (readVersion != 0) {
			throw new IOException("Expected SOCKS v4 version 0 but received: " + readVersion);
		}
		int status = response.get();
		if (status != 0x5a) {
			throw new IOException("Expected SOCKS v4 status 0x5a but received: " + status);
		}
		for (int i = 0; i < 6; i++) { // read remaining data
			response.get();
		}
	}

	/**
	 * A non-blocking write may send only part of the buffer, so it loops until every byte is
	 * written.
	 */
	private void writeBytes(ByteBuffer buffer) throws IOException {
		while (buffer.hasRemaining()) {
			serverSocketChannel.write(buffer);
		}
	}

	private ByteBuffer readBytes(int n) throws IOException {
		// an auxiliary Selector allows to wait n milliseconds before giving up (in case of non-responding socks)
		Selector selector = Selector.open();
		try {
			serverSocketChannel.register(selector, SelectionKey.OP_READ);
			// Waits at most 2000 ms for the first readable data; the temporary selector only
			// detects readiness, and readNBytes does the reading after it is closed.
			if (selector.select(2000) == 0) {
				throw new IOException("Timeout perceived while socks-handshaking - the socks server did not respond");
			}
		} finally {
			selector.close();
		}
		return readNBytes(n);
	}

	/**
	 * Reads until n bytes have arrived and returns the buffer flipped for reading; end of stream
	 * before that ends in an IOException.
	 */
	private ByteBuffer readNBytes(int n) throws IOException {
	    ByteBuffer buffer = ByteBuffer.allocate(n);
		int readBytes = 0;
		do {
			if (readBytes >= n) {
				buffer.flip();
				return buffer;
			}
			readBytes += serverSocketChannel.read(buffer);
		} while (readBytes != -1);
		throw new IOException("Unexpected end of stream while socks-handshaking");
	}


}
