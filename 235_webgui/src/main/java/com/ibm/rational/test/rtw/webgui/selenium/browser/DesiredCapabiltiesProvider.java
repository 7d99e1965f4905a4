/*
 * Builds Selenium capabilities for mobile device runs from preferences read through a
 * MobilePreferencesReader, via one lazily created shared instance. LambdaTest device types get
 * W3C-style options nested under "lt:options"; any other type gets each string entry copied as a
 * top-level capability. Both paths return null when the reader yields no map.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.util.MobilePreferencesReader;

import java.util.HashMap;
import java.util.Map;

import org.openqa.selenium.remote.DesiredCapabilities;

public class DesiredCapabiltiesProvider {

	private static DesiredCapabiltiesProvider instance = null;

	private DesiredCapabiltiesProvider() {
	}

	/**
	 * Creates the instance on first call and returns that same object on later calls.
	 */
	public static DesiredCapabiltiesProvider getInstance() {
		if (instance == null) {
			instance = new DesiredCapabiltiesProvider();
		}
		return instance;
	}
	
	private static final String LAMBDATEST = "LambdaTest";
	
	public DesiredCapabilities getCapabilities(String deviceType, ITestPlayerVariables testPlayerVariables,
			IActionResult result, String platformName) {
		MobilePreferencesReader mobilePreferencesReader = new MobilePreferencesReader(deviceType, testPlayerVariables);
		DesiredCapabilities desiredCapabilities = new DesiredCapabilities();
		
		// The comparison ignores case, so "lambdatest" also takes the W3C branch; deviceType must
		// be non-null.
		if(!deviceType.equalsIgnoreCase(LAMBDATEST)) {
			HashMap<String, String> capabilitiesMap = mobilePreferencesReader.getCapabilities(result);
			if (capabilitiesMap == null) {
				return null;
			}

			for (Map.Entry<String, String> entry : capabilitiesMap.entrySet()) {
				desiredCapabilities.setCapability(entry.getKey(), entry.getValue());
			}
			return desiredCapabilities;
		} else {
			
			HashMap<String , Object> ltOptions = mobilePreferencesReader.getCapabilitiesW3CStandard(result, platformName);
			if(ltOptions == null) {
				return null;
			}
			// Marks the options as W3C before the whole map is stored under the single
			// "lt:options" key.
			ltOptions.put("w3c", true);
			desiredCapabilities.setCapability("lt:options", ltOptions);
			return desiredCapabilities;
		}
	}

}
