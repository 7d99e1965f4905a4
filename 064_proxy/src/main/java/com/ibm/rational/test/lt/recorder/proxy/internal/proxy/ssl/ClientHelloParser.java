package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is dedicated to parse client hello message and extract the host address 
 * and the alpn protocols, if there are.
 *
 */
public class ClientHelloParser {
	
	private class ClientHelloParseException extends Exception {

		private static final long serialVersionUID = 3919379866240532163L;

		public ClientHelloParseException(String m) {
			super(m);
		}

		public ClientHelloParseException(BufferUnderflowException e) {
			super(e);
		}

	}

	/**
	 * Size of TLS record header
	 */
	public final static int RECORD_HEADER_SIZE = 5;
	
	private List<String> protocols;
	private String hostname;
	
	/**
	 * This is the main constructor of the class.
	 * It parses the current bytes, extracting the alpn protocols and the host name from sni extension if there are.
	 * @param bytes array of bytes to parse
	 */
	public ClientHelloParser(byte[] bytes) {
		this.protocols = new ArrayList<String>();
		this.hostname = null;
		ByteBuffer bb = ByteBuffer
				.wrap(bytes, 0, bytes.length)
				.asReadOnlyBuffer();
		try {
			this.parse(bb);
		}
		catch (ClientHelloParseException | BufferUnderflowException | IllegalArgumentException | NegativeArraySizeException e) {
			this.hostname = null;
			this.protocols = Collections.emptyList();
			e.printStackTrace();
		}
	}
	
	/**
	 * The Application-Layer Protocol Negotiation is a Transport Layer Security (TLS) extension 
	 * that allows the application layer to negotiate which protocol to perform over a secure 
	 * connection in a manner that avoids additional round trips and which is independent of 
	 * the application-layer protocols. 
	 * Use this method to get the list of all ALPN protocols supported by the client.
	 * @return the list of the protocols found in the ALPN extension.
	 *         If there isn't any ALPN extension, the method returns an empty list.
	 */
	public List<String> getAlpnProtocols() {
		return this.protocols;
	}

	/**
	 * Use this method to retrieve the hostname from sni extension, if present.
	 * A SNI extension is just the list of the server names with their types. The types are
	 * indicated by a number. Among them, only the number 0 is supported by this method and 
	 * is related to the server name to which the client wants to connect.
	 * @return the name of the server, or null if the sni extension isn't present.
	 */
	public String getHostname() {
		return this.hostname;
	}
	
	private void parse(ByteBuffer bb0) throws ClientHelloParseException {
		ByteBuffer bb = bb0.duplicate();
		// Record header
		if (bb.remaining() < RECORD_HEADER_SIZE)
			throw this.new ClientHelloParseException(new BufferUnderflowException());

		int msgType = getInt8(bb);
		if (msgType != 0x16)
			throw this.new ClientHelloParseException("This is not an 0x16-starting Client Hello message");
		
		getInt8(bb); // major version
		getInt8(bb); // minor version
		int msgLen = getInt16(bb);

		// Handshaking
		if (msgLen > bb.remaining()) {
			// Client Hello message data not in single TLS record
			return;
		}
		int handshakeType = getInt8(bb);
		if (handshakeType !=0x1)
			throw this.new ClientHelloParseException("This is not an initial handshaking Client Hello message");

		int handshakeLen = getInt24(bb);
		if (handshakeLen > msgLen - 4)
			throw this.new ClientHelloParseException("Handshake message spans multiple records");

		ByteBuffer hBuf = bb.duplicate();
		hBuf.limit(hBuf.position() + handshakeLen);

		// Client Hello Message Format

		getInt8(hBuf); // major version
		getInt8(hBuf); // minor version

		// skip over the 32-byte client random
		int herePos = hBuf.position();
		hBuf.position(herePos + 32);
		
		skipBytesLen8(hBuf); // skip over sessionId
		skipBytesLen16(hBuf); // skip over cipher
		skipBytesLen8(hBuf); // skip over compression info

		if (hBuf.remaining()> 0) { // Have extensions
			parseExtensions(hBuf);
		}
	}
	
