package com.ibm.rational.test.lt.server.recorder.internal;

import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

/**
 * Collects util methods useful when implementing the recording server API.
 * 
 */
public class RecordingServerUtil {

	/**
	 * Parses and returns the given recording session state name.
	 * 
	 * @param arg
	 *            the name of the state to obtain or the empty string
	 * @return the corresponding recording session state or {@code null} when {@code arg} is empty
	 * @throws WebApplicationException
	 *             when {@code arg} is no recording session state name.
	 */
	public static RecordingSessionState getSessionState(String arg) {
		if (arg.isEmpty()) {
			return null;
		}
		try {
			// valueOf needs the exact constant name: "TERMINATED" matches, "terminated" gives 400.
			return RecordingSessionState.valueOf(arg);
		} catch (IllegalArgumentException e) {
			throw new WebApplicationException(
					Response.status(Response.Status.BAD_REQUEST)
					.entity("Specified recording session state does not exist")
					.build());
		}
	}

	/**
	 * Waits for the specified state to occur.
	 * 
	 * @param session
	 *			the recording session to observe
	 * @param expectedState
	 *            the awaited state
	 * @param timeout
	 *			the maximum delay in seconds to wait for the state
	 */
	public static void waitForState(IRecordingSession session, final RecordingSessionState expectedState,
			long timeout) {
		// The one-element array is both the flag the listener can change and the monitor guarding
		// it.
		final boolean[] ok = new boolean[1];
		IRecordingSessionListener listener = new IRecordingSessionListener() {
			@Override
			public void stateChanged(Object notifier, RecordingSessionState oldState,
					RecordingSessionState newState) {
				if (expectedState == newState) {
					// The flag is set without notify, so the waiter sees it at its next one-second
					// poll at the latest.
					synchronized (ok) {
						ok[0] = true;
					}
				}
			}
			@Override
			public void recorderAdded(IRecordingSession notifier, IRecorder recorder) { }
			@Override
			public void messageReceived(Object notifier, Message message) { }
			@Override
			public void clientAdded(IRecordingSession notifier, IClient client) { }
		};
		// The listener is added before the first state check, so a transition occurring between
		// the check and the wait is still recorded.
		session.addListener(listener);
		try {
			synchronized(ok) {
				if (expectedState == session.getState()) {
					ok[0] = true;
				}
				// Timeout counts one-second polls: 3600 allows about an hour, and 0 or less
				// returns immediately. Running out returns silently.
				while (!ok[0] && timeout > 0) {
					try {
						ok.wait(1000);
					} catch (InterruptedException e) {
						// An interrupted wait is answered with 503.
						throw new WebApplicationException(Response.Status.SERVICE_UNAVAILABLE);
					}
					if (expectedState == session.getState()) {
						ok[0] = true;
					}
					timeout--;
				}
			}
		} finally {
			// The listener is removed on every exit, including timeout and the 503.
			session.removeListener(listener);
		}
	}
}
