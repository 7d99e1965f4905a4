package com.ibm.rational.test.lt.sdksamples.testgen.socket;

import com.ibm.icu.util.StringTokenizer;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketFactory;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.trace.ConnectionMsg;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.RecorderMsg;
import com.ibm.rational.test.lt.trace.UDClassDefMsg;
import com.ibm.rational.test.lt.trace.UDMethodDefMsg;
import com.ibm.rational.test.lt.trace.UDMethodEntryMsg;
import com.ibm.rational.test.lt.trace.UDMethodExitMsg;
import com.ibm.rational.test.lt.trace.UDMethodInvocationMsg;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Test Generation Protocol Handler Class
 *
 */
public class ProtocolHandler implements IC2ProtocolHandler {
	private LTTest ltTest = null;
	// Message list
	private ArrayList msgList = null;
	private ArrayList udClassList = null;
	private ArrayList udMethodList = null;


	/**
	 * Initialize the Test Generator
	 * @throws C2InitializationException
	 */
	public void init()
	throws C2InitializationException {
		// Allocate an array list
		msgList = new ArrayList();

		// Allocate a UD Class list
		udClassList = new ArrayList();

		// Allocate a UD Method list
		udMethodList = new ArrayList();

	}

	/**
	 * Process the message
	 * @param msg
	 * @return Whether the message is supported by this handler
	 * @throws C2TestgenException
	 */
	public IC2ProtocolHandler.LoadResponse load(Msg msg) throws C2TestgenException {
		// Ensure this message is from our recorder
		if (isFromOurRecorder(msg) == false) {
			// Messages whose protocol, vendor or version differ are declined, leaving them for
			// other handlers.
			return IC2ProtocolHandler.LoadResponse.DO_NOT_SUPPORT;
		}

		// Process the message
		if (msg instanceof RecorderMsg) {
			// Recorder, method entry and method exit messages are declined even when they come
			// from this recorder.
			return IC2ProtocolHandler.LoadResponse.DO_NOT_SUPPORT;
		} else if (msg instanceof ConnectionMsg) {
			// Connection, payload and invocation messages share one list so that their relative
			// order is kept for process.
			return processConnectionMsg(msg);
		} else if (msg instanceof PayloadMsg) {
			return processPayloadMsg(msg);
		} else if (msg instanceof UDClassDefMsg) {
			return processUDClassDefMsg(msg);
		} else if (msg instanceof UDMethodDefMsg) {
			// Method definitions are kept apart and looked up by ID during process, so an
			// invocation can resolve a definition stored in this list.
			return processUDMethodDefMsg(msg);
		} else if (msg instanceof UDMethodEntryMsg) {
			return IC2ProtocolHandler.LoadResponse.DO_NOT_SUPPORT;
		} else if (msg instanceof UDMethodExitMsg) {
			return IC2ProtocolHandler.LoadResponse.DO_NOT_SUPPORT;
		} else if (msg instanceof UDMethodInvocationMsg) {
			return processMethodInvocationMsg(msg);
		} else {
			return IC2ProtocolHandler.LoadResponse.DO_NOT_SUPPORT;
		}
	}

	/**
	 * Process connection message
	 * @param msg
	 * @return LoadResponse
	 */
	private IC2ProtocolHandler.LoadResponse processConnectionMsg(Msg msg) {
		// Add the message to the msg list
		msgList.add(msg);

		// Return
		return IC2ProtocolHandler.LoadResponse.SUPPORT_EXCLUSIVE;
	}

	/**
	 * Process the payload message
	 * @param msg
	 * @return LoadResponse
	 */
	private IC2ProtocolHandler.LoadResponse processPayloadMsg(Msg msg) {
		// Add the message to the msg list
		msgList.add(msg);

		// Return
		return IC2ProtocolHandler.LoadResponse.SUPPORT_EXCLUSIVE;
	}

	/**
	 * Process the UDClassDef message
	 * @param msg
	 * @return LoadResponse
	 */
	private IC2ProtocolHandler.LoadResponse processUDClassDefMsg(Msg msg) {
		// Add the message to the UD class list
		udClassList.add(msg);

		// Return
		return IC2ProtocolHandler.LoadResponse.SUPPORT_EXCLUSIVE;
	}