	private void parseExtensions(ByteBuffer helloBuff) throws ClientHelloParseException
	{
		int extsLen = getInt16(helloBuff);
		
		while (extsLen > 0) {

			int extType = getInt16(helloBuff);
			int extLen = getInt16(helloBuff);

			// Server name indication
			if (extType==0) {
				parseSniExtension(helloBuff, extLen);
			}
			else if (extType == 16) {
				parseAlpnExtension(helloBuff, extLen);
			}
			else
				skipBytes(helloBuff, extLen);

			extsLen -= 4 + extLen;	
		}	
	}
	
	private void parseAlpnExtension(ByteBuffer bb, int extLen) throws ClientHelloParseException {
		int remaining = extLen;
		if (extLen >= 2) {
			int snListLen = getInt16(bb);
			if (snListLen == 0 || snListLen + 2 != extLen)
				throw this.new ClientHelloParseException("Invalid alpn extension");
			remaining -= 2;
			while (remaining > 0) {
				int len = getInt8(bb);
				if (len > remaining)
					throw this.new ClientHelloParseException("Not enough data to fill declared vector size");

				byte[] data = new byte[len];
				bb.get(data);
				this.protocols.add(new String(data, StandardCharsets.UTF_8));
				remaining -= 1 + data.length;
			}
		}
		if (remaining != 0)
			throw this.new ClientHelloParseException("Invalid alpn extension");
	}
	
	private void parseSniExtension(ByteBuffer bb, int extLen) throws ClientHelloParseException {
		int remaining = extLen;
		if (extLen >= 2) {
			// ServerNameList length
			int snListLen = getInt16(bb);
			if (snListLen == 0 || snListLen + 2 != extLen)
				throw this.new ClientHelloParseException("Invalid server name indication extension");
			remaining -= 2;

			while (remaining > 0) {
				int code = getInt8(bb);
				// ServerName.name_type/.HostName.length
				int snLen = getInt16(bb);
				if (snLen > remaining)
					throw this.new ClientHelloParseException("Not enough data to fill declared vector size");

				byte[] data = new byte[snLen];
				bb.get(data);
				switch (code) {
					case 0:
						if (data.length == 0)
							throw this.new ClientHelloParseException("Empty HostName in server name indication");
						// NameType.host_name is value 0
						this.hostname = new String(data, StandardCharsets.US_ASCII);
						break;
					default:
						throw this.new ClientHelloParseException("Unknow name_type un sni extension: " + code);
				}

				remaining -= 3 + data.length;
			}
		}
		else {
			if (extLen == 0)
				throw this.new ClientHelloParseException("Not server name indication extension in client");
		}
		if (remaining != 0)
			throw this.new ClientHelloParseException("Invalid server name indication extension");
	}
	
	private static int getInt8(ByteBuffer bb) {
		return bb.get();
	}


	private static int getInt16(ByteBuffer bb) {
		return ((bb.get() & 0xff) << 8) | (bb.get() & 0xff);
	}


	private static int getInt24(ByteBuffer bb) {
		return ((bb.get() & 0xff) << 16) | ((bb.get() & 0xff) << 8) | (bb.get() & 0xff);
	}
	
	private static void skipBytesLen8(ByteBuffer helloBuff) {
		int len = getInt8(helloBuff);
		skipBytes(helloBuff, len);
	}

	private static void skipBytesLen16(ByteBuffer helloBuff) {
		int len = getInt16(helloBuff);
		skipBytes(helloBuff, len);
	}

	private static void skipBytes(ByteBuffer helloBuff, int len) {
		if (len>0) {
			int herePos = helloBuff.position();
			helloBuff.position(herePos + len);
		}
	}	
}
