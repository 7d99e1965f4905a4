package com.ibm.rational.test.mobile.android.adb.controller;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice;

/**
 * Observer of device events raised by the ADB controller. Devices passed in are the controller's
 * AdbDevice instances.
 */
public interface AdbControllerListener {
	
	/**
	 * called once device is fully handled by the ADB controller.
	 * This may take a few seconds to be called after the device really appeared, depending on the current state.
	 * 
	 * @param device a new device.
	 */
	public void onDeviceAdded(AdbDevice device);
	
	/**
	 * called when a device has been removed.
	 * 
	 * @param device a disappeared device.
	 */
	public void onDeviceRemoved(AdbDevice device);
	
	/**
	 * called when an attribute of the device properties changes.
	 * 
	 * @param device the device that changed
	 * @param newDeviceState the new device's state.
	 * @param isBridged true if bridged.
	 */
	public void onDeviceChanged(AdbDevice device, UsbDevice.UsbDeviceState newDeviceState, boolean isBridged);
	
}