	/**
	 * Process the UDMethodDef message
	 * @param msg
	 * @return LoadResponse
	 */
	private IC2ProtocolHandler.LoadResponse processUDMethodDefMsg(Msg msg) {
		// Add the message to the UD method list
		udMethodList.add(msg);

		// Return
		return IC2ProtocolHandler.LoadResponse.SUPPORT_EXCLUSIVE;
	}

	/**
	 * Process the UDMethodInvocation message
	 * @param msg
	 * @return LoadResponse
	 */
	private IC2ProtocolHandler.LoadResponse processMethodInvocationMsg(Msg msg) {
		// Add the message to the msg list
		msgList.add(msg);

		// Return
		return IC2ProtocolHandler.LoadResponse.SUPPORT_EXCLUSIVE;
	}

	/**
	 * Determine if this message is from the recorder
	 * @param msg
	 * @return true if protocol, vendor and version match our recorder
	 */
	private boolean isFromOurRecorder(Msg msg) {
		// Ensure this message is from our recorder
		if (msg.getProtocol().equalsIgnoreCase("socket") == false) {
			return false;
		}
		if (msg.getVendor().equalsIgnoreCase("com.ibm.rational.test.lt.sdksamples") == false) {
			return false;
		}
		// The version must match exactly, apart from case. Messages from any other version are
		// declined.
		if (msg.getVersion().equalsIgnoreCase("6.1.2.0") == false) {
			return false;
		}

		return true; // Its from our recorder
	}

	/**
	 * Process
	 * @param ltTest
	 * @throws C2TestgenException
	 */
	public void process(LTTest ltTest) throws C2TestgenException {

		SocketConnect socketConnect;
		SocketSend socketSend;
		SocketRecv socketRecv;

		// For each msg in the list
		Iterator i = msgList.iterator();
		// Elements are added to the test in the order the messages were loaded, so connects,
		// sends, receives and closes keep their recorded sequence.
		while (i.hasNext()) {
			// Cast the msg to correct type
			Msg msg = (Msg)i.next();

			// Process the message
			if (msg instanceof ConnectionMsg) {
				ConnectionMsg cmsg = (ConnectionMsg)msg;
				// Type 1 opens a connection and type 3 closes it. Any other connection type adds
				// nothing to the test.
				if (cmsg.getType() == 1) {
					// Create a SOCKET SocketConnect
					socketConnect = SocketFactory.eINSTANCE.createSocketConnect();
					socketConnect.setConnection(cmsg.getConnectionNumber());
					String s = cmsg.getString();
					String sHost = getToken(s,"servername");
					String sPort = getToken(s,"port");
					// A missing token gives null here, and Integer.parseInt then throws
					// NumberFormatException, which ends process.
					int iPort = (Integer.parseInt(sPort));
					String sInetAddr = getToken(s,"clientInetAddress");
					String sLocalPort = getToken(s,"clientPort");
					int iLocalPort = (Integer.parseInt(sLocalPort));
					socketConnect.setHost(sHost);
					socketConnect.setPort(iPort);
					socketConnect.setInetAddr(sInetAddr);
					socketConnect.setLocalPort(iLocalPort);
					socketConnect.setTimestamp(cmsg.getTimestamp());
					ltTest.getElements().add(socketConnect);
				} else if (cmsg.getType() == 3) {
					// Add the disconnector
					SocketClose socketClose = SocketFactory.eINSTANCE.createSocketClose();
					socketClose.setConnection(cmsg.getConnectionNumber());
					socketClose.setTimestamp(cmsg.getTimestamp());
					ltTest.getElements().add(socketClose);
				}
			} else if (msg instanceof PayloadMsg) {
				PayloadMsg pmsg = (PayloadMsg)msg;
				if (pmsg.getType() == 1) {
					// Add the data sender
					socketSend = SocketFactory.eINSTANCE.createSocketSend();
					socketSend.setConnection(pmsg.getConnectionNumber());
					byte[] ba = pmsg.getBytes();
					// Payload may contain binary characters
					String payload = new String(getASCIIFYEncodedByteArray(0,ba,ba.length));
					socketSend.setPayload(payload);
					socketSend.setTimestamp(msg.getTimestamp());
					ltTest.getElements().add(socketSend);
				} else if (pmsg.getType() == 2) {
					// Add the data receiver
					socketRecv = SocketFactory.eINSTANCE.createSocketRecv();
					socketRecv.setConnection(pmsg.getConnectionNumber());
					byte[] ba = pmsg.getBytes();
					// Payload may contain binary characters
					String payload = new String(getASCIIFYEncodedByteArray(0,ba,ba.length));
					socketRecv.setPayload(payload);
					socketRecv.setTimestamp(msg.getTimestamp());
					ltTest.getElements().add(socketRecv);
				} else {
					// Any payload type other than 1 (send) or 2 (receive) stops the whole test
					// generation.
					throw new C2TestgenException("Unexpected Payload type encountered");
				}
			} else if (msg instanceof UDMethodInvocationMsg) {
				UDMethodInvocationMsg mimmsg = (UDMethodInvocationMsg)msg;
				// Invocation messages only produce console output and add nothing to the test. Any
				// failure here is printed and skipped so generation goes on.
				try {
					// Get the method def
					UDMethodDefMsg methodDef = getMethodDef(mimmsg.getMethodDefID());

					// Process the method def
					if (methodDef != null) {
						// Print the message
						String methodname = methodDef.getName();
						System.out.print("\nMethod '" + methodname + "' invoked\n");

						// Print all the parms
						String[] parmNames = methodDef.getParameterNames();

						// The number of parameters printed comes from the method definition, not
						// from the invocation.
						for (int pctr = 0; pctr < parmNames.length; pctr++) {
							// Print each parm
							String parmValue = mimmsg.getParameterString(pctr);
							System.out.print("...Parm '" + parmNames[pctr] + "' contains '" + parmValue + "'\n");
						}
					}
				} catch (Exception e) {
					// Absorb the exception - Let the process of generating
					// a test continue
					e.printStackTrace();
				}
			} // End if
		} // End while
	}

