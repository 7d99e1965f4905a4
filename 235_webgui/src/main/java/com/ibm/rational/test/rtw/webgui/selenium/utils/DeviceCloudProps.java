package com.ibm.rational.test.rtw.webgui.selenium.utils;

/** A device of a device cloud, and the cloud's account that plays on it. */
public class DeviceCloudProps {

	private final String host;
	private final String deviceId;
	private final String deviceType;

	public DeviceCloudProps(String userName, String host, String password, String deviceId, String deviceType) {
		this.host = host;
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}

	/** How the report names the device: its type and id, on the cloud's host. */
	public String getDisplayName() {
		return deviceType + " : " + deviceId + " (" + host + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
