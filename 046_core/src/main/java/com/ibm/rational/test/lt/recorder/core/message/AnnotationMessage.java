/*
 * Carries a recorder annotation and the time of the interaction it refers to, sent to recorders
 * and narrowed by its filter to a single recorder id.
 */
package com.ibm.rational.test.lt.recorder.core.message;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;

import java.util.Collections;

public class AnnotationMessage extends Message {

	private static final long serialVersionUID = 1944247193806411705L;

	private RecorderAnnotation annotation;

	private long interactionTime;

	/**
	 * Leaves both fields at their defaults, with no destination or filter set.
	 */
	protected AnnotationMessage() {}

	public AnnotationMessage(RecorderAnnotation annotation, long interactionTime) {
		// The filter is a one-element list, so only the recorder named there is targeted.
		super(Destination.RECORDERS, Collections.singletonList("com.ibm.rational.test.lt.recorder.core.annotationRecorder"));
		this.annotation = annotation;
		this.interactionTime = interactionTime;
	}

	public final RecorderAnnotation getAnnotation() {
		return annotation;
	}

	public final long getInteractionTime() {
		return interactionTime;
	}

	/**
	 * Always null, because no plugin id is attached.
	 */
	public String getPluginId() {
		return null;
	}
}
