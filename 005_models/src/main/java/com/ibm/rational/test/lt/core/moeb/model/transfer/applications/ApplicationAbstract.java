package com.ibm.rational.test.lt.core.moeb.model.transfer.applications;

import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.OsType;

/** What the services list of an application: its uid, system, file, description and status. */
public class ApplicationAbstract {

	/** The state of an application on the server. */
	public enum Status {
		Unknown, Uploading, Processing, Available, Error, Cancelled
	}

	public String uid;
	public OsType type = OsType.Unknown;
	public String filename;
	public String description;
	public Status status = Status.Unknown;
}
