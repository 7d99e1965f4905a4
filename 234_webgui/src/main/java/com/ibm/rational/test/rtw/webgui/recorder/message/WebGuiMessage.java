/*
 * Message for the WebGuiRecorder recorder that bundles a JSON event string with the host URL,
 * application context and timestamp given at construction. An optional image byte array can be
 * attached afterwards through setImage. The "protocol" field is read from the JSON only when
 * getAppProtocol is first called.
 */
package com.ibm.rational.test.rtw.webgui.recorder.message;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;

public class WebGuiMessage extends Message {

	private static final long serialVersionUID = 499071941007861861L;
	private String hostUrl;
	private String appContext;
	private final String jsonString;
	/**
	 * Stays null unless setImage is called; getImageByte returns the array reference as stored.
	 */
	private byte image[] = null;
	/**
	 * Cache for getAppProtocol; null means not parsed yet or no protocol in the JSON.
	 */
	private String appProtocol = null;
	private long timestamp;
	
	public WebGuiMessage(String jsonStr, String hUrl, String appCntxt, long timestamp) {
		super(Message.Destination.RECORDERS, Collections.singletonList("com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"));
		jsonString = jsonStr;
		hostUrl = hUrl;
		appContext = appCntxt;
		this.timestamp = timestamp;
	}

	public String getJSonString() {
		return jsonString;
	}

	public byte[] getImageByte() {
		return image;
	}

	public void setImage(byte[] byt) {
		image = byt;
	}

	@Override
	public String getPluginId() {
		return "com.ibm.rational.test.rtw.webgui.recorder";
	}
	
	public String getHost() {
		return hostUrl;
	}
	
	public String getAppContext() {
		return appContext;
	}
	
	public String getAppProtocol() {
		// Parsing repeats on every call while the cached value is null, including when the JSON
		// has no "protocol" key.
		if (appProtocol == null) {
			try {
				JSONObject obj = JSONObject.parse(new StringReader(jsonString));
				// A value that is not a String throws ClassCastException, which this catch does
				// not handle.
				appProtocol = (String) obj.get("protocol");
			} catch (IOException e) {
				// Logs with level 69 only if the logger would emit at that level; appProtocol then
				// stays null.
				if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
					PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0027E_RECORDER_WEBGUIPORTEXCEPTION", 69, e);
				}
			}
		}
		return appProtocol;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

}
