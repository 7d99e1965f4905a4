package com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;

/**
 * A test script kept on the workbench, as listed: its application, name, author, when it was made
 * and last saved (0 when never saved), the script it was copied from and its overall status.
 */
public class TestScriptAbstract {
	public String uid;
	public String app_uid;
	public String name;
	public String description;
	public String creator;
	public long creation_date;
	public long last_time_saved;
	public String duplication_of;
	public StatusLevel general_status;
}
