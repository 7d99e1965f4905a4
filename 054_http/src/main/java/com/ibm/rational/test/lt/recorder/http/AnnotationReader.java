/*
 * Runs a listener thread that accepts short annotation messages on a local TCP port and turns each
 * into a recorder event (comment, page name, transaction start or end, test split) through the
 * shared PacketWriter. run opens the server socket and then calls readAndProcess repeatedly, one
 * connection per pass, until finish clears running. stopListening runs in a finally, so the socket
 * is closed however the loop ends. A message's first byte selects a binary command whose remaining
 * bytes are Base64-encoded before forwarding; any other first byte makes the whole message a UTF-8
 * text command.
 */
package com.ibm.rational.test.lt.recorder.http;

import com.ibm.xml.crypto.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;

public class AnnotationReader extends Thread {
	/**
	 * The port comes from the RPT_ANNOTATION_SERVER_PORT system property and is read once, when
	 * the class loads.
	 */
	public static final int ANNOTATION_SERVER_PORT = Integer.getInteger("RPT_ANNOTATION_SERVER_PORT");  //$NON-NLS-1$
	
	/**
	 * Binary command codes, matched against the first byte of a message; codes 0 and 5 are handled
	 * the same way.
	 */
	private static final byte ANN_COMMENT = 0;
	private static final byte ANN_TRANSACTION_START = 1;
	private static final byte ANN_TRANSACTION_END = 2;
	private static final byte ANN_PAGE_NAME = 3;
	private static final byte ANN_SPLIT_TEST = 4;
	private static final byte ANN_COMMENT_2 = 5;
	private static final byte ANN_SPLIT_TEST_AND_IGNORE = 6;
	
	private ServerSocket serverSocket;
	/**
	 * Volatile because finish runs on another thread and must be able to stop the loop in run.
	 */
	private volatile boolean running;
	protected final PacketWriter packetWriter;
	
	protected AnnotationReader(PacketWriter packetWriter) {
		super("AnnotationReader");  //$NON-NLS-1$
		this.packetWriter = packetWriter;
	}
	
	public void run() {
		running = true;
		if(this.startListening()) {
			try { 
				while(running) {
					readAndProcess(); 
				}
			} finally {
				stopListening();
			}
		}
	}
	
	/**
	 * Clearing running before closing the socket matters: closing makes the blocked accept throw,
	 * and readAndProcess logs that exception only while running is still true.
	 */
	public void finish() {
		this.running = false;
		this.interrupt();
		try { serverSocket.close(); 
		} catch(IOException e) { packetWriter.getAgentController().sendDebugMessageToDataProcessor(
				"Exception: " + SSLProxyRecorder.getStackTraceInfo(e));}  //$NON-NLS-1$
	}

	protected boolean startListening() {
		packetWriter.getAgentController().sendDebugMessageToDataProcessor(getClass().getName() + ": " + "Starting listening");  //$NON-NLS-1$  //$NON-NLS-2$
		try{
			// Allows a backlog of 5 pending connections.
			serverSocket = new ServerSocket(ANNOTATION_SERVER_PORT, 5);
			return true;
		} catch(Exception e) {
			packetWriter.getAgentController().sendDebugMessageToDataProcessor( 
					"Exception: " + SSLProxyRecorder.getStackTraceInfo(e));  //$NON-NLS-1$
		} 
		return false;
	}

	protected void stopListening() {
		try { 
			packetWriter.getAgentController().sendDebugMessageToDataProcessor(getClass().getName() + ": " + "Stopping listening");  //$NON-NLS-1$  //$NON-NLS-2$
			serverSocket.close(); 
		} 
		catch(IOException e) { packetWriter.getAgentController().sendDebugMessageToDataProcessor( 
				"Exception: " + SSLProxyRecorder.getStackTraceInfo(e)); }  //$NON-NLS-1$
	}

