package com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts;

/** A request posted to the test scripts service: its action and the object it acts on. */
public class TestScriptServicePost {
	public enum Action {
		Save, InitializeObject, ValidateAndComputeSentence
	}

	public Action action;
	public Object data;
}
