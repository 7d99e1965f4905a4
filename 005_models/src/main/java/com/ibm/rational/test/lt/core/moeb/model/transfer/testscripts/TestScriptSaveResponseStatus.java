package com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts;

/** Whether a test script was saved, or another party saved it since the client loaded it. */
public enum TestScriptSaveResponseStatus {
	saved, modified_by_tier
}
