/*
 * Lets a caller adjust a substituter's or harvester's data-bound style range.
 */
package com.ibm.rational.test.lt.testeditor.dc;

public interface IStyleTextRangeHandler {
	public DataBoundStyleRange adjustSubstituter(DataBoundStyleRange range);
	public DataBoundStyleRange adjustHarvester(DataBoundStyleRange range);
}
