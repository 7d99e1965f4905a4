package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses client hello message and extract the host address and the alpn protocols, if  there are.
 * 
 *
 */
public class ClientHelloSniffer {
	
	private List<String> protocols;
	private byte[] bytes;
	private int len;
	private String hostname;
	/**
	 * This is the main constructor of the class.
	 * It parses the current bytes, extracting the alpn protocols and the host name from sni extension if there are.
	 * @param bytes array of bytes to parse
	 */
	public ClientHelloSniffer(byte[] bytes) {
		this.bytes = bytes;
		this.len = bytes.length;
		this.protocols = new ArrayList<String>();
		this.hostname = null;
		this.parse();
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
	 * @return The name of the server, or null if the sni extension isn't present.
	 */
	public String getHostname() {
		return this.hostname;
	}
	
	private void parse() {
		for (int i=0; i<this.len-9; i++) {
			// search for extension type 0x0010 (ALPN)
			if ((this.bytes[i] == 0) && (this.bytes[i+1] == 0x10)) {
				// get len of extension and len of message
				int extLen = ((this.bytes[i+2] & 0xff) << 8) + (this.bytes[i+3] & 0xff);
				int msgLen = ((this.bytes[i+4] & 0xff) << 8) + (this.bytes[i+5] & 0xff);
				// control if extLen = msgLen + 2
				if (extLen == msgLen + 2 ) {
					// control is there are enough data into the bytes array
					if ((i + 6 + msgLen) < this.len) {
						// extract the single protocols
						int n = msgLen;
						int j = i + 6;
						while (n > 0) {
							int stringLen = this.bytes[j] & 0xff;
							byte[] res = Arrays.copyOfRange(this.bytes,j+1,j+1+stringLen); 
							try {
								String protocol = new String(res, "UTF-8");
								this.protocols.add(protocol);
							} catch (UnsupportedEncodingException e) {
								// do nothing.
							};
							n = n - (1 + stringLen);
							j = j + (1 + stringLen);
						}
					}
				}
			}
			if (this.bytes[i] == 0 && this.bytes[i+1] == 0 && this.bytes[i+6] == 0) {
				int nameLen = (((this.bytes[i+7] & 0xff) << 8) + (this.bytes[i+8]  & 0xff));
				if ((i + 9 + nameLen) < this.len && nameLen > 0) {
					byte[] res = Arrays.copyOfRange(this.bytes,i+9,i+9+nameLen); 
					if (containsValidChars(res)) {
						try {
							String hostname = new String(res, "UTF-8");
							this.hostname= hostname;
						} catch (UnsupportedEncodingException e) {
							// do nothing
						} ;
					}
				}
			}
		}
	}
	
	private static boolean containsValidChars(byte[] res) {
		for (byte b : res) {
			if (b<45 || b>122)
				return false;
		}
		return true;
	}
}
