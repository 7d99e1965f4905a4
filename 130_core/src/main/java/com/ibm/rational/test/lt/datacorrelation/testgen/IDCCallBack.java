package com.ibm.rational.test.lt.datacorrelation.testgen;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;

/**
 * Told of each substituter and data source that an uncorrelation (DataCorrelator.unCorrelateAll)
 * removes from a test, before it goes.
 */
public interface IDCCallBack {

	/**
	 * @return false to keep the substituter.
	 */
	boolean beforeDelete(Substituter sub);

	/**
	 * @return false to keep the data source.
	 */
	boolean beforeDelete(DataSource ds);
}
