package com.ibm.rational.test.lt.core.execution;

/**
 * Where the dataset (CSV) editor reaches the workbench's server, which serves the editor's page
 * under /csvEditor and proxies the dataset service under /dsproxy.
 */
public class DatasetProxyConfig {

	private final String proxyProtocol;
	private final String csvHostname;
	private final int proxyPort;

	public DatasetProxyConfig(String proxyProtocol, String csvHostname, int proxyPort) {
		this.proxyProtocol = proxyProtocol;
		this.csvHostname = csvHostname;
		this.proxyPort = proxyPort;
	}

	/** @return "http" or "https" */
	public String getProxyProtocol() {
		return proxyProtocol;
	}

	/** @return the host of the server, as the browser on this machine reaches it */
	public String getCsvHostname() {
		return csvHostname;
	}

	public int getProxyPort() {
		return proxyPort;
	}
}
