package com.ibm.rational.test.lt.core.moeb.model.transfer.devices;

/** A device as it describes itself; the time stamp is in milliseconds since the epoch. */
public class DeviceDetails extends DeviceAbstract {
	public int apilevel;
	public String model;
	public String locale;
	public long width;
	public long height;
	public boolean isSimulator;
	public boolean isLandscape;
	public boolean hasGPS;
	public boolean hasPhone;
	public boolean hasBluetooth;
	public boolean silentInstall;
	public long lastTimestamp;
	/** The device's own properties, as text. */
	public String properties;
}
