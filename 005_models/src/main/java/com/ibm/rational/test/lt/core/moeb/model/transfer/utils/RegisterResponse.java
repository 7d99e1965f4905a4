package com.ibm.rational.test.lt.core.moeb.model.transfer.utils;

/**
 * A device's registration answer: the version of the workbench's services, and whether the
 * workbench tests web UI applications only.
 */
public class RegisterResponse {
	public int servicesVersion;
	public boolean isWebUiOnly;
}
