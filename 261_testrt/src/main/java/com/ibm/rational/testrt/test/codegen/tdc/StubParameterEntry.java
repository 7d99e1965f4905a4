/*
 * Tested-variable entry for a stub parameter that also records which behavior and which stubbed
 * function it belongs to.
 */
package com.ibm.rational.testrt.test.codegen.tdc;

public class StubParameterEntry extends TestedVariableEntry {
	private static final long serialVersionUID = -4167809826480969414L;
	
	public String behaviourId = "";
	public String stubbedFunctionSymbol = "";

	public StubParameterEntry(TestedVariableEntry tvEntry) {
		super(tvEntry);
		// The parent copy constructor does not copy checkType, so it is taken here, and the list
		// is shared with the source entry.
		this.checkType = tvEntry.checkType;
	}
}
