/*
 * Turns a START_TRANSACTION packet into a start-transaction annotation. Its "name" is what
 * TransactionAnnotationStateHandler pushes on its stack and reports as the current transaction.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations.handlers;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

import java.io.UnsupportedEncodingException;

/**
 * <p>Processes START_TRANSACTION packets received by the annotation server.
 */
public class StartTransactionAnnotationHandler implements IAnnotationServerHandler {


// ***************************************************************************
// Collaborations
// ***************************************************************************

	/** <p>See class documentation.<br>
	 * {@inheritDoc} */
	@Override
	public RecorderAnnotation process(final byte[] buffer, final int len) {
		String transactionName;
		try {
			// For a code byte followed by "Login", len is 6 and bytes 1 to 5 decode to "Login"; a
			// packet of only the code byte gives an empty name.
			transactionName = new String(buffer, 1, len-1, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			return null;
		}
		final RecorderAnnotation ret=  new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.startTransaction"); //$NON-NLS-1$
		ret.setString("name", transactionName); //$NON-NLS-1$
		return ret;
	}

	
}
