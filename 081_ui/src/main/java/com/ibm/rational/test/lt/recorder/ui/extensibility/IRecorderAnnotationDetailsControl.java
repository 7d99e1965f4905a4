package com.ibm.rational.test.lt.recorder.ui.extensibility;

import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Details control used by the {@link RecorderAnnotation} details viewer.
 *  This interface must be implemented in order to create new controls
 *  inside a Form view.
 */
public interface IRecorderAnnotationDetailsControl {

	/**
	 * Creates a SWT {@link Control} displaying annotation details.
	 * @param parent the parent control
	 * @param toolkit the toolkit to be used to create
	 *   the controls.
	 * @return a {@link Control} displaying {@link RecorderAnnotation}
	 *   details.
	 */
	Control createControl(Composite parent, FormToolkit toolkit);
	
	/**
	 * Set input to your {@link Control} you have created
	 *  previously in its {@link #createControl(Composite, FormToolkit)}
	 *  method.
	 * @param annotation the annotation which has just been selected 
	 *  and needed to be displayed.
	 * @param session the associated session
	 */
	void setInput(RecorderAnnotation annotation, IRecordingSession session);
}
