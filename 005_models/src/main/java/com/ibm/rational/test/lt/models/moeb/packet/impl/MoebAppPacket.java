/*
 * Extends MoebPacket with three identifier strings for app, device and recording. Each stays null
 * until its setter is called, and getSize counts their lengths.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebAppPacket extends MoebPacket {
	private static final long serialVersionUID = -504344300792209036L;

	public MoebAppPacket(short recorderId, long recordedTime, String grammar) {
		super(recorderId, recordedTime, grammar);
	}
	
	String appUID = null;
	String deviceUID = null;
	String recordingUID = null;
	public String getAppUID() {
		return appUID;
	}
	public void setAppUID(String appUID) {
		this.appUID = appUID;
	}
	public String getDeviceUID() {
		return deviceUID;
	}
	public void setDeviceUID(String deviceUID) {
		this.deviceUID = deviceUID;
	}
	public String getRecordingUID() {
		return recordingUID;
	}
	public void setRecordingUID(String recordingUID) {
		this.recordingUID = recordingUID;
	}
	/**
	 * Adds the character count of each non-null identifier to the base size. For example, appUID
	 * "ab" with the other two null adds 2.
	 */
	public long getSize() {
		long sz =  super.getSize();
		return sz + (appUID != null ? appUID.length() : 0)
				+ (deviceUID != null ? deviceUID.length() : 0)
				+ (recordingUID != null ? recordingUID.length() : 0);
	}

}
