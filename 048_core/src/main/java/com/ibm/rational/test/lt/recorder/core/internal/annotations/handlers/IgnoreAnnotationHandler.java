/*
 * Maps an IGNORE packet to an ignore annotation; any payload after the code byte is dropped, since
 * buffer and len are unused.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations.handlers;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

/**
 * <p>Processes IGNORE packets received by the annotation server.
 */
public class IgnoreAnnotationHandler implements IAnnotationServerHandler {


// ***************************************************************************
// Collaborations
// ***************************************************************************

	/** <p>See class documentation.<br>
	 * {@inheritDoc} */
	@Override
	public RecorderAnnotation process(final byte[] buffer, final int len) {
		// A new annotation is built on each call, so each packet is dispatched as its own message.
		return new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.ignore"); //$NON-NLS-1$
	}

	
}
