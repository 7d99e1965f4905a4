package com.ibm.rational.test.lt.recorder.core.internal.remote.agent;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.LogEvent;

/**
 * Log of the agent once it is connected: each entry is sent to the workbench as a LogEvent of
 * the agent itself (component 0), where the node writes it to the recorder log.
 */
class RemoteLog implements IRecorderLog {

	private final RemoteRecordingAgent agent;

	RemoteLog(RemoteRecordingAgent agent) {
		this.agent = agent;
	}

	public void logError(String msg) {
		agent.sendEvent(0, new LogEvent(LogEvent.Level.ERROR, msg));
	}

	public void logError(String msg, Throwable t) {
		agent.sendEvent(0, new LogEvent(LogEvent.Level.ERROR, msg, new PortableException(t)));
	}

	public void logError(Throwable t) {
		agent.sendEvent(0, new LogEvent(LogEvent.Level.ERROR, null, new PortableException(t)));
	}

	public void logWarning(String msg) {
		agent.sendEvent(0, new LogEvent(LogEvent.Level.WARNING, msg));
	}

	public void logDebug(String msg) {
		agent.sendEvent(0, new LogEvent(LogEvent.Level.DEBUG, msg));
	}

}
