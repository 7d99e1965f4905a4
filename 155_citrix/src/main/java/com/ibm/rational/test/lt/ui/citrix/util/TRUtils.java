/*
 * Short helpers that look up translated strings by key through the plug-in, optionally with format
 * arguments.
 */
package com.ibm.rational.test.lt.ui.citrix.util;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public class TRUtils {

	public static String TR(String key) {
		return UiCitrixPlugin.getResourceString(key);
	}
	
	public static String TR(String key, Object args[]) {
		return UiCitrixPlugin.getResourceString(key, args);
	}
}
