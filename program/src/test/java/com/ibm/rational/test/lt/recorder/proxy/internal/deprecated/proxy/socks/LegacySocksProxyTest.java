package com.ibm.rational.test.lt.recorder.proxy.internal.deprecated.proxy.socks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.IProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The legacy SOCKS proxy (SocksProxyAcceptThread and its readers) answers a request it can't
 * serve as refused, and makes no connection for it.
 */
class LegacySocksProxyTest {

	/** A value of the method's return type that the readers can use: the context, or none. */
	static Object answer(Class<?> type, Object context) {
		if (type == IRecorderContext.class)
			return context;
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	static Socket connect(int port) throws Exception {
		for (int i = 0;; i++) {
			try {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (IOException e) { // the proxy is not listening yet
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	void requestsEndedEarlyOrNamingAHostAreRefusedAndNotConnected() throws Exception {
		Object[] context = new Object[1];
		context[0] = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IRecorderContext.class },
				(p, m, a) -> answer(m.getReturnType(), context[0]));
		IProxy proxy = (IProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProxy.class },
				(p, m, a) -> answer(m.getReturnType(), context[0]));
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		SocksProxyAcceptThread socksProxy = new SocksProxyAcceptThread(proxy, true, false, port);
		socksProxy.start();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			int p = server.getLocalPort();
			// SOCKS 4: the client closes before the 0 byte that ends its user id
			try (Socket client = connect(port)) {
				client.getOutputStream().write(new byte[] { 4, 1, (byte) (p >> 8), (byte) p, 127, 0, 0, 1, 'u', 's' });
				client.shutdownOutput();
				assertEquals(91, client.getInputStream().readNBytes(8)[1]); // rejected
			}
			server.setSoTimeout(1000);
			assertThrows(SocketTimeoutException.class, server::accept);

			// SOCKS 5: a CONNECT by host name, which this proxy doesn't serve
			try (Socket client = connect(port)) {
				OutputStream out = client.getOutputStream();
				InputStream in = client.getInputStream();
				out.write(new byte[] { 5, 1, 0 });
				assertArrayEquals(new byte[] { 5, 0 }, in.readNBytes(2));
				out.write(new byte[] { 5, 1, 0, 3, 9 });
				out.write("localhost".getBytes(StandardCharsets.US_ASCII));
				out.write(new byte[] { (byte) (p >> 8), (byte) p });
				byte[] reply = in.readNBytes(10);
				assertEquals(10, reply.length);
				assertEquals(1, reply[1]); // general failure, not success
			}
		} finally {
			socksProxy.stopRequested();
			socksProxy.join(5000);
		}
	}
}