	/**
	 * Handles exactly one client per call. It reads until the sender closes or 2048 bytes are
	 * buffered, and anything beyond that is not read. It then closes the socket and dispatches.
	 * Example: the bytes 3,'a','b' call writeNewPage with the Base64 of "ab", which is "YWI=".
	 */
	protected void readAndProcess() {
		try{
			Socket socket = serverSocket.accept();
			packetWriter.getAgentController().sendDebugMessageToDataProcessor(getClass().getName() + ": " + "Processing incoming command");  //$NON-NLS-1$  //$NON-NLS-2$
			byte[] buf = new byte[2048];
			int pos = 0;
			try {
				InputStream is = socket.getInputStream();
				int len;
				while(pos < buf.length && (len = is.read(buf, pos, buf.length - pos)) != -1) {
					pos += len;
				}
			} finally {
				socket.close();
			}
			// A connection that sent no bytes produces no event.
			if(pos == 0) {
				return;
			}
			Base64 base64 = new Base64();
			// first byte selects a binary command; anything else is parsed as a text command
			switch(buf[0]) {
			case ANN_COMMENT_2:
			case ANN_COMMENT: {
				String comm = base64.encode(buf, 1, pos - 1);
				writeComment(comm);
				break; 
			}
			case ANN_PAGE_NAME: {
				String name = base64.encode(buf, 1, pos - 1);
				writeNewPage(name);
				break; 
			} 
			case ANN_TRANSACTION_START: {
				String name = base64.encode(buf, 1, pos - 1);
				writeTransactionStart(name); 
				break; 
			}
			case ANN_TRANSACTION_END: {
				// Any bytes after the code are ignored for this command.
				writeTransactionEnd(); 
				break; 
			} 
			case ANN_SPLIT_TEST: { 
				String name = base64.encode(buf, 1, pos - 1);
				writeSplitTest(name, false); 
				break; 
			}
			case ANN_SPLIT_TEST_AND_IGNORE: { 
				String name = base64.encode(buf, 1, pos - 1);
				writeSplitTest(name, true); 
				break; 
			}
			// For text commands the argument is passed on as plain text, not Base64; for example,
			// "PAGE Home" calls writeNewPage("Home"). "TRANSACTION END" matches whatever follows
			// it. There is no text form for a split.
			default:   {
				String command = new String(buf, 0, pos, "UTF-8");  //$NON-NLS-1$ 
				if(command.startsWith("COMMENT ")) {  //$NON-NLS-1$ 
					writeComment(command.substring("COMMENT ".length()));  //$NON-NLS-1$ 
				}else if(command.startsWith("TRANSACTION START ")) { //$NON-NLS-1$ 
					writeTransactionStart(command.substring("TRANSACTION START ".length())); //$NON-NLS-1$
				}else if(command.startsWith("TRANSACTION END")) {  //$NON-NLS-1$ 
					writeTransactionEnd(); 
				}else if(command.startsWith("PAGE ")) {  //$NON-NLS-1$ 
					writeNewPage(command.substring("PAGE ".length())); //$NON-NLS-1$ 
				}else {
					packetWriter.getAgentController().sendDebugMessageToDataProcessor(getClass().getName() + ": " + "Unrecognized command: "+ command);  //$NON-NLS-1$  //$NON-NLS-2$
				}
			}
		}
		} catch(IOException e) {
			// An exception while shutting down comes from finish closing the socket, so it is not
			// logged.
			if(running) {
				packetWriter.getAgentController().sendDebugMessageToDataProcessor(
						"Exception: " + SSLProxyRecorder.getStackTraceInfo(e));  //$NON-NLS-1$
			}
		}
	}

	private void writeNewPage(String name)
			throws UnsupportedEncodingException {
		packetWriter.writePageName(name); 
	}

	private void writeTransactionEnd() {
		packetWriter.writeTransactionEnd(); 
	}

	private void writeTransactionStart(String name) {
		packetWriter.writeTransactionStart(name);
	}

	private void writeComment(String comm)
			throws UnsupportedEncodingException {
		packetWriter.writeComment(comm);
	}

	/**
	 * The name arrives Base64-encoded and is forwarded unchanged; it is decoded only to build the
	 * UI message text.
	 */
	private void writeSplitTest(String name, boolean ignore) throws UnsupportedEncodingException {
		Base64 base64 = new Base64();
		packetWriter.writeSplitTest(name, ignore);
		String intro = "Split Point: ";  //$NON-NLS-1$
		packetWriter.getAgentController().sendUIMessageToDataProcessor(  
				intro + new String(base64.decode(name), "UTF8") + ", ignore=" + ignore, false);  //$NON-NLS-1$  //$NON-NLS-2$ 
		
	}
}
