/*
 * Probe callbacks record Axis client web service calls and forward each successful one to a
 * recorder agent over a socket. _enterInvoke registers a fresh WSAxisCallData for the probed
 * object in a shared static Hashtable, _exitWriteToSocket adds the request headers, and
 * _exitInvoke fills in the URL, proxy and SSL settings, SOAP bodies and attachments. _exitInvoke
 * then serializes the record to the agent and waits for a boolean acknowledgment. Every exit of
 * _exitInvoke removes the registry entry, and problems are printed to System.err instead of being
 * thrown into the client call.
 */
package com.ibm.rational.test.lt.runtime.ws.axis;

import com.ibm.rational.test.lt.runtime.ws.data.WSAttachmentData;
import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.net.SocketFactory;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.attachments.AttachmentPart;

/**
 * All members are static, so one registry serves every thread of the client JVM. Hashtable
 * synchronizes each single get, put or remove, but not a sequence of them.
 */
public class WSProbes {
	private static final String PRODUCT_NAME = "IBM Rational SOA Tester"; 
	
	private static final String WARNING_PREFIX = PRODUCT_NAME + " - Warning: "; 
	
	/**
	 * These are read once, when the class loads, with defaults of localhost, port 1092 and 10000
	 * ms. Setting the properties after loading changes nothing.
	 */
	private static final String receiverHost = System.getProperty("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentHost", "localhost");
	private static final int receiverPort = Integer.getInteger("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentPort", 1092).intValue();
	private static final int timeout = Integer.getInteger("com.ibm.rational.test.lt.recorder.ws.axis.recorderAckTimeout", 10000).intValue();

	private static final String WEB_SERVICE_CALL_THROWING_AN_EXCEPTION = WARNING_PREFIX + "[RPWF1101] The web service call throws an exception, it is not recorded; here are the details: ";
	private static final String WEB_SERVICE_CALL_FAILED = WARNING_PREFIX + "[RPWF1102] The web service call failed, it is not recorded; status message is: ";
	
	private static final String NACK_WARNING = WARNING_PREFIX + "[RPWF1111] The recorder agent has sent a nack; this web service call is probably not recorded"; 
	/**
	 * These messages embed receiverPort, timeout and receiverHost, so they must stay declared
	 * after those fields; static initializers run in text order.
	 */
	private static final String RECORDER_STOPPED_WARNING = WARNING_PREFIX + "[RPWF1112] The recorder agent is not currently listening on port " + receiverPort + "; already stopped?"; 
	private static final String RECORDER_TIMEOUT_WARNING = WARNING_PREFIX + "[RPWF1113] The recorder agent failed to send an acknowledgment in " + timeout + " milliseconds"; 
	private static final String RECORDER_HOST_UNREACHABLE_WARNING = WARNING_PREFIX + "[RPWF1114] The recorder agent cannot be reached on host " + receiverHost; 

	private static final String EXCEPTION_OCCURRED = WARNING_PREFIX + "[RPWF1121] An exception occurred during the recording of an Axis client call; this call is not recorded\nHere is the stack trace:";
	
	private static final String WEB_SERVICE_MESSAGE_CONTEXT_ALREADY_IN_USE = WARNING_PREFIX + "[RPWF1131] This Axis MessageContext instance is already in use; think time may be wrong for it"; 
	private static final String WEB_SERVICE_MESSAGE_CONTEXT_NOT_REGISTERED = WARNING_PREFIX + "[RPWF1132] This Axis MessageContext instance is not registered by the recorder system; think time may be wrong for it"; 

	/**
	 * Content-Id and Content-Type are stored separately for each attachment. Excluding them here
	 * keeps them out of the string of other headers.
	 */
	private static final String FOR_NON_MATCHING_MIME_HEADERS[] = new String[]{"Content-Id", "Content-Type"}; /* default mime headers are ignored */

	/**
	 * Keys under which the Axis HTTP transport stores the response status in the MessageContext.
	 */
	private static final String HTTP_STATUS_CODE_PROPERTY = "transport.http.statusCode";
	private static final String HTTP_STATUS_MESSAGE_PROPERTY = "transport.http.statusMessage";

