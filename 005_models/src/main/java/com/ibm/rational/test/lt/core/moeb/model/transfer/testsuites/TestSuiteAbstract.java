package com.ibm.rational.test.lt.core.moeb.model.transfer.testsuites;

/** A test as the services list it: its workspace path (uid), name, folder, last change and the application asked for. */
public class TestSuiteAbstract {
	public String uid;
	public String name;
	public String location;
	public long last_modification_date;
	public String app_uid;
}
