package com.ibm.rational.test.lt.runtime.ws.axis;

import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ServerSocketFactory;

/**
 * This class is able to listen on TCP/IP socket and to receive serialized WSAxisCallData objects transmitted by an
 * AxisService class and containing data describing calls made by an Axis Web Services client The received WSAxisCallData objects
 * are converted into an adequate format and sent to the AxisClientRecorder class for recording into an RPT/LT file.
 * 
 */
public class WSAxisClientReceiver extends Thread {
	/** Internal thread name */
	private static final String THREAD_NAME = "web-services-axis-client-receiver";
	
	/** Package holding the transmitted call description classes */
	private static final String CALL_DATA_PACKAGE =
		WSAxisCallData.class.getName().substring(0, WSAxisCallData.class.getName().lastIndexOf('.'));
	
	/** Context */
	private IWSAxisClientContext context;
	
	/** Client socket used to send calls descriptions */
	private Socket clientSocket;
	
	/* Constructor */
	public WSAxisClientReceiver(IWSAxisClientContext context) {
		this.context = context;
		setName(THREAD_NAME);
	}
	
	/* Thread methods */
	
	/**
	 * Provides the message to display for an exception
	 * 		
	 * @param e The exception to get the message for
	 * @return the exception message
	 */
	static String getMessage (Exception e) {
		// Get localized message
		String reason = e.getLocalizedMessage();
		
		// If that didn't work, try the normal message
		if (reason == null)
			reason = e.getMessage();
		
		// If that didn't work, use the class name
		if (reason == null)
			reason = e.getClass().getName();
		
		// Never null: at worst the exception class name is returned.
		return reason;
	}
	
	/**
	 * Builds the ServerSocket on the requested port
	 * 
	 * @param portNumber the port to listen on
	 * @return The server socket object
	 * @throws IOException is an I/O issue is encountered while opening the socket
	 */
	private ServerSocket createServerSocket(int portNumber) throws IOException {
		// Binds on all local addresses with the default backlog.
		return ServerSocketFactory.getDefault().createServerSocket(portNumber);
	}
	
	/**
	 * Builds an object input stream restricted to the classes making up a call description
	 * 
	 * @param in the underlying input stream
	 * @return the object input stream
	 * @throws IOException if the stream header cannot be read
	 */
	private static ObjectInputStream createCallDataInputStream(InputStream in) throws IOException {
		// Every class named in the stream, including field and array element types, is checked
		// before it is loaded. Any other class makes readObject throw InvalidClassException, which
		// handleRequest reports as an I/O error.
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!isAcceptedClassName(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in call description");
				}
				return super.resolveClass(desc);
			}
		};
	}
	
	/**
	 * Tells whether a class may appear in a transmitted call description
	 * 
	 * @param name the serialized class name
	 * @return true if the class is accepted
	 */
	private static boolean isAcceptedClassName(String name) {
		String className = name;
		// An array name such as "[[Ljava.lang.String;" is reduced to its element type
		// "java.lang.String". A primitive array such as "[B" leaves a single letter and is
		// accepted.
		if (className.startsWith("[")) {
			while (className.startsWith("[")) {
				className = className.substring(1);
			}
			if (className.length() == 1) {
				return true; // array of primitives
			}
			if (className.startsWith("L") && className.endsWith(";")) {
				className = className.substring(1, className.length() - 1);
			}
		}
		// Subpackages of CALL_DATA_PACKAGE also match, since only the prefix is tested.
		if (className.startsWith(CALL_DATA_PACKAGE + ".")) {
			return true;
		}
		for (String pkg : new String[] { "java.lang.", "java.util." }) {
			// Only classes directly in java.lang or java.util pass: "java.util.concurrent.X" fails
			// because another dot follows the prefix.
			if (className.startsWith(pkg) && className.indexOf('.', pkg.length()) < 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Handles the current incoming request from the Axis client socket
	 * 
	 * @return true if no action or false if a STOP action is required.
	 */
	private boolean handleRequest() {
		try {
			// Each accepted socket carries exactly one object, because run closes the socket after
			// this method returns.
			ObjectInputStream ois = createCallDataInputStream(new BufferedInputStream(clientSocket.getInputStream()));
			Object data = ois.readObject();
			if(data instanceof WSAxisCallData) {
				WSAxisCallData callData = (WSAxisCallData) data;
				ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(clientSocket.getOutputStream()));
				// The sender gets its acknowledgement before record runs.
				oos.writeBoolean(true);
				oos.flush();
				context.record(callData);
				context.sendTranslatableControlMessage("WSCommonRecorder.CAPTURE_SUCCESS", callData.getUrl());
			} else if (data instanceof Boolean) {
				// A Boolean is a control message: false ends the receiver loop and true keeps it
				// going. No acknowledgement is written back.
				Boolean keepRecording = (Boolean) data;
				return keepRecording;
			} else {
				context.sendTranslatableControlMessage("WSAxisClientRecorder.UNEXPECTED_CAPTURE", data.toString());
			}
		} catch (IOException e) {
			context.sendTranslatableControlMessage("WSAxisClientRecorder.COMM_IO_EXCEPTION", getMessage(e));
		} catch (ClassNotFoundException e) {
			context.sendTranslatableControlMessage("WSAxisClientRecorder.BAD_CAPTURE_OBJECT", getMessage(e));
		}
		// Read and class errors are reported but never stop the loop.
		return true;	// no action required !
	}
	
	/** Thread main method */
	public void run() {
		ServerSocket receiverAcceptingSocket;
		try {
			receiverAcceptingSocket = createServerSocket(context.getReceiverPort());
			// Because accept times out every second, the loop rechecks isStopped. Without the
			// timeout, a stop request would wait for the next connection.
			receiverAcceptingSocket.setSoTimeout(1000);	// 1 second !
			context.sendTranslatableControlMessage ("WSAxisClientRecorder.RECEIVER_READY", Integer.toString (context.getReceiverPort()));
			while (! context.isStopped()) {
				clientSocket = null;
				try {
					clientSocket = receiverAcceptingSocket.accept();
					if(! handleRequest()) {
						// user wants to stop !
						break;
					}
				} catch (SocketTimeoutException e) {
					// normal way to give CPU a break !
				} catch (IOException e) {
					context.sendTranslatableControlMessage ("WSAxisClientRecorder.COMM_IO_EXCEPTION", getMessage(e));
				} finally {
					// Closing after every request means a sender must open a new connection for
					// each object.
					if (clientSocket != null && !clientSocket.isClosed()) {
						try {
							clientSocket.close();
						} catch (IOException e) {
							// what else to do than go on ??
						}
					}
					clientSocket = null;
				}
			}
			// IOExceptions from accept are handled inside the loop, so only a failure to open the
			// socket or send the ready message skips this close.
			if (!receiverAcceptingSocket.isClosed()) {
				receiverAcceptingSocket.close();
			}
		} catch (IOException e) {
			context.sendTranslatableControlMessage ("WSAxisClientRecorder.RECEIVER_IO_EXCEPTION", e.getMessage());
		}
	}
}
