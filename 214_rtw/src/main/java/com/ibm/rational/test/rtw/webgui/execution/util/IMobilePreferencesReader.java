/*
 * Contract for reading mobile test capabilities in three forms (a key-value map, one string, or a
 * W3C-style object map for a given platform), plus the Appium server URL.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

import java.util.HashMap;

public interface IMobilePreferencesReader {

	public HashMap<String, String> getCapabilities(IActionResult result);
	
	public String getCapabilitiesString(IActionResult result);

	public HashMap<String, Object> getCapabilitiesW3CStandard(IActionResult result, String platformName);
	
	public String getAppiumUrl();

}
