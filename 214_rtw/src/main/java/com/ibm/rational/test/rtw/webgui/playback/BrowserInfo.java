package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

/**
 * Class representing the browser.
 * 
 */
public enum BrowserInfo {
	
	/** Constants representing the browser . */
	CHROME("Chrome", 31),
	/**
	 * The second value is the minimum supported major version. A value of 0 accepts any version,
	 * even one that cannot be parsed.
	 */
	FIREFOX("Firefox", 21),
	INTERNET_EXPLORER("Internet Explorer", 9),  //$NON-NLS-1$
	INTERNET_EXPLORER64("Internet Explorer 64", 9),  //$NON-NLS-1$
	OPERA("Opera", 0), //$NON-NLS-1$
	SAFARI("Safari", 7), //$NON-NLS-1$
	ANDROID ("Android", 0), //$NON-NLS-1$
	MICROSOFT_EDGE ("Microsoft Edge", 20); //$NON-NLS-1$

	private final String text;
	private int supportedVersion;
	 
	BrowserInfo(String browserName, int supportedVersion) {
        this.text = browserName;
        this.supportedVersion = supportedVersion;
    }
	
	 /**
	 * This method return the BrowserInfo instance depending on its String representation.
	 * @param text String representation of a BrowserInfo instance.
	 * @return BrowserInfo instance.
	 */
	public static BrowserInfo fromString(String text) {
	    // Null or empty input gives null. Other input is trimmed and compared case-insensitively
	    // with the display text, so " chrome " gives CHROME, while the 64-bit entry needs
	    // "Internet Explorer 64".
	    if (text == null || text.length() == 0) {
	    	return null;
	    }
		text = text.trim();
	    for (BrowserInfo bi : BrowserInfo.values()) {
	        if (text.equalsIgnoreCase(bi.text)) {
	            return bi;
	        }
	    }
	    return null;
	 }
	 
	public int getSupportedVersion() {
		return this.supportedVersion;
	}
	
	/**
	 * Check if the given version is supported
	 * @param version Version number as string
	 * @return Yes, if the given version is supported. No, else.
	 */
	public boolean isSupported(String version) {
	    // Example for CHROME: "30.0.1" gives 30, which is below 31, so it is unsupported; "31" or
	    // "45.2" is supported.
	    if (this.supportedVersion > getVersion(version)) {
	    	return false;
	    }
		return true;
	}
	/**
	 * @param version Version number as string
	 * @return the major version number, or 0 if it cannot be parsed
	 */
	private int getVersion(String version) {
		// Only the part before the first dot is parsed. A leading dot such as ".5" or unparseable
		// text yields 0.
		int iversion = 0;
		if(version !=null){
			try {
				int dec = version.indexOf('.');
	        	if(dec > 0){ 
	        		iversion = Integer.parseInt(version.substring(0,dec));
	        	}else{					
        			if(dec == -1){
        				iversion = Integer.parseInt(version);
        			}
	        	}
	 		} catch (NumberFormatException e){
	 			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
	 		}
		}
		return iversion;
	}
	@Override
	public String toString() {
		return this.text; 
	 }
}
