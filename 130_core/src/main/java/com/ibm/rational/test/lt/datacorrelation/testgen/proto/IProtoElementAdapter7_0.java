package com.ibm.rational.test.lt.datacorrelation.testgen.proto;

import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;

/**
 * Adds the encoding of values: the string of a substitution site as it stands in its property
 * (encoded) and as its value (decoded), which is what a harvest site must hold.
 */
public interface IProtoElementAdapter7_0 extends IProtoElementAdapter {

	String getEncodedDataString(DCStringLocator strl);

	String getDecodedDataString(DCStringLocator strl);
}
