/*
 * Holds one browser configuration: a name plus headless, device-mode and in-private option
 * strings, and whether it runs on the desktop or on the inherited host id.
 * getBrowserNameWithDetails turns these into one label whose form depends on both flags, and
 * equals matches browsers on the four strings.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

public class DFTBrowser extends AFTTarget {

	String browserName = null;
	String deviceMode = null;
	String headless = null;
	String inprivate = null;
	/**
	 * Cleared by setHostId, which switches the label from the three options to the host id.
	 */
	boolean isOnDesktop = true;	// default: desktop
	boolean isDeviceNativeBrowser = false;	//default: desktop browser;
	public final static String separator = "::";
	
	public DFTBrowser(String browserName, String deviceMode, String headless, String inprivate) {
		setBrowserName(browserName);
		setDeviceMode(deviceMode);
		setHeadless(headless);
		setInPrivate(inprivate);
	}
	
	public DFTBrowser(String browserName) {
		setBrowserName(browserName);
	}
	
	public String getBrowserName() {
		return browserName;
	}
	public void setBrowserName(String browserName) {
		// Null stays null and other values lose surrounding spaces, so equals treats " chrome" and
		// "chrome" alike; the other three setters follow the same rule.
		this.browserName = (browserName != null) ? browserName.trim() : browserName;
	}
	public String getDeviceMode() {
		return deviceMode;
	}
	public void setDeviceMode(String deviceMode) {
		this.deviceMode = (deviceMode != null) ? deviceMode.trim() : deviceMode;
	}
	public String getHeadless() {
		return headless;
	}
	public void setHeadless(String headless) {
		this.headless = (headless != null) ? headless.trim() : headless;
	}
	public String getInPrivate() {
		return inprivate;
	}
	public void setInPrivate(String inprivate) {
		this.inprivate = (inprivate != null) ? inprivate.trim() : inprivate;
	}
	public String getBrowserNameWithDetails() {
		// For example, desktop browser chrome with headless "true", no device mode and inprivate
		// "false" gives "chrome::true::::false"; a missing option still keeps its separators, so
		// each option stays in a fixed position.
		String detailsstr = isOnDesktop()? (((headless != null) ? headless : "") + separator + ((deviceMode != null) ? deviceMode : "") + separator + ((inprivate != null) ? inprivate : "")) :
			(((hostId != null) ? hostId : ""));
		
		// Off desktop with host id h1, a native device browser gives "chrome(h1)" and any other
		// browser gives "chrome::h1".
		if (isDeviceNativeBrowser) {
			return browserName + "(" + detailsstr + ")";
		}
		return browserName + separator + detailsstr;		
	}
	
	public void setHostId (String hostId) {
		this.hostId = hostId;
		setOnDesktop(false);
	}
	
	public boolean isOnDesktop() {
		return isOnDesktop;
	}
	public void setOnDesktop(boolean isOnDesktop) {
		this.isOnDesktop = isOnDesktop;
	}
	public boolean isDeviceNativeBrowser() {
		return isDeviceNativeBrowser;
	}
	public void setDeviceNativeBrowser(boolean isDeviceNativeBrowser) {
		this.isDeviceNativeBrowser = isDeviceNativeBrowser;
	}
	public boolean equals(Object o) {
        if (o == this) {  
            return true;
        }
        else if  (o instanceof DFTBrowser)  {
        	DFTBrowser source = (DFTBrowser)o;
        	
        	// Host id and both flags are not compared, so the same browser options on two hosts
        	// count as equal.
        	if (compare(getBrowserName(), source.getBrowserName()) &&
        		compare(getHeadless(), source.getHeadless()) &&
        		compare(getDeviceMode(), source.getDeviceMode()) &&
        		compare(getInPrivate(), source.getInPrivate())
        		) {   		
        		return true; 
        	} 
        }
        return false;
    }
}
