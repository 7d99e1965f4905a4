package com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;

/** What the upload of an application gave: the application, or the error that stopped it. */
public class ApplicationUploadResult {
	public ApplicationAbstract applicationAbstract;
	public String errorMessage;
}
