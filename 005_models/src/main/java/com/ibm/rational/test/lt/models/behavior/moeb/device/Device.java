package com.ibm.rational.test.lt.models.behavior.moeb.device;

import java.util.Date;

import org.eclipse.emf.ecore.EObject;

/**
 * Model object for one device. Each attribute below has a feature id in DevicePackage, from Name
 * at 0 to UseUserDescription at 24, for 25 in all. Reflective access depends on these ids staying
 * in step with this list.
 */
public interface Device extends EObject {
	
	public String getName();
	public void setName(String value);
	public String getDescription();
	public void setDescription(String value);
	
	/**
	 * @return device id
	 */
	public String getUid();
	/**
	 * @param value unique id
	 */
	public void setUid(String value);
	/**
	 * @return current status message
	 */
	public String getStatusMsg();
	/**
	 * @param value status message
	 */
	public void setStatusMsg(String value);
	
	/**
	 * @return current Owner
	 */
	public String getOwner();
	/**
	 * @param value Owner
	 */
	public void setOwner(String value);
	
	/**
	 * @return Extended properties
	 */
	public String getProperties();
	/**
	 * @param value Extended properties
	 */
	public void setProperties(String value);
	
	/**
	 * @return API Level
	 */
	public int getAPILevel();
	/**
	 * @param value API Level
	 */
	public void setAPILevel(int value);
	
	/**
	 * @return Locale
	 */
	public String getLocale();
	/**
	 * @param value : Locale
	 */
	public void setLocale(String value);
	
	/**
	 * @return Device width in pixels
	 */
	public int getWidth();
	/**
	 * @param value : Device width in pixels
	 */
	public void setWidth(int value);
	
	/**
	 * @return Device height in pixels
	 */
	public int getHeigth();
	/**
	 * @param value : Device height in pixels
	 */
	public void setHeigth(int value);
	
	/**
	 * @return Date object when last timestamp was taken
	 */
	public Date getLastTimeStamp();
	/**
	 * @param value Date object when last timestamp was taken
	 */
	public void setLastTimeStamp(Date value);
	
	/**
	 * @return Whether the device is a emulator
	 */
	public boolean isIsSimulator();
	/**
	 * @param value : Whether the device is a emulator
	 */
	public void setIsSimulator(boolean value);
	
	/**
	 * @return Whether the device is at Landscape mode
	 */
	public boolean isIsLandscape();
	/**
	 * @param value Whether the device is at Landscape mode
	 */
	public void setIsLandscape(boolean value);
	
	/**
	 * @return Whether the device as GPS
	 */
	public boolean isHasGPS();
	/**
	 * @param value Whether the device as GPS
	 */
	public void setHasGPS(boolean value);
	
	/**
	 * @return Whether the device as Phone
	 */
	public boolean isHasPhone();
	/**
	 * @param value :  Whether the device as Phone
	 */
	public void setHasPhone(boolean value);
	
	/**
	 * @return Whether the device as BlueTooth
	 */
	public boolean isHasBluetooth();
	/**
	 * @param value : Whether the device as BlueTooth
	 */
	public void setHasBluetooth(boolean value);
	
	/**
	 * @return Device Status
	 */
	public DeviceStatus getStatus();
	/**
	 * @param value : Device Status
	 */
	public void setStatus(DeviceStatus value);
	
	/**
	 * Holds a DeviceOS literal. DeviceOS.get(int) returns null for any number outside 0 to 3, so
	 * code that turns a stored number back into an OS must handle null.
	 */
	public DeviceOS getOperatingSystem();
	public void setOperatingSystem(DeviceOS value);
	
	public String getModel();
	public void setModel(String value);
	
	public boolean isSilentInstall();
	public void setSilentInstall(boolean value);
	
	public long getTimeGap();
	public void setTimeGap(long value);
	
	/**
	 * Kept apart from getName, with its own boolean flag below; the feature ids are 21 and 22.
	 */
	public String getUserName();
	public void setUserName(String value);
	public boolean isUseUserName();
	public void setUseUserName(boolean value);
	
	/**
	 * Kept apart from getDescription, with its own boolean flag below; the feature ids are 23 and
	 * 24.
	 */
	public String getUserDescription();
	public void setUserDescription(String value);
	public boolean isUseUserDescription();
	public void setUseUserDescription(boolean value);
	
}
