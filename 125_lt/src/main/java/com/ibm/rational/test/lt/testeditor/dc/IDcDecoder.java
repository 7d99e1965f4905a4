package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.lt.testeditor.common.ITestDataDecoder;

/**
 * A test data decoder that knows the element whose data it decodes: what a data correlation
 * target shows is decoded as that element's data.
 */
public interface IDcDecoder extends ITestDataDecoder {

	/** @return the text decoded as the data of the decoder's own element */
	String decode(String text);
}
