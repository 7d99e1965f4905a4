package com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;

/** The answer to the cancellation of an application's build. */
public class BuildCancellation {
	public String uid;
	public String message;
	public ApplicationAbstract.Status status;
}
