// Stand-in for the Hyades/TPTP recorder agent's controller (org.eclipse.hyades.internal.execution.
// recorder.remote.RecorderAgentController): the agent's end of its link to the recorder client in
// the workbench (see RecorderAgent.main).
package org.eclipse.hyades.internal.execution.recorder.remote;

import java.io.IOException;
import java.net.Socket;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;

public class RecorderAgentController {
	private final Socket socket;
	private final RecorderAgent agent;

	public RecorderAgentController(Socket socket, RecorderAgent agent) {
		this.socket = socket;
		this.agent = agent;
	}

	/** Sends the exception to the client, which logs it. */
	public void reportException(String message, Throwable exception) {
		agent.reportException(message, exception);
	}

	/** Ends the recording from the agent's side, as sendCompleteNotification does. */
	public void stopRecording() {
		sendCompleteNotification();
	}

	/** Tells the client that the recording is complete: the agent sends nothing more, and the client ends it. */
	public void sendCompleteNotification() {
		try {
			socket.shutdownOutput();
		} catch (IOException e) {
			// the client is gone already
		}
	}
}
