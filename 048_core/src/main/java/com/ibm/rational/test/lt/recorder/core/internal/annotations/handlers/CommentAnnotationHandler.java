/*
 * Turns a COMMENT packet from the annotation server into an insert-comment annotation whose
 * "comment" string is the packet's payload after its leading code byte.
 */
package com.ibm.rational.test.lt.recorder.core.internal.annotations.handlers;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

import java.io.UnsupportedEncodingException;

/**
 * <p>Processes COMMENT packets received by the annotation server.
 */
public class CommentAnnotationHandler implements IAnnotationServerHandler {


// ***************************************************************************
// Collaborations
// ***************************************************************************

	/** <p>See class documentation.<br>
	 * {@inheritDoc} */
	@Override
	public RecorderAnnotation process(final byte[] buffer, final int len) {
		String comment;
		
		try {
			// Byte 0 is the code the server used to pick this handler, and len counts it. The
			// server only calls with len of at least 1, so for len 6 bytes 1 to 5 are decoded as
			// UTF-8.
			comment = new String(buffer, 1, len-1, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this null return is not expected in
			// practice.
			return null;
		}
		final RecorderAnnotation ret = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment"); //$NON-NLS-1$
		ret.setString("comment", comment); //$NON-NLS-1$
		return ret;
	}

	
}