	/**
	 * Get the method definition for a particular method invocation
	 * @param methodDefID
	 * @return UDMethodDefMsg
	 */
	private UDMethodDefMsg getMethodDef(int methodDefID) {
		// For each msg in the list
		UDMethodDefMsg methodDef = null;
		Iterator i = udMethodList.iterator();
		while (i.hasNext()) {
			methodDef = (UDMethodDefMsg)i.next();
			// Linear search by ID. If several definitions share an ID, the first one loaded is
			// used.
			if (methodDef.getID() == methodDefID) return methodDef;
		} // End while
		return null;
	}

	/**
	 * Figure out what the value is for a token
	 * @param String source
	 * @param String target
	 * @return String
	 */
	private String getToken(String source, String target) {
		// The source is a list of name=value pairs separated by ';', such as
		// "servername=h;port=80". Names match case-insensitively and the first match wins. Null is
		// returned when the name is absent.
		String token = null;
		// Create a tokenizer on the source with ; being the delimiter
		StringTokenizer mainTokenizer = new StringTokenizer(source,";");
		while (mainTokenizer.hasMoreTokens()) {
			String tok = mainTokenizer.nextToken().trim();
			// Split the name=value pair
			String[] sarray = tok.split("=");
			// Only the text between the first and second '=' is returned. A matched pair with
			// nothing after '=' has no second element and throws ArrayIndexOutOfBoundsException.
			if (sarray[0].equalsIgnoreCase(target)) {
				// Return the value part of the string
				token = sarray[1];
				break;
			}
		}
		return token;
	}

