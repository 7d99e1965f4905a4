package com.ibm.rational.test.lt.models.behavior.http;

import java.io.InputStream;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;

/**
 * One chunk of the body of a request, kept in an annotation file of the test; it may be substituted.
 */
public interface HTTPPostDataChunk extends LTAnnotation, HTTPBlock, SubstituterHost, LTElementModifier {

	void setBytes(byte[] bytes);

	void setByteStream(InputStream stream);

	void setString(String string);

	String getString();

	void calculateBinary();
}
