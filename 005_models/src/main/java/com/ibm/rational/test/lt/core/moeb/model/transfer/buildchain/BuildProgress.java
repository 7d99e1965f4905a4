package com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.Property;

/** How far the build of an application has gone: a percentage (-1 unknown), its message and status. */
public class BuildProgress {
	public String uid;
	public String fileName;
	public int progress;
	public String message;
	public ApplicationAbstract.Status status;
	public Property[] properties;
}
