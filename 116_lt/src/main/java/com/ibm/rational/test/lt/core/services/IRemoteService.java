package com.ibm.rational.test.lt.core.services;

import java.util.Map;

/**
 * A service that virtual users on any agent call through the workbench, so that all of them share
 * it: it takes a call's parameters and gives the parameters of the return.
 */
public interface IRemoteService {
	Map<String, String> invoke(Map<String, String> callParameters);

	/** Starts the service over, as for a new run. */
	void reset();
}
