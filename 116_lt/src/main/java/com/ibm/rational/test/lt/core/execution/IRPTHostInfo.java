package com.ibm.rational.test.lt.core.execution;

/**
 * A host (server or workbench) that an agent contacts, and how its last contacts went.
 */
public interface IRPTHostInfo {
	String getHostName();

	String getPort();

	void incrementConnectRefused();

	void incrementConnectTimeout();

	void incrementReadTimeout();

	void setLastContactStatus(String lastContactStatus);
}
