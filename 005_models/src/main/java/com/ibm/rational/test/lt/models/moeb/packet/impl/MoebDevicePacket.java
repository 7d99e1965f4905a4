/*
 * Adds one free-form device details string to MoebPacket. It stays null until setDeviceDetails is
 * called, and getSize does not count it.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebDevicePacket extends MoebPacket {
	private static final long serialVersionUID = -3684591967083804571L;
	private String deviceDetails = null;

	public MoebDevicePacket(short recorderId, long recordedTime, String string) {
		super(recorderId, recordedTime, string);
	}
	
	public void setDeviceDetails(String details) {
		deviceDetails = details;
	}

	public String getDeviceDetails() {
		return deviceDetails;
	}

}
