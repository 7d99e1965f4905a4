/*
 * Wraps a raw JSON string in a message addressed to the recorders, restricted to the
 * WebGuiRecorder class, and reads the "timestamp" value from that JSON only when asked. Once a
 * timestamp is found or substituted, it is cached in the instance.
 */
package com.ibm.rational.test.rtw.webgui.recorder.message;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.team.json.JSONObject;

import java.io.StringReader;
import java.util.Collections;

public class AppCloseMessage extends Message {

	private static final long serialVersionUID = 1L;
	private String jString;
	private long timeStamp = -1;

	public AppCloseMessage(String jsonString) {
		super(Message.Destination.RECORDERS, Collections.singletonList("com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder"));
		jString = jsonString;
	}

	@Override
	public String getPluginId() {
		return "com.ibm.rational.test.rtw.webgui.recorder";
	}
	
	public long getTimeStamp() {
		if (timeStamp != -1) {
			return timeStamp;
		}
		
		try {
			JSONObject jObject = JSONObject.parse(new StringReader(jString));
			Object obj = jObject.get("timestamp");
			// If the key is missing or not a Long, timeStamp stays -1. That value is returned, and
			// the next call parses again.
			if (obj instanceof Long) {
				timeStamp = (long) obj;
				return timeStamp;
			}

		} catch (Exception e) {
			// Any parse failure, including a null jString, falls back to the current clock time,
			// which is cached for later calls.
			timeStamp = System.currentTimeMillis();
		}
		
		return timeStamp;
	}

}
