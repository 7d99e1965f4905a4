package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

/**
 * A variable that a reference harvests into, named by the test.
 */
public interface IDataCorrelationVar extends IDCCoreVar {

	void setId(String id);
}
