/*
 * Keeps a recorder of an ended recording session readable: its type comes from the configuration
 * and its name and session are those given at construction. Start, pause and resume always throw
 * IllegalStateException and property access always throws UnsupportedPropertyException. Stop,
 * messages and listener changes are ignored, so code that stops or detaches every recorder of a
 * session can treat this one like a live one.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session.persistent;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecorderListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecorderState;

import java.io.Serializable;

/**
 * A recorder of a terminated recording session, as persisted with it: its configuration and
 * name. It no longer runs, so it cannot be started again.
 */
public class TerminatedRecorder implements IRecorder, Serializable {

	private static final long serialVersionUID = -2456416917745823012L;

	private final TerminatedRecordingSession session;
	private final RecorderConfiguration configuration;
	private final String name;

	public TerminatedRecorder(TerminatedRecordingSession session, RecorderConfiguration configuration, String name) {
		this.session = session;
		this.configuration = configuration;
		this.name = name;
	}

	public String getType() {
		// Needs a non-null configuration; a recorder built without one throws NullPointerException
		// here, not at construction.
		return configuration.getType();
	}

	public String getName() {
		return name;
	}

	public IRecordingSession getSession() {
		return session;
	}

	public void sendMessage(Message message) {
	}

	public Object getProperty(String propertyName) throws UnsupportedPropertyException {
		throw new UnsupportedPropertyException(propertyName);
	}

	public void setProperty(String propertyName, Object property) throws UnsupportedPropertyException {
		throw new UnsupportedPropertyException(propertyName);
	}

	public void start() {
		// Start, pause and resume all throw because none of them can take effect once the recorder
		// has ended, unlike stop, which is already done.
		throw new IllegalStateException();
	}

	public void stop() {
	}

	public void pause() {
		throw new IllegalStateException();
	}

	public void resume() {
		throw new IllegalStateException();
	}

	public RecorderConfiguration getRecorderConfiguration() {
		return configuration;
	}

	public void addListener(IRecorderListener l) {
	}

	public void removeListener(IRecorderListener l) {
	}

	public RecorderState getState() {
		// Always TERMINATED, matching isPauseSupported returning false and pause throwing.
		return RecorderState.TERMINATED;
	}

	public boolean isPauseSupported() {
		// a terminated recorder no longer pauses
		return false;
	}

}
