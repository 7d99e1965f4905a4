package com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts;

/** The answer to saving a test script: its status and its new save time (-1 when not saved). */
public class TestScriptSaveResponse {
	public TestScriptSaveResponseStatus status;
	public long new_last_time_saved;
}
