/*
 * Stub behavior entry that copies the base entry's fields and adds a behavior id and a stubbed
 * function symbol, both empty by default.
 */
package com.ibm.rational.testrt.test.codegen.tdc;

/**
 * An entry for Stub behavior
 */
public class StubBehaviorEntry extends TDCEntry {
	private static final long serialVersionUID = -4167809826480969414L;
	
	public String behaviourId = "";
	public String stubbedFunctionSymbol = "";

	
	public StubBehaviorEntry(TDCEntry tdcentry) {
		super(tdcentry);
	}
	
}
