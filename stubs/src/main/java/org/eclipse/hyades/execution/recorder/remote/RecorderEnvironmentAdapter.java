// Stand-in for the Hyades recorder's agent environment adapter (org.eclipse.hyades.execution.
// recorder.remote.RecorderEnvironmentAdapter): what a recorder adds to the class path of the
// process that the agent controller starts for its agent. Here the recorder client makes that class
// path itself (see RecorderClient), so nothing asks an adapter.
package org.eclipse.hyades.execution.recorder.remote;

public abstract class RecorderEnvironmentAdapter {
	/** The entries that the recorder adds to its agent's class path, each ended by the path separator. */
	protected abstract String getClassPathEntry();
}
