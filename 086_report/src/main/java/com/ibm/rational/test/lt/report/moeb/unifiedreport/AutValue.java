/*
 * Holds one application under test as a plain bean with getters and setters. Aut carries these in
 * an array and Environment in a list, which Summary.setEnvironment turns into the "aut" entry of
 * the summary's environments.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * An application under test: its id, type, name, version, upload time and address.
 */
public class AutValue {

	private String id;
	private String type;
	private String name;
	/**
	 * A primitive long, so it reads 0 when it was never set.
	 */
	private long uploadTime;
	private String value;
	private String version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getVersion() {
		return version;
	}
}
