/*
 * Turns a SPLIT_TEST packet into a split-test annotation carrying the new test name, decoded from
 * the bytes after the code byte.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations.handlers;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

import java.io.UnsupportedEncodingException;

/**
 * <p>Processes SPLIT_TEST packets received by the annotation server.
 */
public class SplitTestAnnotationHandler implements IAnnotationServerHandler {


// ***************************************************************************
// Collaborations
// ***************************************************************************

	/** <p>See class documentation.<br>
	 * {@inheritDoc} */
	@Override
	public RecorderAnnotation process(final byte[] buffer, final int len) {
		String testName;
		
		try {
			// Skips the code byte at index 0; the server passes len of at least 1, so for len 6
			// bytes 1 to 5 become the name.
			testName = new String(buffer, 1, len-1, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			return null;
		}
		// The name goes under key "name", the same key the start-transaction annotation uses.
		final RecorderAnnotation ret = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.splitTest"); //$NON-NLS-1$
		ret.setString("name", testName); //$NON-NLS-1$
		return ret;
	}

	
}
