/*
 * Parses a browser selection string into browser name, OS platform, device type and device id or
 * name, and for device strings also builds a JSON object of those fields. A string with a colon is
 * read as name(type:device): "MyBrowser(Emulator:emu1)" gives device type Emulator, platform
 * Android, device "emu1" and browser name "MyBrowser(Android)". A string without a colon is kept
 * whole as the browser name with no JSON object, and null leaves the fields unset. getCompleteName
 * rebuilds a device-style string from the parsed fields.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.team.json.JSONObject;

/**
 * 
 * This class stores all the details read from the browser string.
 *
 */
public class BrowserDetails {

    private String browserName;
    private String platform; // This is the OS platform
    private boolean isRealDevice;
    private String deviceIdOrName;
    private String deviceType;
    private JSONObject browserDetailsJsonObj;
    
	/**
	 * Any exception while parsing, such as a colon string with no '(' or ')', is caught and
	 * ignored, leaving whatever fields were already set.
	 */
	public BrowserDetails(String browserDetails) {
		
		try {
		if(browserDetails == null) {
			this.isRealDevice = false;
			platform = null;
			this.deviceIdOrName = null;
		}
		else if(browserDetails.contains(":")) {
			// A limit of 2 keeps any further colons inside the device name.
			String[] deviceDetails = browserDetails.split(":", 2);
			String deviceName = deviceDetails[1].substring(0, deviceDetails[1].lastIndexOf(")")).trim();
			String[] browDetails = deviceDetails[0].split("\\(");
			String deviceType = browDetails[1];
			String browName = browDetails[0];
			
			this.deviceIdOrName = deviceName;
			this.deviceType = deviceType;
			if(deviceType.equalsIgnoreCase("Emulator")) {
				this.isRealDevice = false;
				platform = "Android";
			}
			else if(deviceType.equalsIgnoreCase("Simulator")) {
				this.isRealDevice = false;
				platform = "iOS";
			}
			else if(deviceType.equalsIgnoreCase("Perfecto") ||
					deviceType.equalsIgnoreCase("Bitbar") ||
					deviceType.equalsIgnoreCase("pCloudy") || 
					deviceType.equalsIgnoreCase("BrowserStack") || 
					deviceType.equalsIgnoreCase("LambdaTest")
					) {
				// For these remote device types the platform comes from the browser name; a
				// browser other than the two checked leaves platform null, so browserName ends in
				// "(null)".
				this.isRealDevice = false;
				if(browName.equalsIgnoreCase("Safari")) {
					platform = "ios";
				}else if(browName.equalsIgnoreCase("Chrome")) {
					platform = "Android";
				}
			}
			else { // local real device
				// For a local real device the type text itself is taken as the OS platform.
				this.platform = deviceType;
				this.isRealDevice = true;
			}
			this.browserName = browName + "(" + platform +")";
			this.browserDetailsJsonObj = new JSONObject();
			this.browserDetailsJsonObj.put("browserName", this.browserName);
			this.browserDetailsJsonObj.put("isRealDevice", this.isRealDevice);
			this.browserDetailsJsonObj.put("deviceIdOrName", this.deviceIdOrName);
			this.browserDetailsJsonObj.put("platform", this.platform); // This is the OS platform
			this.browserDetailsJsonObj.put("deviceType", this.deviceType);
		}
		else {
			this.browserName = browserDetails;
			isRealDevice = false;
			platform = null;
			deviceIdOrName = null;
			this.deviceType = null;
		}			
		}catch(Exception e) {
			
		}
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public boolean isRealDevice() {
		return isRealDevice;
	}

	public void setRealDevice(boolean isRealDevice) {
		this.isRealDevice = isRealDevice;
	}

	public String getDeviceIdOrName() {
		return deviceIdOrName;
	}

	public void setDeviceIdOrName(String deviceIdOrName) {
		this.deviceIdOrName = deviceIdOrName;
	}

	/**
	 * A real device shows its platform as the type; otherwise Android maps back to Emulator and
	 * anything else to Simulator. For "MyBrowser(Emulator:emu1)" this gives
	 * "MyBrowser(Android)(Emulator:emu1)", since browserName already holds the platform.
	 */
	public String getCompleteName() {
		
		if(this.deviceIdOrName != null) {
			String deviceType; 
			if(this.isRealDevice) {
				deviceType = this.platform;
			}else if(this.platform != null && this.platform.equalsIgnoreCase("Android")) {
				deviceType = "Emulator";
			}else {
				deviceType = "Simulator";
			}
			return this.browserName + "(" + deviceType + ":" + this.deviceIdOrName + ")";
		}
		return this.browserName;
	}
	
	public JSONObject getBrowserJsonObj() {
		return browserDetailsJsonObj;
	}

	public String getBrowserName() {
		return browserName;
	}
}
