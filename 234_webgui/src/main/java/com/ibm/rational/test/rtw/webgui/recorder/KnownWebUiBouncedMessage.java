/*
 * Answers a proxied browser request without forwarding it. createRequestDataOutputStream collects
 * the request body in memory, and sendResponse turns the service's "no task" answer for the client
 * task given at construction into JSON and writes it as a complete HTTP/1.1 200 response.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.BooleanResponses;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.streams.ByteArrayXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;
import com.ibm.rational.test.rtw.webgui.service.impl.WebGuiRecorderServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class KnownWebUiBouncedMessage implements IBouncedMessage {
	
	private String clientTask;
	
	private ByteArrayXOutputStream requestContents;

	public KnownWebUiBouncedMessage(String task) {
		clientTask = task;
	}

	@Override
	public IXOutputStream createRequestDataOutputStream() {
		// Each call replaces the previous buffer with a fresh in-memory one.
		requestContents = new ByteArrayXOutputStream(new ByteArrayOutputStream());
		return requestContents;
	}

	@Override
	public void sendResponse(OutputStream browserSocketOutputStream) throws IOException {
		//
		// 1- Send out the answer to the browser
		//
		BooleanResponses bRs = WebGuiRecorderServiceImpl.noTaskForClient(clientTask);
		try {
			StringBuilder sb = new StringBuilder();
			// HTTP header
			sb.append("HTTP/1.1 200 OK\r\n"); //$NON-NLS-1$
			sb.append("Content-Type: text/json;charset=UTF-8\r\n"); //$NON-NLS-1$
			sb.append("Content-Length: "); //$NON-NLS-1$
			String json = JSONUtils.toJson(bRs);
			// Content-Length counts UTF-8 bytes, not characters; for example, {"a":"é"} is 9
			// characters but 10 bytes, so using json.length() would cut the body short.
			sb.append(json.getBytes(Charset.forName("UTF-8")).length); //$NON-NLS-1$
			sb.append("\r\n"); //$NON-NLS-1$
			// Start of JSon answer
			sb.append("\r\n"); //$NON-NLS-1$
			sb.append(json);
			byte b[] = sb.toString().getBytes(Charset.forName("UTF-8")); //$NON-NLS-1$
			browserSocketOutputStream.write(b);
			browserSocketOutputStream.flush();
		} catch (Exception e) {
			// Failures while building or writing the response are logged at severity 69 rather
			// than propagated, so the caller does not see them.
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
 				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0012E_RECORDER_ACTIONEXCEPTION1", 69, e); //$NON-NLS-1$
			}
		}
	}

}
