package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;

/**
 * A built-in data source descriptor that knows the built-in data source whose options it shows.
 */
public interface IDataCorrelatorUIDescriptor3 extends IDataCorrelatorUIDescriptor2 {

	/** Sets the built-in data source being edited; null when none is. */
	public abstract void setBid(BuiltInDataSource bid);
}