	private static final String COLON = ":";
	private static final String SPACE = " ";
	/**
	 * Ends each "Name: value" line that createKeyValuePairs builds.
	 */
	private static final String EOL_MARKER = "\r\n"; // CRLF


	private static final String HTTPS_PROTOCOL = "https"; /* HTTPS support */

	private static final String HTTP_PROXY_HOST_SYSTEM_PROPERTY = "http.proxyHost";
	private static final String HTTP_PROXY_PORT_SYSTEM_PROPERTY = "http.proxyPort";
	private static final String HTTPS_PROXY_HOST_SYSTEM_PROPERTY = "https.proxyHost";
	private static final String HTTPS_PROXY_PORT_SYSTEM_PROPERTY = "https.proxyPort";
	private static final String SSL_TRUST_STORE_SYSTEM_PROPERTY = "javax.net.ssl.trustStore";
	private static final String SSL_TRUST_STORE_PASSWORD_SYSTEM_PROPERTY = "javax.net.ssl.trustStorePassword";		
	private static final String SSL_KEY_STORE_SYSTEM_PROPERTY = "javax.net.ssl.keyStore";
	private static final String SSL_KEY_STORE_PASSWORD_SYSTEM_PROPERTY = "javax.net.ssl.keyStorePassword";		


	// Axis MessageContext instance to data
	private static Map<Object,WSAxisCallData> messageContextToCallData = new Hashtable<Object,WSAxisCallData>();

	/**
	 * thisObject: the instance the probed call is made on
	 */
	public static void _enterInvoke(Object thisObject) {

		// A second enter for the same object before its exit only warns. The put below replaces
		// the earlier record, so its entry timestamp is lost.
		if (messageContextToCallData.get(thisObject) != null){ System.err.println(WEB_SERVICE_MESSAGE_CONTEXT_ALREADY_IN_USE);};

		WSAxisCallData axisCallData = new WSAxisCallData();
		messageContextToCallData.put(thisObject, axisCallData);

		// Paired with the leaving timestamp that _exitInvoke sets, so the two bracket the whole
		// invoke.
		axisCallData.setTimestampEntering(System.currentTimeMillis());
	}


	/**
	 *
	 * exception: the throwable object occurred during the web service call if any
	 */
	public static void _exitWriteToSocket(Object exception, Object thisObject, final Object[] parameterValues) {
		// A failed write leaves the request headers unset. The registry entry stays until
		// _exitInvoke removes it.
		if (exception != null) { return; } // not interested

		WSAxisCallData callData = messageContextToCallData.get(thisObject);

		if (callData == null) { /* this Axis agent instance has not been found in the callData registry; might be the sign of unexpected behavior */
			System.err.println(WEB_SERVICE_MESSAGE_CONTEXT_NOT_REGISTERED);
		} else {
			// The fourth argument of the probed method must be a StringBuffer; otherwise the cast
			// throws ClassCastException into the probe.
			callData.setRequestHeaders(((StringBuffer) parameterValues[3]).toString());
		}
	}

