package com.ibm.rational.test.lt.core.moeb.model.transfer.testlog;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVariable;

/** The results of the steps that a device played since its last request, with the variables' values. */
public class DeviceTestLogEvents {

	public String test_uid;
	public String device_uid;
	public DeviceTestLogEvent[] events;
	public DeviceVariable[] variables;
	/** Where the events were played, when a compound test or a schedule ran them. */
	public String executionId;
	public String parentId;
	public String parentType;
	public String parentName;
	public String parentTestLocation;
	public boolean isSchedule;
	public String testUUID;
	public MultiDataSetRow[] dataSet;
}
