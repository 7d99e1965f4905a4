package com.hcl.onetest.ui.device.utils;

/**
 * A mobile device on which an application can be recorded through Appium: its kind ("Android",
 * "iOS", or "Emulator" for an Android emulator), name, id, platform and platform version.
 */
public class DeviceDetails {

	private final String type;
	private final String devicename;
	private final String deviceid;
	private final String platformname;
	private final String version;

	public DeviceDetails(String type, String devicename, String deviceid, String platformname, String version) {
		this.type = type;
		this.devicename = devicename;
		this.deviceid = deviceid;
		this.platformname = platformname;
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public String getDevicename() {
		return devicename;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getPlatformname() {
		return platformname;
	}

	public String getVersion() {
		return version;
	}
}
