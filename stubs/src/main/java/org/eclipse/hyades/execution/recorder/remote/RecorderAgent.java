// Stand-in for the Hyades/TPTP recorder agent (org.eclipse.hyades.execution.recorder.remote.
// RecorderAgent): the part of a recorder that runs in its own process, beside the application under
// test, and sends what it records to the recorder's data processor in the workbench. Here the
// recorder client starts that process itself (main below, where the agent controller did): the
// agent connects back to the client on this machine, gets its configuration, is initialized and
// run, then handles the client's commands (1: stop); what it sends goes back as frames (a type byte,
// a length, the bytes).
package org.eclipse.hyades.execution.recorder.remote;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgentController;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderHandleCommandException;

public abstract class RecorderAgent {
	/** Frame types, agent to client. */
	public static final int DATA = 0, CONTROL = 1, DEBUG = 2, UI_MESSAGE = 3, EXCEPTION = 4, READY = 5;

	/** The command that stops the recording. */
	public static final int STOP_COMMAND = 1;

	private DataOutputStream channel;

	/** The link to the client; null while the agent runs outside a client. */
	protected RecorderAgentController controller;

	private boolean ready;

	/** Reads the configuration ("key,value" pairs joined by ';'); false if the agent can't run. */
	public abstract boolean init(String configuration);

	/** Starts recording; answers the thread that records, which ends once the agent has stopped. */
	public abstract Thread run();

	/** Handles a command of the client; false if the agent doesn't know it. */
	public abstract boolean handleCommand(int commandID, String commandData) throws RecorderHandleCommandException;

	/** Tells the client that the agent is up (once). */
	public void setIsReady(boolean isReady) {
		if (isReady && !ready)
			send(READY, "");
		ready = isReady;
	}

	public void sendByteDataToDataProcessor(byte[] data, int offset, int length) {
		send(DATA, data, offset, length);
	}

	public void sendControlMessageToDataProcessor(String message) {
		send(CONTROL, message);
	}

	public void sendDebugMessageToDataProcessor(String message) {
		send(DEBUG, message);
	}

	/** A message for the user (the recorder control view); error marks it as one. */
	public void sendUIMessageToDataProcessor(String message, boolean error) {
		send(UI_MESSAGE, (error ? "E" : "I") + message);
	}

	public void reportException(String message, Throwable exception) {
		StringWriter trace = new StringWriter();
		exception.printStackTrace(new PrintWriter(trace));
		send(EXCEPTION, message + "\n" + trace);
	}

	private void send(int type, String message) {
		byte[] bytes = String.valueOf(message).getBytes(StandardCharsets.UTF_8);
		send(type, bytes, 0, bytes.length);
	}

	private void send(int type, byte[] data, int offset, int length) {
		DataOutputStream out = channel;
		if (out == null) {
			if (type != DATA)
				System.out.println(new String(data, offset, length, StandardCharsets.UTF_8));
			return;
		}
		synchronized (out) {
			try {
				out.writeByte(type);
				out.writeInt(length);
				out.write(data, offset, length);
				out.flush();
			} catch (IOException e) {
				// the client is gone: nothing more reaches it
				channel = null;
			}
		}
	}

	/**
	 * The agent's process: RecorderAgent AGENT_CLASS PORT. Connects to the client on this machine's
	 * PORT, reads the configuration, runs the agent and handles commands until the stop command
	 * (or the client's end), then waits for the agent's thread and exits.
	 */
	public static void main(String[] args) throws Exception {
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1]));
		DataInputStream in = new DataInputStream(socket.getInputStream());
		RecorderAgent agent = (RecorderAgent) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		agent.channel = new DataOutputStream(socket.getOutputStream());
		agent.controller = new RecorderAgentController(socket, agent);
		String configuration = in.readUTF();
		Thread recording = null;
		if (agent.init(configuration)) {
			recording = agent.run();
			agent.setIsReady(true);
			int command;
			do {
				String data;
				try {
					command = in.readInt();
					data = in.readUTF();
				} catch (EOFException e) {
					command = STOP_COMMAND;
					data = "";
				}
				try {
					agent.handleCommand(command, data);
				} catch (RecorderHandleCommandException e) {
					agent.reportException("The agent could not handle the command " + command, e);
				}
			} while (command != STOP_COMMAND);
		} else {
			agent.send(EXCEPTION, "The agent " + args[0] + " refused its configuration: " + configuration);
		}
		if (recording != null)
			recording.join(60000);
		socket.close();
		System.exit(0);
	}
}
