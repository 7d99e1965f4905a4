/*
 * Wraps raw socket bytes for one connection in a trace payload message tagged with fixed protocol
 * constants and a socket-data type code, and restores a Java object from a byte array by standard
 * serialization. The two static methods share no state and need no call order.
 */
package com.ibm.rational.test.lt.recorder.socket.core;

import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class SckPacketFactory {
	
	public static final int SCK_SOCKET_DATA = 41;
	
	public static final String PROTOCOL_NAME = "Socket";
	public static final String PROTOCOL_VENDOR = "IBM";
	public static final String PROTOCOL_VERSION = "7.0.2";
	
	public static PayloadMsg createCallData(int connectionNb, byte [] callData) throws IOException {
		// The connection number is the last constructor argument, so each message is tied to one
		// connection.
		PayloadMsg msg = new PayloadMsg(PROTOCOL_NAME, PROTOCOL_VENDOR, PROTOCOL_VERSION,SCK_SOCKET_DATA, connectionNb);

		msg.setBytes(callData);
		return msg;

	}
	
	public static Object convertFromByteArray (byte [] bytes) throws Exception {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream ois;
		Object callData = null;		
		try {
			ois = new ObjectInputStream(bais);
			// Only the first serialized object in the array is read; any bytes after it are
			// ignored.
			callData = ois.readObject();
		} catch (Exception e) {
			throw e;
		} finally {
			// Errors from closing are swallowed so they never hide an exception already being
			// thrown.
			try { bais.close() ; } catch (IOException e1) {}
		}
		return callData;
	}
}
