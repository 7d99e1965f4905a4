/*
 * Adds an active overlay to the top-right corner of any workspace file the recorder core reports
 * as an active session. It also tells viewers to redraw a session's file when the session leaves
 * its initial state or terminates. It registers with the recorder core when constructed,
 * subscribes to each new session that has a persistence file, and drops that subscription when the
 * session terminates or the decorator is disposed.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.util;

import com.ibm.rational.test.lt.recorder.core.IRecorderCoreListener;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

public class RecordingSessionLabelDecorator implements ILightweightLabelDecorator,
		IRecorderCoreListener, IRecordingSessionListener {

	private static final String PROPERTY_ACTIVE = "active";

	/**
	 * Viewers to notify; the same listener added twice is notified twice.
	 */
	private List<ILabelProviderListener> listeners = new ArrayList<ILabelProviderListener>();

	/**
	 * Sessions this decorator is subscribed to, so dispose can unsubscribe from those still
	 * running.
	 */
	private List<IRecordingSession> sessions = new ArrayList<IRecordingSession>();

	private ImageDescriptor activeImageDescriptor = RecUiImages.GetImageDescriptor(POOL.OVR16, RecUiImages.OVR_ACTIVE);
	

	public RecordingSessionLabelDecorator() {
		RecorderCore.INSTANCE.addListener(this);
	}

	@Override
	public void dispose() {
		RecorderCore.INSTANCE.removeListener(this);
		// Looping over a copy lets the loop finish even if the list changes during the calls.
		for (IRecordingSession session : new ArrayList<IRecordingSession>(sessions)) {
			session.removeListener(this);
		}
		sessions.clear();
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void decorate(Object element, IDecoration decoration) {
		if(element instanceof IFile) {
			IFile file = (IFile)element;
			// The core is asked on every call, so the overlay follows the current state whenever
			// viewers re-decorate after notifyChange.
			if(RecorderCore.INSTANCE.isActiveSession(file)) {
				decoration.addOverlay(activeImageDescriptor, IDecoration.TOP_RIGHT);
			}
		}
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		// Only the active property of a file changes this decoration.
		if(element instanceof IFile && PROPERTY_ACTIVE.equals(property)) {
			return true;
		}
		return false;
	}

	@Override
	public void sessionCreated(IRecordingSession session) {
		// A session with no persistence file has no file to decorate, so it is ignored.
		if(session.getPersistenceFile() == null) {
			return;
		}
		session.addListener(this);
		sessions.add(session);
		// A session already past INITIAL when reported will not send that transition, so its file
		// is refreshed right away.
		if(session.getState()!=RecordingSessionState.INITIAL) {
			notifyChange(session);
		}
	}

	@Override
	public void clientAdded(IRecordingSession notifier, IClient client) {
		// not used
	}

	@Override
	public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
		// not used
	}

	@Override
	public void messageReceived(Object notifier, Message message) {
		// not used
	}

	@Override
	public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
		// The first transition out of INITIAL redraws the file to show the overlay; reaching
		// TERMINATED redraws it to remove the overlay and ends tracking.
		if(oldState==RecordingSessionState.INITIAL) {
			notifyChange((IRecordingSession)notifier);
		} else if(newState==RecordingSessionState.TERMINATED) {
			notifyChange((IRecordingSession)notifier);
			((IRecordingSession)notifier).removeListener(this);
			sessions.remove(notifier);
		}
	}
	
	private void notifyChange(IRecordingSession session) {
		for (ILabelProviderListener l : listeners) {
			try {
				// Each event names the session's persistence file as the element to refresh; a
				// listener that throws is logged, and the loop goes on to the rest.
				l.labelProviderChanged(new LabelProviderChangedEvent(this, session.getPersistenceFile()));
			} catch (Throwable t) {
				RecorderUiPlugin.getDefault().logError(t);
			}			
		}
	}

	

}
