/*
 * Stub entry linked to a symbol that adds a stubbed function symbol, a behavior id that stays null
 * until set, and a call-others flag that starts false.
 */
package com.ibm.rational.testrt.test.codegen.tdc;

/**
 * An entry for Stub
 */
public class StubTDCEntry extends TDCEntryWithLink {
	private static final long serialVersionUID = -4065361822523473091L;
	
	public String stubbedFunctionSymbol = "";
	public String behaviorId;
	public boolean hasCallOthers = false;

	public StubTDCEntry(TDCEntry tdcEntry) {
		super(tdcEntry);
	}
}
