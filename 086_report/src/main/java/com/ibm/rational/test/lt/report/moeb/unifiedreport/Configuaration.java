package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Json object tha holdas the Configuaration details 
 * 
 * 
 */
public class Configuaration {

	
	@JsonProperty("key")
	private String key;

	
	/**
	 * Null when the JSON has no "value" key; the getter returns this same array, not a copy.
	 */
	@JsonProperty("value")
	private ConfiguarationValue[] value;

	/**
	 * Configuaration reference name.
	 * 
	 * @return The key
	 */

	@JsonProperty("key")
	public String getKey() {
		return key;
	}

	/**
	 *
	 * 
	 * @param key
	 *            The key
	 */

	@JsonProperty("key")
	void setKey(String key) {
		// Package-private, yet the annotation still lets Jackson call it while reading JSON.
		this.key = key;
	}

    /**
	 * ec specific key and value pair
	 * 
	 * @return The value
	 */

	@JsonProperty("value")
	public ConfiguarationValue[] getValue() {
		return value;
	}

	/**
	 * 
	 * 
	 * @param value
	 *            The value
	 */

	@JsonProperty("value")
	void setValue(ConfiguarationValue[] value) {
		this.value = value;
	}

}
