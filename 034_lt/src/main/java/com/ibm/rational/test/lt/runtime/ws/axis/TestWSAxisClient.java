/*
 * A console harness that runs a WSAxisClientReceiver with itself as the context and prints every
 * received call description and control message to standard output. main builds an instance and
 * calls run, which starts the receiver thread and polls until that thread ends or stopped is set.
 * record prints the URL and operation, then, while showRecordedData is true, timestamps, target
 * service, headers, SOAP bodies and attachments through dump.
 */
package com.ibm.rational.test.lt.runtime.ws.axis;

import com.ibm.rational.test.lt.runtime.ws.data.WSAttachmentData;
import com.ibm.rational.test.lt.runtime.ws.data.WSAxisCallData;

import java.io.UnsupportedEncodingException;

public class TestWSAxisClient implements IWSAxisClientContext {
	
	/**
	 * When false, record prints only the URL and operation line of each call.
	 */
	private final boolean showRecordedData = true;
	
	private boolean stopped;
	
	@Override
	public int getReceiverPort() {
		// The receiver opens its server socket on this port, so the sending side has to connect
		// here.
		return 1092;
	}

	@Override
	public boolean isStopped() {
		// The receiver loop checks this on each pass; it is set to true only when starting the
		// receiver throws in run.
		return stopped;
	}

	@Override
	public void record(WSAxisCallData callData) {
		System.out.println(callData.getUrl() + " {" + callData.getOperationName() + "}");
		if (!showRecordedData) {
			return;
		}
		
		System.out.println("  " + callData.getTimestampEntering() + "/" + callData.getTimestampLeaving());
		System.out.println("  " + callData.getTargetService());
		
		System.out.println("  " + callData.getRequestHeaders());
		if (callData.getRequestSoap() != null) {
			try {
				System.out.println("  -> requestSoap.length=" + callData.getRequestSoap().length);
				// Bodies are decoded as UTF-8; this String constructor declares the checked
				// encoding exception, hence the catch.
				System.out.println("  [" + new String(callData.getRequestSoap(), "UTF-8") + "]");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("  null");
		}
		
		if (callData.getRequestAttachments() != null) {
			System.out.println("  " + callData.getRequestAttachments().length + " attachments:");
			for (int ii = 0; ii < callData.getRequestAttachments().length; ii++) {
				dump(callData.getRequestAttachments()[ii]);
			}
		}

		System.out.println(callData.getResponseHeaders());
		if (callData.getResponseSoap() != null) {
			try {
				System.out.println("  -> responseSoap.length=" + callData.getResponseSoap().length);
				System.out.println("  [" + new String(callData.getResponseSoap(), "UTF-8") + "]");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("  null");
		}
		
		if (callData.getResponseAttachments() != null) {
			System.out.println("  " + callData.getResponseAttachments().length + " attachments:");
			for (int ii = 0; ii < callData.getResponseAttachments().length; ii++) {
				dump(callData.getResponseAttachments()[ii]);
			}
		}

	}

	private void dump(WSAttachmentData data) {
		System.out.println("    content-id: " + data.getContentId());
		System.out.println("    content-type: " + data.getContentType());
		// Only the byte count of the attachment body is printed, not its content.
		System.out.println("    objectData.length: " + data.getObjectData().length);
		System.out.println("    otherAttachmentHeaders: " + data.getOtherAttachmentHeaders());
	}

	@Override
	public void sendTranslatableControlMessage(String msg) {
		System.out.println(msg);
	}

	@Override
	public void sendTranslatableControlMessage(String msg, String msgTranslationParameters) {
		System.out.println(msg + " " + msgTranslationParameters);
	}

	@Override
	public void sendDebugMessageToDataProcessor(String debugMsg) {
		System.out.println("DEBUG: " + debugMsg);
	}

	private void run() {
		WSAxisClientReceiver proxy = null;
		// Cleared before start so that the receiver's accept loop, which stops when isStopped is
		// true, can run.
		stopped = false;

		proxy = new WSAxisClientReceiver(this);
		try {
			proxy.start();
		} catch (Exception e) {
			// Setting this makes the wait loop below exit at once.
			stopped = true;
			sendTranslatableControlMessage("RPWF0066E_LAUNCH_AXIS_CLIENT_RECORDER_AGENT_ERROR", e.getMessage());
		}

		// Just wait for thread completion
		while ((!stopped) && (proxy.isAlive())) {
			try {
				// Polls four times a second; an interruption is ignored, so only the thread ending
				// or stopped ends the wait.
				Thread.sleep(250);
			} catch (InterruptedException e) {
				// Ignore
			}
		}
	}

	public static void main(String[] args) {
		TestWSAxisClient testClient = new TestWSAxisClient();
		testClient.run();
	}

}
