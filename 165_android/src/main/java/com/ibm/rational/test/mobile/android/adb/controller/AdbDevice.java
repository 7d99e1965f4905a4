/*
 * Represents an Android device known by its ADB serial number, adding to UsbDevice the build
 * properties read from it and a display name built from them. setSerialNo should run before
 * setDetails, since setDetails chooses its naming rules through isPhysicalDevice, which reads the
 * serial; setDetails then sets ready. Equality, hashing and ordering are keyed on the serial
 * number, and the synchronized setters update inherited state fields.
 */
package com.ibm.rational.test.mobile.android.adb.controller;

import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UsbDevice;

import java.util.Locale;

public class AdbDevice extends UsbDevice {
	
	private String endUserName;
	private String serialNo;
    private String deviceManufacturer, deviceBrand, deviceModel, release;

    /**
     * Expects at least four entries in the order manufacturer, brand, model, release, and a
     * shorter array throws. For a physical device the name prefers manufacturer plus model, then a
     * brand other than google plus model, then the model alone. For example, manufacturer
     * "unknown", brand "google", model "Pixel" and release "9" give "Pixel (Android 9)".
     */
    public void setDetails(String[] props) {
    	deviceManufacturer = props[0];
    	deviceBrand = props[1];
    	deviceModel = props[2];
    	release = props[3];
    	if (isPhysicalDevice()) {
        	if (deviceModel != null) {
        		if (deviceManufacturer != null && !deviceManufacturer.equals("unknown")) {
        			endUserName = deviceManufacturer + ' ' + deviceModel;
        		}
        		else if (deviceBrand != null && !deviceBrand.equalsIgnoreCase("google")) {
        			endUserName = deviceBrand + ' ' + deviceModel;
        		}
        		else {
        			endUserName = deviceModel;
        		}
        	}
        	else {
        		// Without a model the brand is used, else the manufacturer, so the name can still
        		// stay null here.
        		endUserName = (deviceBrand != null ? deviceBrand : deviceManufacturer);
        	}
    	}
    	else {
    		// Emulators get a generic name from the CPU hint in brand or model; for example, brand
    		// "sdk_x86_64" contains x86 and ends with _64, giving "Atom 64-bits emulator".
    		if (deviceBrand != null && deviceBrand.toLowerCase(Locale.ENGLISH).contains("x86")) {
    			endUserName = (deviceBrand.endsWith("_64") ? "Atom 64-bits emulator" : "Atom emulator");
    		}
    		else if (deviceModel != null && deviceModel.equals("Full Android on x86 Emulator")) {
    			endUserName = "Atom emulator";
    		}
    		else if (deviceModel != null && deviceModel.endsWith("x86")) {
    			endUserName = "Atom emulator";
    		}
    		else if (deviceModel != null && deviceModel.endsWith("x86_64")) {
    			endUserName = "Atom 64-bits emulator";
    		}
    		else {
    			endUserName = "Arm emulator";
    		}
    	}
    	// The release is appended only when a name was found, so getEndUserName can still fall
    	// back to the serial.
    	if (release != null && endUserName != null) {
    		endUserName += " (Android " + release + ")";
    	}
    	ready = true;
    }
	
	@Override
	public String getEndUserName() {
		return (endUserName != null ? endUserName : serialNo);
	}

	@Override
	public OsType getOperatingSystem() {
		return OsType.Android;
	}

	@Override
	public boolean isPhysicalDevice() {
		// A null serial counts as physical; only serials starting with "emulator-", in any letter
		// case, count as emulators.
		return (serialNo == null || !serialNo.toLowerCase(Locale.ENGLISH).startsWith("emulator-"));
	}

	public String getDeviceManufacturer() {
		return deviceManufacturer;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getRelease() {
		return release;
	}

	public synchronized void setDeviceState(UsbDeviceState state) {
		deviceState = state;
	}
	
	public synchronized void setClientState(UsbDevice.UsbClientState state) {
		clientState = state;
	}

	public synchronized void setInstalledClientVersion(int clientVersion) {
		installedClientVersion = clientVersion;
	}
	
	public synchronized void setBridged(boolean isBridged) {
		bridged = isBridged;
	}
	
	public void setSerialNo(String id) {
		serialNo = id;
	}

	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * Any UsbDevice that is not an AdbDevice makes this method return -1.
	 */
	public int compareTo(UsbDevice other) {
		if (other instanceof AdbDevice) {
			return getSerialNo().compareTo(((AdbDevice)other).getSerialNo());
		}
		return -1;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equal only when the other device's serial is non-null and matches this one.
		if (obj instanceof AdbDevice && ((AdbDevice)obj).serialNo != null && ((AdbDevice)obj).serialNo.equals(serialNo)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, since equal devices share a serial and so a hash.
		return (serialNo != null ? serialNo.hashCode() : super.hashCode());
	}
	
	@Override
	public String toString() {
		return super.toString() + "; serialNo: " + serialNo; 
	}
	
}
