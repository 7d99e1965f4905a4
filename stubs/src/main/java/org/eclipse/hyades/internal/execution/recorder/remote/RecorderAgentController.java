// Stand-in for the Hyades/TPTP recorder agent's controller (org.eclipse.hyades.internal.execution.
// recorder.remote.RecorderAgentController): the agent's end of its link to the recorder client in
// the workbench (see RecorderAgent.main).
package org.eclipse.hyades.internal.execution.recorder.remote;

import java.io.IOException;
import java.net.Socket;

public class RecorderAgentController {
	private final Socket socket;

	public RecorderAgentController(Socket socket) {
		this.socket = socket;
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
