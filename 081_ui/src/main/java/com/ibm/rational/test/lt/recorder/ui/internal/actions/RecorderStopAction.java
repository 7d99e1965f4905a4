/*
 * Toolbar action that stops a recorder. It is enabled only while the recorder set through
 * setRecorder is in an active state, and the holder calls update to refresh that flag. Unlike the
 * client stop action, it has no kill prompt.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.actions;

import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;
import com.ibm.rational.test.lt.recorder.ui.internal.util.RecUiImages;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

public class RecorderStopAction extends Action {

	private IRecorder recorder;
	private Shell shell;

	public RecorderStopAction() {
		super(Messages.STOP_RECORDER);
		setImageDescriptor(RecUiImages.GetImageDescriptor(POOL.ELCL16, "stop_recording.gif"));
		setDisabledImageDescriptor(RecUiImages.GetImageDescriptor(POOL.DLCL16, "stop_recording.gif"));
		update();
	}
	
	public IRecorder getRecorder() {
		return recorder;
	}

	public void setRecorder(IRecorder recorder) {
		this.recorder = recorder;
		update();
	}
	
	public Shell getShell() {
		return shell;
	}
	
	public void setShell(Shell shell) {
		this.shell = shell;
	}
	
	public void update() {
		setEnabled(canStopRecorder());
	}
	
	private boolean canStopRecorder() {
		if(recorder == null)
			return false;

		RecorderState state = recorder.getState();
		
		// The recorder state type decides which states count as active.
		return state.isActive();
	}

	public void run() {
		// The state may have changed since the last update, so it is checked again before
		// stopping.
		if(!recorder.getState().isActive())
			return;
		recorder.stop();
	}

}
