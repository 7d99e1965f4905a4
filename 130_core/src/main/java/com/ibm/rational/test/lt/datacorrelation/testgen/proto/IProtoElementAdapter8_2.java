package com.ibm.rational.test.lt.datacorrelation.testgen.proto;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;

/**
 * Adds whether a substituted value is encoded at run time to the encoding of values.
 */
public interface IProtoElementAdapter8_2 extends IProtoElementAdapter7_0 {

	String getEncodedDataString(DCStringLocator strl);

	String getDecodedDataString(DCStringLocator strl);

	/** Sets whether the value is encoded when it is substituted at run time. */
	void setEncoding(Substituter sub);
}
