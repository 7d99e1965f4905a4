package com.ibm.rational.test.lt.recorder.http.common.ui.internal.annotations;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationServerHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.http.common.ui.annotations.HttpAnnotationConstants;

import java.io.UnsupportedEncodingException;

/**
 * Handle the protocol for sending page name annotation
 */
public class PageNameAnntationHandler implements IAnnotationServerHandler {

	/**
	 * Builds a page name annotation from a received annotation packet.
	 * @param buffer    buffer containing annotation
	 * @param len       buffer length 
	 * @return encoded annotation
	 */
	public RecorderAnnotation process(byte[] buffer, int len) {
		// len must be between 1 and buffer.length or the String constructor throws
		// IndexOutOfBoundsException; len 1 gives an empty name, len 5 decodes bytes 1 to 4.
		final String pageName;
		try {
			// the first byte is skipped, the rest of the buffer is the page name
			pageName = new String(buffer, 1, len-1, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java runtime supports UTF-8, so this branch is not reached in practice.
			return null;
		}
		
		RecorderAnnotation annot = new RecorderAnnotation(HttpAnnotationConstants.PAGE_NAME_ANNOTATION_TYPE);
		annot.setString("name",pageName);
		return annot;
	}

}
