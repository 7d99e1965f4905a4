/*
 * Unchecked exception that wraps a numeric code, message and cause in an Eclipse ERROR status
 * tagged with this plug-in's bundle name, and getCode reads the code back from that status.
 */
package com.ibm.rational.test.lt.models.behavior.exceptions;

import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class LTModelException extends RuntimeException {

	IStatus status = Status.OK_STATUS;

	public static final int NONE = 0;

	public static final int E_MISSING_FEATURES = 1001;	
	
	private static final String id=LTModelPlugin.getDefault().getBundle().getSymbolicName();


	public LTModelException(int code, String message, Exception e) {
		super(message, e);
		status = new Status(IStatus.ERROR, id, code, message, e);
	}

	public int getCode() {
		return status.getCode();
	}
	public IStatus getStatus() {
		return status;
	}
}
