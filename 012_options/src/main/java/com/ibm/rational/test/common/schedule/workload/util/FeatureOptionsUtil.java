package com.ibm.rational.test.common.schedule.workload.util;

import java.util.Map;

/**
 * Reads the options that a feature sets in a schedule: text values by key.
 */
public class FeatureOptionsUtil {

	/** @return the option's value, else the default when the options have none of that key */
	public static String getValue(Map<String, String> featureOptions, String key, String defaultValue) {
		String value = featureOptions == null ? null : featureOptions.get(key);
		return value == null ? defaultValue : value;
	}
}