	/**
	 * 
	 * exception: the throwable object occurred during the web service call if any
	 */
	public static void _exitInvoke(Object exception, Object thisObject, final Object[] parameterValues) {
		// Taken first, so that socket setup and serialization are not counted in the call's
		// duration.
		long timestampLeaving = System.currentTimeMillis();
		WSAxisCallData callData = null;

		// A non-Throwable value is dropped without a message, but the entry is still removed so
		// that the next call on this object starts clean.
		if(exception != null) {
			/* warn the user that the web service call is not recorded */
			if (exception instanceof Throwable){
				Throwable t = (Throwable) exception;
				System.err.println(WEB_SERVICE_CALL_THROWING_AN_EXCEPTION);
				t.printStackTrace();
			}
			messageContextToCallData.remove(thisObject);
			return;
		};

		// The first argument of the probed method must be the MessageContext of the call.
		final MessageContext mc = (MessageContext) parameterValues[0];
		Object statusCode = mc.getProperty(HTTP_STATUS_CODE_PROPERTY);

		// Only an Integer equal to 200 gets recorded. A 500, a missing status or the String "200"
		// are all rejected, and the value's class is printed to help tell these cases apart.
		if (statusCode == null || !(statusCode instanceof Integer) || ((Integer)statusCode).intValue() != 200) {
			/* warn the user that the web service call has not been recorded */
			System.err.println(WEB_SERVICE_CALL_FAILED
					+ mc.getProperty(HTTP_STATUS_MESSAGE_PROPERTY)
					+ " status code is: " +
					statusCode + " " + (statusCode != null ? statusCode.getClass().toString() : ""));
			messageContextToCallData.remove(thisObject);
			return;
		}

		Socket toReceiverSocket = null;
		try {
			SocketFactory factory = SocketFactory.getDefault();
			// The socket is opened inside the try, so a failed connection still reaches the
			// finally block that removes the registry entry.
			toReceiverSocket = factory.createSocket(receiverHost, receiverPort);
			callData = messageContextToCallData.get(thisObject);

			if (callData == null) { /* this Axis agent instance has not been found in the callData registry; might be the sign of unexpected behavior */
				System.err.println(WEB_SERVICE_MESSAGE_CONTEXT_NOT_REGISTERED);
				// An unregistered call is still sent, but with a new record that has no entry or
				// leaving timestamp.
				callData = new WSAxisCallData();
			} else {
				messageContextToCallData.remove(thisObject);
				callData.setTimestampLeaving(timestampLeaving); /* set only if the agent instance has been found/registered */
			}

			callData.setUrl(mc.getStrProp(mc.TRANS_URL));
			callData.setOperationName(mc.getOperation().getName());
			callData.setTargetService(mc.getTargetService());

			if (callData.getUrl().startsWith(WSProbes.HTTPS_PROTOCOL)){ /* this is a https url */
				callData.setProxyHost(System.getProperty(HTTPS_PROXY_HOST_SYSTEM_PROPERTY));
				// Integer.getInteger yields the default 0 when the property is unset or is not a
				// number.
				callData.setProxyPort(Integer.getInteger(HTTPS_PROXY_PORT_SYSTEM_PROPERTY, new Integer(0)).intValue());
				callData.setSSLTrustStorePath(System.getProperty(SSL_TRUST_STORE_SYSTEM_PROPERTY));
				callData.setSSLTrustStorePassword(System.getProperty(SSL_TRUST_STORE_PASSWORD_SYSTEM_PROPERTY));
				callData.setSSLClientKeyStorePath(System.getProperty(SSL_KEY_STORE_SYSTEM_PROPERTY));
				callData.setSSLClientKeyStorePassword(System.getProperty(SSL_KEY_STORE_PASSWORD_SYSTEM_PROPERTY));
			} else {
				callData.setProxyHost(System.getProperty(HTTP_PROXY_HOST_SYSTEM_PROPERTY));
				callData.setProxyPort(Integer.getInteger(HTTP_PROXY_PORT_SYSTEM_PROPERTY, new Integer(0)).intValue());
			}
			
			MimeHeaders mimeHeaders = mc.getRequestMessage().getMimeHeaders();
			// Request headers are not rebuilt from MIME headers here; they come from the
			// StringBuffer captured in _exitWriteToSocket.
			callData.setRequestSoap(mc.getRequestMessage().getSOAPPartAsBytes());
			callData.setRequestAttachments(buildAttachmentDatas(mc.getRequestMessage()));

			mimeHeaders = mc.getResponseMessage().getMimeHeaders();
			// Headers are flattened to text, for example "Content-Type: text/xml\r\n"; if there
			// are none, the value is null.
			callData.setResponseHeaders(mimeHeaders == null ? null : createKeyValuePairs(mimeHeaders.getAllHeaders()));
			callData.setResponseSoap(mc.getResponseMessage().getSOAPPartAsBytes());
			callData.setResponseAttachments(buildAttachmentDatas(mc.getResponseMessage()));

			// sending to the SOATester agent
			ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(toReceiverSocket.getOutputStream()));
			// The stream is buffered, so flush is required. Without it the agent might never get
			// the record while this side blocks waiting for the acknowledgment.
			oos.writeObject(callData);
			oos.flush();

			// listening for acknowledgment, as a boolean
			toReceiverSocket.setSoTimeout(timeout); // set acknowledgment timeout
			// The ObjectInputStream constructor reads a stream header, so the agent must reply
			// through an ObjectOutputStream. The timeout set above applies to that header and to
			// readBoolean.
			ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(toReceiverSocket.getInputStream()));
			boolean ack = ois.readBoolean();
			if (!ack) { /* warn the user that the web service call has not been recorded */
				System.err.println(NACK_WARNING);
			}
		} catch (UnknownHostException e) {
			/* Can't contact recorder, warn the user */
			System.err.println(RECORDER_HOST_UNREACHABLE_WARNING);
		} catch (ConnectException e) {
			/* Recorder not listening, warn the user */
			System.err.println(RECORDER_STOPPED_WARNING);
		} catch (SocketTimeoutException e) {
			// Raised when no reply arrives within timeout milliseconds of a read.
			System.err.println(RECORDER_TIMEOUT_WARNING);
		} catch (Exception e) {
			// we really don't want an exception to interfere with client web service calls
			/* warn the user that the web service call has not been recorded */
			System.err.println(EXCEPTION_OCCURRED);
			// Catching every Exception keeps recording failures from reaching the client code.
			e.printStackTrace(); /* to diagnose the problem */
		} finally {
			// This also covers failures thrown before the earlier remove ran; removing a key that
			// is already gone just returns null.
			messageContextToCallData.remove(thisObject);

			// close the socket

			if (toReceiverSocket != null) {
				try {
					// Closing the socket also closes the streams wrapped around it.
					toReceiverSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	
	/**
	 * Returns one WSAttachmentData per attachment, in iterator order, or null rather than an empty
	 * array when the message has none.
	 */
	private static WSAttachmentData[] buildAttachmentDatas(Message theMessage) throws AxisFault, Exception, IOException, UnsupportedEncodingException, SOAPException
	{
		int attachmentCount = theMessage.countAttachments();
		int i = 0;
		WSAttachmentData[] ret = null;
		if (attachmentCount == 0) {
			return null;
		}
		
		// The array is sized from countAttachments, and the loop below fills one slot per element
		// that the iterator returns.
		ret = new WSAttachmentData[attachmentCount];
		
		Iterator iterator = theMessage.getAttachments();
	
		while (iterator.hasNext()) {
			AttachmentPart attachmentPart = (AttachmentPart)iterator.next();
			
			ret[i] = new WSAttachmentData();
		
			ret[i].setContentId(attachmentPart.getContentId());
			ret[i].setContentType(attachmentPart.getContentType());
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try 
			{
				// If the copy fails, the trace is printed and whatever bytes were written so far,
				// possibly none, become the attachment data.
				attachmentPart.getDataHandler().writeTo(baos);
			} 
			catch (IOException e) 
			{				
				e.printStackTrace();
			}
			finally
			{
				baos.close();
			}
			
			ret[i].setObjectData(baos.toByteArray());	
			
			Iterator nonMatchingMimeHeaders = attachmentPart.getNonMatchingMimeHeaders(WSProbes.FOR_NON_MATCHING_MIME_HEADERS);
			ret[i].setOtherAttachmentHeaders(nonMatchingMimeHeaders == null ? null : createKeyValuePairs(nonMatchingMimeHeaders));
			
			i++;
		}
		
		return ret;
	}
	


	/**
	 * Joins MIME headers into "Name: value\r\n" lines. For example, headers Content-Type=text/xml
	 * and SOAPAction=x give "Content-Type: text/xml\r\nSOAPAction: x\r\n".
	 */
	private static String createKeyValuePairs(Iterator it) {
		StringBuffer sb = new StringBuffer ();
		MimeHeader mimeheader;

		while (it.hasNext()) {
			mimeheader = (MimeHeader) it.next();
			sb.append(mimeheader.getName());
			sb.append(COLON);
			sb.append(SPACE);
			sb.append(mimeheader.getValue());
			sb.append(EOL_MARKER);
		}
		
		// An iterator with no elements yields null rather than an empty string, so callers store
		// null for "no headers".
		if (sb.length() > 0) {
			return sb.toString();
		} else {
			return null;
		}
	}

}
