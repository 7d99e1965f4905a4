// Stand-in for the error of the cloud manager's charging client (see RPTCloudManager).
package com.ibm.rational.test.common.cloud;

public class RPTCloudManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public RPTCloudManagerException(String message) {
		super(message);
	}
}
