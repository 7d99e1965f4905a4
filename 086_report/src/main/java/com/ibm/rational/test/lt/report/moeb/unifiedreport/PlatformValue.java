/*
 * Holds one platform that the tests ran on as a plain bean. Environment keeps these in its
 * platform list, which Summary.setEnvironment makes the value of the summary's "platform" entry,
 * as an empty array when the list is null.
 */
package com.ibm.rational.test.lt.report.moeb.unifiedreport;

/**
 * A platform (an operating system and host) that the tests ran on.
 */
public class PlatformValue {

	private String id;
	private String name;
	private String version;
	private String architecture;
	/**
	 * Host name and address are kept as separate strings; neither is checked or resolved here.
	 */
	private String hostName;
	private String hostIp;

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

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}
}
