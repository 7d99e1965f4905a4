package com.ibm.rational.test.lt.core.execution;

import com.hcl.test.datasets.client.DSRestClientConfig;

import java.util.Map;
import java.util.Properties;

/**
 * Where the dataset (CSV) editor reaches the workbench's server, which serves the editor's page
 * under /csvEditor and proxies the dataset service under /dsproxy.
 */
public class DatasetProxyConfig {

	private final String proxyProtocol;
	private final String csvHostname;
	private final int proxyPort;
	private final String csvProtocol;
	private final int csvPort;

	/** csvProtocol, csvPort: the dataset service that the proxy forwards to, on the same host (-1: the protocol's port) */
	public DatasetProxyConfig(String proxyProtocol, String csvHostname, int proxyPort, String csvProtocol, int csvPort) {
		this.proxyProtocol = proxyProtocol;
		this.csvHostname = csvHostname;
		this.proxyPort = proxyPort;
		this.csvProtocol = csvProtocol;
		this.csvPort = csvPort;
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

	/** @return the protocol of the dataset service */
	public String getCsvProtocol() {
		return csvProtocol;
	}

	/** @return the port of the dataset service (-1: its protocol's) */
	public int getCsvPort() {
		return csvPort;
	}

	/** The client configuration of the data set service that a run swaps its data sets from: the workbench's. */
	public static DSRestClientConfig buildClientConfig(DataswapOptions options, Map<String, String> passwords, String workbenchHost,
			Properties properties) {
		return new DSRestClientConfig(workbenchHost, passwords);
	}
}
