package com.ibm.rational.test.lt.datacorrelation.execution.harvest;

import com.ibm.rational.test.lt.kernel.dc.IKDCCoreVar;

/**
 * A variable of data correlation at run time (a reference, a data source's value), with its id.
 */
public interface IDCCoreVar extends IKDCCoreVar {

	String getId();
}
