// Stand-in for the Hyades/TPTP component test agent, which carries a test's data (test log and
// statistics XML) to the workbench's data processor through the agent controller. Here the data goes
// to the client attached to the underlying remote component (see RemoteComponentSkeleton).
package org.eclipse.hyades.test.common.agent;

import org.eclipse.hyades.internal.execution.remote.RemoteComponentSkeleton;

public class ComptestAgent {
	private final RemoteComponentSkeleton skeleton;

	public ComptestAgent(RemoteComponentSkeleton skeleton) {
		this.skeleton = skeleton;
	}

	public RemoteComponentSkeleton getSkeleton() {
		return skeleton;
	}

	/** Returns whether the data was handed on. */
	public boolean write(String data) {
		return skeleton.sendMessageToAttachedClientReturn(data, 0L) > 0;
	}
}
