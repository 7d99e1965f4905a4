package com.ibm.rational.test.lt.workspace.model.event;

/**
 * What happened to the workspace resource behind a test resource delta.
 */
public enum ResourceStatus {
	ADDED, REMOVED
}
