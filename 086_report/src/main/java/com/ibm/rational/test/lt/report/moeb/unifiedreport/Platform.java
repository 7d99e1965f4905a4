package com.ibm.rational.test.lt.report.moeb.unifiedreport;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Json object that holds the machine info key and value pairs
 * 
 * 
 */
public class Platform {

	
	@JsonProperty("key")
	private String key;

	
	/**
	 * Stays null if the JSON carries no "value" key.
	 */
	@JsonProperty("value")
	private PlatformValue[] value;

	/**
	 * measurement reference name.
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
		// Only Jackson and this package set the key; the annotation keeps this non-public setter
		// usable for reading JSON.
		this.key = key;
	}

    /**
	 * ec specific key and value pair
	 * 
	 * @return The value
	 */

	@JsonProperty("value")
	public PlatformValue[] getValue() {
		return value;
	}

	/**
	 * 
	 * 
	 * @param value
	 *            The value
	 */

	@JsonProperty("value")
	void setValue(PlatformValue[] value) {
		this.value = value;
	}

}
