// Stand-in for the Hyades recorder's executable object adapter (org.eclipse.hyades.execution.
// recorder.remote.RecorderExecutableObjectAdapter): the main class and the JVM arguments of the
// process that the agent controller starts for a recorder's agent. Here the recorder client starts
// the agent from the recorder's execution options (see RecorderClient), so nothing asks an adapter.
package org.eclipse.hyades.execution.recorder.remote;

public abstract class RecorderExecutableObjectAdapter {
	/** The agent's class. */
	public abstract String getAgentClassPath();

	/** The JVM arguments of the agent's process. */
	public abstract String getVMArgString();
}
