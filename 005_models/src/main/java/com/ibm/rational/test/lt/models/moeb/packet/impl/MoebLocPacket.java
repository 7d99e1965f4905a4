/*
 * Carries the latitude, longitude and altitude of one location fix, on top of the recorder id,
 * time and grammar that MoebPacket keeps.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

/** A location (GPS fix) that the device gave the application during the recording. */
public class MoebLocPacket extends MoebPacket {
	private static final long serialVersionUID = 1L;

	private double latitude;
	private double longitude;
	private double altitude;

	public MoebLocPacket(short recorderId, long recordedTime, String grammar) {
		super(recorderId, recordedTime, grammar);
	}

	/**
	 * The three values are set together; before this call each getter returns 0.0.
	 */
	public void setCoordinates(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}
}
