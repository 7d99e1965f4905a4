/*
 * Check box action that pauses and resumes a recorder. It is checked while the recorder is
 * recording and enabled only while the recorder's state is active. The holder supplies the
 * recorder through setRecorder and calls update on state changes, so both flags follow the
 * recorder.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;

public class RecorderPauseToggleAction extends Action {

	private IRecorder recorder;
	
	public RecorderPauseToggleAction() {
		super(Messages.RECODER_PAUSE_RESUME, AS_CHECK_BOX);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "record.gif"));
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "record.gif"));
		update();
	}
	
	public IRecorder getRecorder() {
		return recorder;
	}
	
	public void setRecorder(IRecorder recorder) {
		this.recorder = recorder;
		update();
	}
	
	private boolean canToggleRecording() {
		if(recorder != null && recorder.getState().isActive())
			return true;
		return false;
	}
	
	private boolean isRecordingEnabled() {
		if(recorder.getState() == RecorderState.RECORDING)
			return true;
		return false;
	}
	
	public void run() {
		// By the time run is called, JFace has already toggled the check box, so a checked box
		// means the user asked to record again.
		synchronized(recorder) {
			// Checked again under the recorder's lock because the recorder may have left the
			// active states since the last update.
			if(!recorder.getState().isActive())
				return;
			if(isChecked())
				recorder.resume();
			else
				recorder.pause();
		}
	}
	
	public void update() {
		setEnabled(canToggleRecording());
		// The checked state is set only when the action is enabled, which also keeps
		// isRecordingEnabled from reading a null recorder.
		if(isEnabled())
			setChecked(isRecordingEnabled());
	}

}
