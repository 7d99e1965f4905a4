// Stand-in for the Hyades/TPTP test runner base, which registers a runner as an agent with the agent
// controller and hands it the workbench's commands. No agent controller is at hand: the attached
// client is this process's standard input and output. Messages to the client are lines on standard
// output (RemoteComponentSkeleton); the client's commands are read as lines from standard input,
// the first once the runner has told the client it is READY, as a workbench waits for that.
package org.eclipse.hyades.test.common.runner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.internal.execution.local.common.CustomCommand;
import org.eclipse.hyades.internal.execution.remote.RemoteComponentSkeleton;
import org.eclipse.hyades.test.common.agent.ComptestAgent;
import org.eclipse.hyades.test.common.event.ExecutionEvent;

public abstract class HyadesRunner {
	protected RemoteComponentSkeleton agent;
	protected ComptestAgent comptestAgent;
	/** The data agents the runner may write to, by name. */
	protected Map<String, RemoteComponentSkeleton> agentCollection = new HashMap<String, RemoteComponentSkeleton>();
	private final Object readyLock = new Object();
	private boolean ready;

	public HyadesRunner(String[] args) {
		agent = new RemoteComponentSkeleton("Runner", "tester") {
			@Override
			public long sendMessageToAttachedClientReturn(String message, long contextId) {
				long n = super.sendMessageToAttachedClientReturn(message, contextId);
				if ("READY".equals(message)) {
					synchronized (readyLock) {
						ready = true;
						readyLock.notifyAll();
					}
				}
				return n;
			}
		};
		RemoteComponentSkeleton history = new RemoteComponentSkeleton("ExecutionHistory", "dataprocessor");
		agentCollection.put(history.getName(), history);
		comptestAgent = new ComptestAgent(history);
		Thread reader = new Thread("Agent controller commands") {
			@Override
			public void run() {
				readCommands();
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/** Writes an execution event to the workbench's test log, through the component test agent. */
	public void writeExecEvent(ExecutionEvent event) {
		comptestAgent.write(event.toString());
	}

	public RemoteComponentSkeleton getAgent(String name) {
		return agentCollection.get(name);
	}

	/** Writes an execution event given as its XML fragment. */
	public void writeExecEvent(String event) {
		comptestAgent.write(event);
	}

	/** A command from the client; a runner that takes none ignores it. */
	public void handleCustomCommand(CustomCommand command) {
	}

	private void readCommands() {
		try {
			synchronized (readyLock) {
				while (!ready)
					readyLock.wait();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (!line.isEmpty())
					handleCustomCommand(new CustomCommand(line));
			}
		} catch (IOException e) {
			// the client went away
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
