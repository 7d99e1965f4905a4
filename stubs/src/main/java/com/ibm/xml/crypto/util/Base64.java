// Stand-in for the vendor XML security library's Base64 (com.ibm.xml.crypto.util.Base64): encodes and
// decodes with the JDK's java.util.Base64.
package com.ibm.xml.crypto.util;

public class Base64 {
	public String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public String encode(byte[] data, int offset, int length) {
		byte[] part = new byte[length];
		System.arraycopy(data, offset, part, 0, length);
		return encode(part);
	}

	public byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
