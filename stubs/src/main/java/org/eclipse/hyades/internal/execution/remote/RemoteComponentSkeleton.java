// Stand-in for the Hyades/TPTP agent controller's remote component (the agent as the controller
// sees it). No agent controller is at hand: the client attached to the agent is this process's
// standard output, on which each message to the client is written as one line.
package org.eclipse.hyades.internal.execution.remote;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class RemoteComponentSkeleton {
	/** The process's own standard output, whatever System.out is later routed to. */
	private static final PrintStream CLIENT = new PrintStream(new FileOutputStream(FileDescriptor.out), true);

	/** The process's own standard error, whatever System.err is later routed to (the runner's console). */
	private static final PrintStream LOG = new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8);

	private final String name;
	private final String type;

	public RemoteComponentSkeleton(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() { return name; }
	public String getType() { return type; }

	public void sendMessageToAttachedClient(String message, long contextId) {
		sendMessageToAttachedClientReturn(message, contextId);
	}

	/** Returns the number of bytes written. */
	public long sendMessageToAttachedClientReturn(String message, long contextId) {
		synchronized (CLIENT) {
			CLIENT.println(message);
		}
		return message.getBytes(StandardCharsets.UTF_8).length + 1;
	}

	/** The agent controller's log: here one line on the process's standard error. */
	public void logMessageUTF8(String message) {
		LOG.println(message);
	}
}
