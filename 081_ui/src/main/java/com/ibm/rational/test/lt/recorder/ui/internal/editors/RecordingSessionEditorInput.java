/*
 * Wraps a recording session as editor input, taking its name, tool tip and image from RecorderUi.
 * It always reports that it exists, returns no persistable element and offers no adapters.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class RecordingSessionEditorInput implements IEditorInput {
	
	private IRecordingSession recordingSession;
	
	public RecordingSessionEditorInput(IRecordingSession recordingSession) {
		this.recordingSession = recordingSession;
	}

	public boolean exists() {
		return true;
	}

	public ImageDescriptor getImageDescriptor() {
		return RecorderUi.getImageDescriptor(recordingSession);
	}

	public String getName() {
		return RecorderUi.getLabel(recordingSession);
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		return null;
	}
	
	/**
	 * Lets editors reach the wrapped session, which is never replaced after construction.
	 */
	public IRecordingSession getRecordingSession() {
		return recordingSession;
	}

}
