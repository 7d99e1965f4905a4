/*
 * Data-free message for the WebGuiRecorder recorder; its class is the only information it conveys.
 */
package com.ibm.rational.test.rtw.webgui.recorder.message;

import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.util.Collections;

public class WebGuiUnloadMessages extends Message {
	
	/**
	 * Targets the recorders, with WebGuiRecorder as the sole listed class.
	 */
	public WebGuiUnloadMessages() {
		super(Message.Destination.RECORDERS, Collections.singletonList("com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"));
	}

	private static final long serialVersionUID = -606329570275157745L;

	@Override
	public String getPluginId() {
		return "com.ibm.rational.test.rtw.webgui.recorder";
	}

}
