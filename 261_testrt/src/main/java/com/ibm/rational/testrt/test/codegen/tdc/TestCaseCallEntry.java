/*
 * Entry for a test case call, linked to a symbol, that carries the called test case's id, empty by
 * default.
 */
package com.ibm.rational.testrt.test.codegen.tdc;

/**
 * An entry for CallTestcase.
 */
public class TestCaseCallEntry extends TDCEntryWithLink {
	private static final long serialVersionUID = 4516211754369089350L;
	public String testCaseCallId = "";

	public TestCaseCallEntry(TDCEntry tdcEntry) {
		super(tdcEntry);
	}
}
