package com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util;

import com.ibm.rational.test.lt.recorder.citrix.RecorderCitrixSubComponent;

/**
 * Static lookups of resource strings through RecorderCitrixSubComponent, by key and with optional
 * token replacement.
 */
public class TRUtils {

	/**
	 * returns the resourcesbundle entry specified by the key
	 * @param key the key of the entry
	 */
	public static String TR(String key) {
		return RecorderCitrixSubComponent.getResourceString(key);
	}

	/**
	 * returns the resourcesbundle entry with tokens replaced  by
	 * the specified arguments.
	 * @param key the key of the entry
	 * @param tokens the token elements
	 */
	public static String TR( String key, String[] tokens ) {
		return RecorderCitrixSubComponent.getResourceString(key,tokens);
	}

}
