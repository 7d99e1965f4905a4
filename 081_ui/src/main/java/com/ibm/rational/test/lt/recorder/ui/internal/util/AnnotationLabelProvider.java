/*
 * Maps a recorder annotation to the text a JFace viewer shows for it by choosing one stored
 * attribute per annotation type: the comment for comments and screenshots, the name for
 * transactions, test splits and sync points, a paused or resumed message for recording state, and
 * the description for session amendments.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.ui.internal.Messages;

import org.eclipse.jface.viewers.LabelProvider;

public class AnnotationLabelProvider extends LabelProvider {

	@Override
	public String getText(Object o) {
		if(!(o instanceof RecorderAnnotation)) {
			return null;
		}
		RecorderAnnotation annotation = (RecorderAnnotation)o;
		String type = annotation.getType();
		
		if("com.ibm.rational.test.lt.recorder.core.insertComment".equals(type) || "com.ibm.rational.test.lt.recorder.core.screenshot".equals(type)) {
			return annotation.getString("comment");
		}
		if("com.ibm.rational.test.lt.recorder.core.startTransaction".equals(type) || "com.ibm.rational.test.lt.recorder.core.splitTest".equals(type) || "com.ibm.rational.test.lt.recorder.core.synchroPoint".equals(type)) {
			return annotation.getString("name");
		}
		if("com.ibm.rational.test.lt.recorder.core.recordingState".equals(type) ){
			// A missing resumed flag counts as false, so the paused message is shown.
			return annotation.getBoolean("resumed", false)?Messages.ANNOTATION_PROVIDER_RECORDER_RESUMED:Messages.ANNOTATION_PROVIDER_RECORDER_PAUSED;
		}
		if("com.ibm.rational.test.lt.recorder.core.sessionAmendment".equals(type) ){
			return annotation.getString("description");
		}
		
		// Any other type, like any non-annotation element, gets no text.
		return null;
	}
	
}
