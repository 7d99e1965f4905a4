/*
 * Message to the WebGuiRecorder recorder with no data of its own, so its class alone distinguishes
 * it.
 */
package com.ibm.rational.test.rtw.webgui.recorder.message;

import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.util.Collections;

public class WebGuiSnapshotMessage extends Message{

	private static final long serialVersionUID = 1L;

	@Override
	public String getPluginId() {
		return "com.ibm.rational.test.rtw.webgui.recorder";
	}
	
	/**
	 * Routes to the recorders, naming only the WebGuiRecorder class.
	 */
	public WebGuiSnapshotMessage() {
		super(Message.Destination.RECORDERS, Collections.singletonList("com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"));
	}
}
