/*
 * Adds a setter for a data area and id to the data source contract.
 */
package com.ibm.rational.test.lt.kernel.custom;

import com.ibm.rational.test.lt.kernel.IDataArea;

public interface IBuiltinDataSource_92 extends IBuiltInDataSource {
	public void setUserDataAreaInfo(IDataArea da, String id);
}
