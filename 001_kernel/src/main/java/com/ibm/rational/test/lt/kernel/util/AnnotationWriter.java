/*
 * Sends a map of annotation strings to a server on localhost, but only when the
 * annotationServerPort system property is non-empty; otherwise nothing is sent. The message is one
 * marker byte (7) followed by the Java-serialized map.
 */
package com.ibm.rational.test.lt.kernel.util;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

public class AnnotationWriter {
	public static void sendTraceAnnotation(Map<String, String> annotationMap) throws IOException {
		String portStg = System.getProperty("annotationServerPort", "");

		if (portStg.length() > 0) {
			// A non-numeric port throws NumberFormatException before any socket is opened.
			int port = Integer.valueOf(portStg);
			Socket sock = new Socket("localhost", port);
			try {

			OutputStream strm = sock.getOutputStream();

			//message type marker, followed by the serialized map
			strm.write(7);

			ObjectOutputStream ostr = new ObjectOutputStream(strm);
			ostr.writeObject(annotationMap);
			// Closing the object stream flushes the map; the finally block still closes the socket
			// if a write throws.
			ostr.close();
			} finally {
			// close connection
			if (!sock.isClosed()) {
				sock.close();
			}
			}
		}
	}
}
