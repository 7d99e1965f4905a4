package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * Contributor for the test data editor.
 * This allows other plug-ins to provide decoders for use in the test data
 * editor. These decoders are used by the compare filter viewer to compare the
 * decoded data.
 */
public interface ITestDataDecoder {
	
	/**
	 * Rerturn a label for the decoder that reflects the encoding
	 * e.g. Base64 decoder
	 * 
	 * @return the decoder label as a String
	 */
	String getDecoderLabel();
	
	/**
	 * Decode the given test data and return it. Returns <code>null</code>
	 * or the supplied testdata if the decodedr was not able to decode it.
	 * 
	 * @param data the testdata to decode
	 * @param cbAction the action to consider
	 * @return the decoded data or <code>null</code>
	 */
	String decode(String data, CBActionElement cbAction);

}
