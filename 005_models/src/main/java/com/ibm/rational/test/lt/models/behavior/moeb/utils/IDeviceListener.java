package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;

/** Told by the device manager of the devices that it adds, updates and removes. */
public interface IDeviceListener {

	void deviceRemoved(Device[] devices);

	void deviceAdded(Device[] devices);

	void deviceUpdated(Device[] devices);
}
