package com.ibm.rational.test.lt.sdksamples.protocol.socket.util;

import com.ibm.rational.test.lt.provider.util.Asciify;

import java.nio.ByteBuffer;

/**
 * Helpers of the sample socket actions.
 */
public class SocketUtil {

	/**
	 * The bytes of the buffer from offset, length of them, as readable text for the log: printable
	 * bytes as they are, the others in hex between back quotes. The buffer's position is left as it
	 * is.
	 */
	public static String dumpBytes(ByteBuffer buffer, int offset, int length) {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = buffer.get(offset + i);
		}
		return Asciify.asciify(bytes, 0, length);
	}
}
