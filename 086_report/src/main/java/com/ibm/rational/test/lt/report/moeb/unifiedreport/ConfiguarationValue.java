/*
 * Holds one configuration that the tests ran on as a plain bean. Environment keeps these in its
 * configuration list, and Summary.setEnvironment copies that list into the array value of the
 * summary's "configuration" entry.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * A configuration (a browser) that the tests ran on: its name, version, architecture and runtime.
 */
public class ConfiguarationValue {

	/**
	 * The string fields stay null until they are set, so readers of getId, getName and the others
	 * must allow for null.
	 */
	private String id;
	private String name;
	private String version;
	private String architecture;
	private String additionalInfo;
	private String runTimeId;
	/**
	 * Extra settings of this configuration as key and value pairs; no default array is made, so
	 * this is null until setParams is called.
	 */
	private ConfigurationParam[] params;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getArchitecture() {
		return architecture;
	}

	public void setArchitecture(String architecture) {
		this.architecture = architecture;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public String getRunTimeId() {
		return runTimeId;
	}

	public void setRunTimeId(String runTimeId) {
		this.runTimeId = runTimeId;
	}

	public ConfigurationParam[] getParams() {
		return params;
	}

	public void setParams(ConfigurationParam[] params) {
		this.params = params;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
