/*
 * Message to the recorders, restricted to the WebGuiRecorder class, that carries one browser
 * instance identifier, returned unchanged by getBrowserId.
 */
package com.ibm.rational.test.rtw.webgui.recorder.message;

import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.util.Collections;

public class WebGuiBrowserInstanceMessage extends Message{ 

	private static final long serialVersionUID = 1L;

	private String browserInstanceId;
	
	public WebGuiBrowserInstanceMessage(String browserId) {
		// The recipient list names a single recorder class, so only that recorder is targeted.
		super(Message.Destination.RECORDERS, Collections.singletonList("com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"));
		browserInstanceId = browserId;
	}
	
	public String getPluginId() {
		return "com.ibm.rational.test.rtw.webgui.recorder";
	}
	
	public String getBrowserId() {
		return browserInstanceId;
	}

}
