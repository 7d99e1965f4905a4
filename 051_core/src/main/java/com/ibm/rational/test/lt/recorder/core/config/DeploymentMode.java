package com.ibm.rational.test.lt.recorder.core.config;

/**
 * Where a recorder or client runs: in the workbench, or in a remote recording agent.
 */
public enum DeploymentMode {
	LOCAL,
	REMOTE
}
