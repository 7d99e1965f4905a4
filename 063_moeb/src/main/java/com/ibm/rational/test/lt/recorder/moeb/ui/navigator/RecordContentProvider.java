/*
 * Tree content for the navigator. Under a workspace root it shows one RecordCategory node when any
 * recording log exists, and that node's children are a cached array of all recordings. A non-null
 * input loads the cache and subscribes to RecordingLogsManager. Later log changes reload the cache
 * and refresh the viewer asynchronously on the display thread.
 */
package com.ibm.rational.test.lt.recorder.moeb.ui.navigator;

import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IRecordingLogsListener;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class RecordContentProvider implements ITreeContentProvider, IRecordingLogsListener {

	private Viewer viewer;
	private Object input;
	/**
	 * Cached result of getAllRecordings, replaced on every reload.
	 */
	private ApplicationRecording[] recordings;
	/**
	 * The workspace root last passed to getElements, returned as the category's parent.
	 */
	private Object root;
	/**
	 * One category instance per provider, so getParent can match it by identity.
	 */
	private final RecordCategory category = new RecordCategory();

	public void dispose() {
		recordings = null;
		RecordingLogsManager.removeRecordingLogsListener(this);
	}
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = viewer;
		this.input=newInput;
		// A null input leaves the old cache and registers no listener.
		if(input != null) {
			reload();
			RecordingLogsManager.addRecordingLogsListener(this);			
		}
	}

	private void reload() {
		recordings = RecordingLogsManager.getAllRecordings();
	}
	
	private void refresh() {
		// Both the reload and the refresh run later on the display thread, whichever thread sent
		// the notification.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				reload();
				viewer.refresh();
			}
		});		
	}
	
	public Object[] getElements(Object inputElement) {
		if(inputElement instanceof IWorkspaceRoot) {
			root = inputElement;
			// Whether the top-level node shows is checked live with hasRecordingLogs, while the
			// children come from the cache.
			return RecordingLogsManager.hasRecordingLogs() ? new Object[] {category} : new Object[0];
		}
		// Inputs other than a workspace root yield null, not an empty array.
		return null;
	}
	
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof RecordCategory) {
			// May be null after dispose, or if no non-null input has ever been set.
			return recordings;
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		if(element instanceof ApplicationRecording) {
			return category;
		}
		if (element == category) {
			return root;
		}
		return null;
	}
	

	public boolean hasChildren(Object element) {
		if(element instanceof RecordCategory) {
			// A null or empty cache reports no children.
			if (recordings != null && recordings.length > 0) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	
	
	public void recordingLogsAdded(ApplicationRecording applicationRecording, boolean newOne) {
		// Only logs flagged as new trigger a refresh.
		if (newOne) {
			refresh();
		}
	}
	
	public void recordingLogsRemoved(ApplicationRecording applicationRecording) {
		refresh();
	}

}
