package com.ibm.rational.test.lt.recorder.socket.apiwrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ServerSocketFactory;

/**
 * This proxy component listens to client calls on the socket, interprets the
 * requests, creates the appropriate call data, and sends them back to the
 * recorder.
 *
 */

public class SckApiWrapperReceiver extends Thread {

	private static final String THREAD_NAME = "socket-api-recording-receiver"; //$NON-NLS-1$
	
	private ISckApiWrapperContext context;
	private Socket clientSocket;

	/**
	 * Creates the receiver thread
	 * 
	 * @param ctx the recorder context
	 */
	public SckApiWrapperReceiver(ISckApiWrapperContext ctx) {
		this.context = ctx;
		setName(THREAD_NAME); //$NON-NLS-1$
	}

	/**
	 * Returns a readable message for the exception
	 * 
	 * @param t
	 *            the exception
	 * @return the message
	 */
	static String getMessage(Exception t) {
		String reason = t.getLocalizedMessage();
		if (reason == null) {
			reason = t.getMessage();
		}
		if (reason == null) {
			reason = t.getClass().getName();
		}
		return reason;
	}

	private ServerSocket createServerSocket(int portNumber) throws IOException {
		return ServerSocketFactory.getDefault().createServerSocket(portNumber);
	}

	/**
	 * Handle the request received by the proxy: read the full request, check
	 * that it is a well-formed call data and send it to the recorder
	 * 
	 * @return true a flag indicating whether the proxy should continue
	 *         receiving requests
	 * 
	 */
	private boolean handleRequest() {
		try {
			// get request input stream
			BufferedInputStream bis = new BufferedInputStream(clientSocket.getInputStream());

			// read the full request in an output stream for easier parsing
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int length = bis.read(data);
			while (length != -1) {
				baos.write(data, 0, length);
				length = bis.read(data);
			}
			// we are done with the input stream: close it
			bis.close();
			baos.close();

			// send the received data to the recorder
			byte[] socketData = baos.toByteArray();
			// check data integrity
			 if (socketData.length < 2 ||
				   socketData[0] != '<' ||
				   socketData[socketData.length-2] != '>' ||
				   socketData[socketData.length-1] != '\n') {
				context.sendTranslatableControlMessage("SckApiWrapperRecorder.UNEXPECTED_CAPTURE", new String(socketData, "UTF-8"));
			} else {

				context.record(socketData);
				String start = getStartWord(socketData);
				if (start.equals("process"))
					context.sendTranslatableControlMessage("SckApiWrapperRecorder.PROCESS_RECORDING");
				if (start.equals("exit")) {
					// the wrapped process is exiting
					context.sendTranslatableControlMessage("SckApiWrapperRecorder.PROCESS_EXITING");
					return false;
				}
			}
		} catch (IOException e) {
			context.sendTranslatableControlMessage("SckApiWrapperRecorder.COMM_IO_EXCEPTION", getMessage(e));
		}
		return true;
	}
	
	private static String getStartWord(byte[] callData) {
		String ret = "";
		for(int i = 0 ; i < callData.length ; i++) {
			if (callData[i] == '<') continue;
			if (callData[i] == ' ') return ret;
			if (callData[i] == '/' && i+1 < callData.length && callData[i+1] == '>') return ret;
			ret += (char)callData[i];
		}
		return ret;
	}

	/**
	 * run the proxy agent main loop
	 */
	public void run() {
		boolean error = false;
		try {
			ServerSocket receiverAcceptingSocket = createServerSocket(context.getReceiverPort());
			context.receiverStarted(receiverAcceptingSocket.getLocalPort());
			receiverAcceptingSocket.setSoTimeout(1000);

			context.sendTranslatableControlMessage("SckApiWrapperRecorder.RECEIVER_READY", Integer.toString(context.getReceiverPort()));

			while (!context.isStopped()) {
				clientSocket = null;
				try {
					clientSocket = receiverAcceptingSocket.accept();
					if (!handleRequest() && context.isStopWhenProcessExits()) break;
				} catch (SocketTimeoutException timeout) {
					// we use soTimeout of the accepting server socket to have
					// a periodic check of the keepAlive condition
				} catch (IOException e) {
					error = true;
					context.sendTranslatableControlMessage("SckApiWrapperRecorder.COMM_IO_EXCEPTION", getMessage(e));
				} finally {
					if (clientSocket != null && !clientSocket.isClosed()) {
						try {
							clientSocket.close();
						} catch (IOException e) {
							// ignore
						}
					}
					clientSocket = null;
				}
			} // while(!context.isStopped())

			// cleanup: close the accepting socket
			if (!receiverAcceptingSocket.isClosed()) {
				receiverAcceptingSocket.close();
			}
		} catch (IOException e) {
			context.sendTranslatableControlMessage("SckApiWrapperRecorder.RECEIVER_IO_EXCEPTION", e.getMessage());
			error = true;
		}
		finally {
			context.receiverStopped(error);
		}
	}

}
