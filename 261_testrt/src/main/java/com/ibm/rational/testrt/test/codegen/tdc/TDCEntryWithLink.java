package com.ibm.rational.testrt.test.codegen.tdc;

/**
 * An entry inherited by every TDC entry that is linked to a symbol in the
 * elf/dwarf
 */
public class TDCEntryWithLink extends TDCEntry {

	private static final long serialVersionUID = -5759675850114446388L;
	
	public String tdcLinkedName = "";

	/**
	 * Copies only the base fields; tdcLinkedName starts empty.
	 */
	public TDCEntryWithLink(TDCEntry tdcEntry) {
		super(tdcEntry);
	}
}
