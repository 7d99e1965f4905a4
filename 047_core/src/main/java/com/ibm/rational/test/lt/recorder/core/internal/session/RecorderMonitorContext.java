/*
 * Gives a recorder monitor its view of the recording session by passing each call on to the
 * Recorder it was built with, or to that recorder's session. The monitor reference is kept only so
 * that session amendments are queued with the requesting monitor attached. Logging, message
 * dispatch and time come from the owning recorder, while recorder lookups go through the session's
 * recorder list.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitor;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;

import java.util.ArrayList;

public class RecorderMonitorContext implements IRecorderMonitorContext {
	
	private final Recorder recorder;

	private final IRecorderMonitor monitor;
	
	public RecorderMonitorContext(Recorder recorder, IRecorderMonitor monitor) {
		this.recorder = recorder;
		this.monitor = monitor;
	}

	public void amendSession(String amendmentDescription,
			RecordingSessionConfiguration newConfiguration) {
		recorder.getSession().queueAmendment(amendmentDescription, newConfiguration, monitor);
	}

	public IRecorderLog getLog() {
		return recorder.getLog();
	}

	public void dispatchMessage(Message msg) {
		recorder.dispatchMessage(msg);
	}

	/**
	 * Scans every recorder of the session in order and collects the component unique ids of those
	 * whose type equals the argument; a null type throws NullPointerException, and no match gives
	 * an empty array.
	 */
	public short[] getRecorderIds(String type) {
		ArrayList<Short> ids = new ArrayList<Short>();
		for (Recorder rec : recorder.getSession().recorders) {
			if(type.equals(rec.getType())) {
				ids.add(rec.getComponentUniqueId());
			}
		}
		// The boxed ids are copied into a primitive array of exactly the matched count, so two
		// matching recorders give a two-element array.
		final short[] ret = new short[ids.size()]; int i = 0;
		for(Short id : ids) {
			ret[i++] = id;
		}
		return ret;
	}

	public Object getRecorderProperty(final short recorderId, final String name)
			throws UnsupportedPropertyException {
		// A null name is rejected as an unsupported property before any lookup, while an id the
		// session does not know raises IllegalArgumentException instead.
		if(name == null) {
			throw new UnsupportedPropertyException(name);
		}
		final IRecorder rec = recorder.getSession().getRecorder(recorderId);
		if(rec == null) {
			throw new IllegalArgumentException("recorder with id " + recorderId + " does not exist");
		}
		return rec.getProperty(name);
	}

	public long currentTime() {
		return recorder.currentTime();
	}

	public ITimeReference getTimeReference() {
		return recorder.getTimeReference();
	}

}
