/*
 * Builds trace payload messages for captured socket data, and turns Java-serialized byte arrays
 * back into objects.
 */
package com.ibm.rational.test.lt.recorder.socket.core;

import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class SckPacketFactory {

	public static final String PROTOCOL_NAME_SOCKET = "Socket";
	public static final String PROTOCOL_VENDOR = "IBM";
	public static final String PROTOCOL_VERSION = "7.0.2";
	public static final int SCK_SOCKET_DATA = 41;

	/**
	 * Wraps the raw call bytes in a payload tagged with the given protocol name, the fixed vendor
	 * and version, the socket-data type code and the destination id.
	 */
	public static PayloadMsg createCallData(int destId, byte[] callData, String protocolName) throws IOException {
		PayloadMsg payloadMsg = new PayloadMsg(protocolName,
				PROTOCOL_VENDOR,
				PROTOCOL_VERSION,
				SCK_SOCKET_DATA,
				destId);

		payloadMsg.setBytes(callData);
		return payloadMsg;

	}
	public static Object convertFromByteArray(byte[] buffer) throws Exception {

		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		Object ret = null;

		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			ret = ois.readObject();
		} 
		catch (Exception e) {
			// Any failure, such as a bad stream header or an unknown class, is rethrown unchanged,
			// and the finally block still closes the byte stream.
			throw e;
		}
		finally {
			try {
				bais.close();
			} 
			catch (IOException e) {}
		}
		return ret;
	}

}
