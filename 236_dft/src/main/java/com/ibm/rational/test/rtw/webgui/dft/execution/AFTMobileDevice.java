package com.ibm.rational.test.rtw.webgui.dft.execution;

/**
 * A mobile device target of a data-driven run, named by the device that the run's mobile device
 * selection variable gives. Two devices are the same when their names match, ignoring case.
 */
public class AFTMobileDevice extends AFTTarget {

	String deviceName = null;

	public AFTMobileDevice(String deviceName) {
		this.deviceName = (deviceName != null) ? deviceName.trim() : deviceName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public boolean equals(Object o) {
		return o == this || (o instanceof AFTMobileDevice && compare(deviceName, ((AFTMobileDevice) o).deviceName));
	}

	public int hashCode() {
		return deviceName == null ? 0 : deviceName.toLowerCase().hashCode();
	}
}
