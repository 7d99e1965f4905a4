/*
 * Base for annotation state handlers: subclasses register the annotation types they accept,
 * annotate forwards accepted annotations to the recorder, and registered listeners receive state
 * events through notifyListeners. setRecorder must be called before annotate or notifyListeners,
 * since both use the recorder.
 */
package com.ibm.rational.test.lt.recorder.core.extensibility;

import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationStateEvent;
import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationStateHandler;
import com.ibm.rational.test.lt.recorder.core.annotations.IAnnotationStateListener;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.internal.annotations.AnnotationRecorder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The basic implementation of the {@link IAnnotationStateHandler} interface.
 * 
 * <p>
 * The implementation of this class helps annotation handlers for notification.
 * 
 * For each managed {@link RecorderAnnotation} type the implementation extending this class
 * must call {@link #addManagedAnnotationType}
 */
public abstract class AnnotationStateHandler implements IAnnotationStateHandler {

	private AnnotationRecorder recorder;

	private Set<String> managedAnnotationTypes = new HashSet<String>();
	
	private final List<IAnnotationStateListener> listeners = new ArrayList<IAnnotationStateListener>();

	public final void setRecorder(AnnotationRecorder recorder) {
		this.recorder = recorder;
	}
	
	protected final AnnotationRecorder getRecorder() {
		return recorder;
	}
	
	public final void addManagedAnnotationType(String annotationType) {
		managedAnnotationTypes.add(annotationType);
	}
	
	/**
	 * Returns the live set, not a copy, so changes made through it alter which types annotate
	 * accepts.
	 */
	public final Set<String> getManagedAnnotationTypes() {
		return managedAnnotationTypes;
	}

	public void annotate(RecorderAnnotation annotation, long interactionTime) {

		// Any type not registered through addManagedAnnotationType is rejected before reaching the
		// recorder.
		if ( !managedAnnotationTypes.contains(annotation.getType()) ) {
			throw new IllegalStateException("Unmanaged annotation type"); //$NON-NLS-1$
		}

		recorder.recordAnnotation(annotation,interactionTime);
	}

	/**
	 * Empty hooks; subclasses may override initialize and complete.
	 */
	public void initialize() {
		
	}

	public void complete() {

	}

	public void addListener(IAnnotationStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IAnnotationStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Each listener is called in turn; a Throwable from one is logged through the recorder
	 * context's log and does not stop the others.
	 */
	protected void notifyListeners(IAnnotationStateEvent event) {
		for (IAnnotationStateListener l:listeners) {
			try {
				l.annotationStateEvent(event);
			} catch (Throwable e) {
				recorder.getContext().getLog().logError(e);
			}
		}
	
	}

}
