package com.hcl.onetest.ui.device.utils;

import java.util.List;

/** The devices of one platform that are connected to this machine. */
public class DeviceList {

	private final List<DeviceDetails> devices;

	public DeviceList(List<DeviceDetails> devices) {
		this.devices = devices;
	}

	public List<DeviceDetails> getDevices() {
		return devices;
	}
}