	/**
	 * Encode bytes so that they are ASCII printable. Any byte that needs encoding is
	 * written as two hex characters (0-9, A-F). A back quote ` marks the start of an
	 * encoded run and another back quote marks its end.
	 * @param iContentStart The starting point in the buffer to begin the encoding
	 * @param buffer Actual bytes received from socket layer
	 * @param bufLength The buffer length
	 * @return Encoded byte array
	 */
	private byte[] getASCIIFYEncodedByteArray(int iContentStart, byte[] buffer, int bufLength) {
		int iLoc = 0;
		boolean bEncoded = false;
		boolean bNeedsEncoding = false;

		byte[] asciiRef = {(byte) '0', (byte) '1',
				(byte) '2', (byte) '3',
				(byte) '4', (byte) '5',
				(byte) '6', (byte) '7',
				(byte) '8', (byte) '9',
				(byte) 'A', (byte) 'B',
				(byte) 'C', (byte) 'D',
				(byte) 'E', (byte) 'F'};


		// Allocate larger buffer for maximum growth
		int iLen = bufLength - iContentStart;
		// Worst case each input byte becomes two hex characters, plus the opening and closing back
		// quotes.
		byte[] encodedBuf = new byte[iLen * 2 + 2];
		byte[] bs = new byte[iLen];

		try {
			// Process all the bytes
			for (int iLoop=iContentStart;iLoop < bufLength; iLoop++) {
				byte b1 = buffer[iLoop];
				// Check whether the particular char needs encoding
				bNeedsEncoding = isByteBinary(b1);

				// While inside an encoded run, keep encoding a single printable
				// byte if the byte after it needs encoding as well
				if (bEncoded==true && bNeedsEncoding==false && iLoop+1 < iLen) {
					// Inside a run, a single printable byte followed by another byte that needs
					// encoding stays in the run. For example, bytes 0x00 'x' 0x01 become `007801`
					// instead of `00`x`01`.
					bNeedsEncoding = isByteBinary(buffer[iLoop+1]);
				}

				if (bNeedsEncoding) {
					// Tag that encoding has started if this is first time in
					if (bEncoded==false) {
						encodedBuf[iLoc] = (byte) '`';
						iLoc++;
					} // endIf

					// CASE #1
					// Yes this char needs encoding
					// Split the byte into two (2) nibbles
					int i = b1;
					// Java bytes are signed, so a negative byte is first mapped to 0..255. For
					// example, byte -1 becomes 255, whose high nibble 15 gives 'F'. The whole byte
					// encodes as "FF".
					if (i < 0) i += 256;
					i = i >> 4;
					if ((i < 0) || (i > 15)) i = 0;
					encodedBuf[iLoc] = asciiRef[i];
					iLoc++;
					// Masking takes the low nibble directly from the signed byte. For example,
					// 0x0D gives 13, which is 'D', so 0x0D encodes as "0D".
					i = b1 & 0x0F;
					if ((i < 0) || (i > 15)) i = 0;
					encodedBuf[iLoc] = asciiRef[i];
					iLoc++;
					bEncoded = true;
				} else {
					if (bEncoded==true) {
						// Tag that encoding has ended
						encodedBuf[iLoc] = (byte) '`';
						iLoc++;
						bEncoded = false;
					} // endIf

					// CASE #2
					// No this char does not need encoding - Copy it into new buffer
					encodedBuf[iLoc] = buffer[iLoop];
					iLoc++;
				} // endIf

				if (encodedBuf[iLoc-1] < 0x00) {
				}
			} // endFor

			// A run still open after the last byte is closed here, so back quotes always come in
			// pairs.
			if (bEncoded==true) {
				// Tag that encoding has ended
				encodedBuf[iLoc] = (byte) '`';
				iLoc++;
			} // endIf
		} catch (Exception e) {
			// On an exception, the bytes encoded up to that point are still copied out and
			// returned.
			e.printStackTrace();
		}


		// Create the encoded return buffer
		// This will be just large enough to hold the encoded data
		// Not the worse case buffer
		// ---------------------------------------------
		byte[] encodedBufFinal = new byte[iLoc];
		System.arraycopy(encodedBuf,0,encodedBufFinal,0,iLoc);

		return encodedBufFinal;
	}

    /**
     * Check if a particular char needs encoding or not in the ASCII translated
     * version of the message
     * @param b Char to check
     * @return true if the char needs encoding
     */
    private boolean isByteBinary(byte b) {
        boolean bRet = false;

        // Bytes are signed, so 0x80..0xFF are negative and are caught by the b < 0x20 test. b >
        // 0x7e only catches 0x7f. Tab and newline are never encoded, but carriage return is.
        if (b == (byte) ']')
        {
            // Special case: ] is always encoded
            bRet = true;
        }
		else if (((b < 0x20) || (b > 0x7e) || (b == (byte) '`'))
				&& (b != 0x0a) && (b != 0x09) && (b != (byte) ']'))
		{
			// This bytes is out of the range we can send across printably
			// OR it is the back quote itself which would need to be escaped
			bRet = true;
		}
        return bRet;
    }

	/**
	 * Complete
	 */
	public void complete() throws C2TestgenException {
		// After complete or terminate the lists are null, so init must run again before load or
		// process is called.
		msgList = null;
		udClassList = null;
		udMethodList = null;
		ltTest = null;
	}

	/**
	 * Terminate
	 */
	public void terminate() throws C2TestgenException {
		msgList = null;
		udClassList = null;
		udMethodList = null;
		ltTest = null;
	}
}
