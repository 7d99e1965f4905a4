/*
 * Runs the accept loop for the multi-threaded proxy. It listens on the context's port, announces
 * readiness, and starts one WSHttpProxy2 thread per accepted socket, each with the context's read
 * timeout. A one-second accept timeout lets the loop re-check context.isStopped about once a
 * second; after that the listening socket is closed.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ServerSocketFactory;

public class WSAcceptThread extends Thread {

	private IWSHttpProxyContext context;
	
	private ServerSocket createServerSocket(int proxyPort) throws IOException {
		return ServerSocketFactory.getDefault().createServerSocket(proxyPort);
	}
	
	private void proxyTrace(int level, String message) {
		context.proxyTrace(level, message);
	}
	
	public WSAcceptThread(IWSHttpProxyContext context) {
		this.context = context;
	}
	
	@Override
	public void run() {
		try {
			// If binding fails, for example because the port is in use, the IOException ends the
			// thread before the ready message is sent.
			ServerSocket proxyAcceptingSocket = createServerSocket(context.getProxyPort());
			context.sendTranslatableControlMessage("WSHttpProxyRecorder.PROXY_READY", Integer.toString(context.getProxyPort()));
	
			proxyAcceptingSocket.setSoTimeout(1000);
			while (!context.isStopped()) {
				try {
					proxyTrace(IWSHttpProxyContext.TIMEOUTS, "Accepting");
					Socket socket = proxyAcceptingSocket.accept();
					proxyTrace(IWSHttpProxyContext.TIMEOUTS, "Accepted");
					
					/*
					 * Set a timeout on the client socket
					 */
					socket.setSoTimeout(context.getProxyTimeout());
					
					WSHttpProxy2 proxy = new WSHttpProxy2(context, socket);
					proxy.start();
				}
				catch (SocketTimeoutException e) {
					proxyTrace(IWSHttpProxyContext.TIMEOUTS, "Socket timeouted");
					// The accept timeout lets the loop check the stop flag
				}
			}
			// Any IOException other than an accept timeout jumps to the outer catch, which skips
			// this close and ends the thread.
			if (!proxyAcceptingSocket.isClosed()) {
				proxyAcceptingSocket.close();
			}
		
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
