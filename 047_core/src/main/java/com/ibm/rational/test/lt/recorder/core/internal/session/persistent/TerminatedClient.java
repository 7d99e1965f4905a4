/*
 * Keeps a client of an ended recording session readable: the getters return what the constructor
 * was given, the type read from the configuration, while every operation meant for a live client
 * does nothing or throws. Property access always throws UnsupportedPropertyException and start
 * always throws IllegalStateException. Messages, stop, kill and listener changes are ignored, so
 * callers that shut down or detach from every client of a session need no special case for this
 * one.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session.persistent;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IClientListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A client of a terminated recording session, as persisted with it: its configuration, name and
 * the recorders it was bound to. It no longer runs, so it cannot be started again.
 */
public class TerminatedClient implements IClient, Serializable {

	private static final long serialVersionUID = 5513307101926938270L;

	private final TerminatedRecordingSession session;
	private final List<IRecorder> recorders;
	private final ClientConfiguration configuration;
	private final String name;

	public TerminatedClient(TerminatedRecordingSession session, List<TerminatedRecorder> recorders, ClientConfiguration configuration, String name) {
		this.session = session;
		// Copies the terminated recorders into a list of the interface type, so getRecorders can
		// return it as IRecorder elements; later changes to the caller's list do not reach this
		// client.
		this.recorders = new ArrayList<IRecorder>(recorders);
		this.configuration = configuration;
		this.name = name;
	}

	public String getType() {
		// Needs a non-null configuration; a client built without one throws NullPointerException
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
		// Fails loudly, because an ended client cannot run again; stop and kill below are no-ops
		// since the client is already stopped.
		throw new IllegalStateException();
	}

	public void stop() {
	}

	public void kill() {
	}

	public ClientConfiguration getClientConfiguration() {
		return configuration;
	}

	public void addListener(IClientListener listener) {
	}

	public void removeListener(IClientListener listener) {
	}

	public ClientState getState() {
		// The state is fixed, so listeners would never be told of a change; that is why adding one
		// does nothing.
		return ClientState.TERMINATED;
	}

	public List<IRecorder> getRecorders() {
		return recorders;
	}

}
