package com.ibm.rational.test.lt.testeditor.dc;

/**
 * A built-in data source descriptor whose options can be reset.
 */
public interface IDataCorrelatorUIDescriptor2 extends IDataCorrelatorUIDescriptor {

	/** Forgets the options that the descriptor cached. */
	public abstract void resetOptions();
}
