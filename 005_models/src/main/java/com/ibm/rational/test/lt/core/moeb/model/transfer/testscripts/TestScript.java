package com.ibm.rational.test.lt.core.moeb.model.transfer.testscripts;

/** A test script kept on the workbench, with the grammars of its steps. */
public class TestScript extends TestScriptAbstract {
	public String[] grammar_ids;
}
