// Stand-in for the TPTP agent controller's agent base class
// (org.eclipse.tptp.platform.execution.datacollection.BaseAgent): an agent of a process that the
// agent controller drives by commands. No agent controller runs on this machine: its native
// library can't be loaded and registering fails, so an agent of this kind gets no command.
package org.eclipse.tptp.platform.execution.datacollection;

import org.eclipse.tptp.platform.execution.exceptions.AgentControllerUnavailableException;
import org.eclipse.tptp.platform.execution.exceptions.NativeLibraryNotFound;
import org.eclipse.tptp.platform.execution.util.ICommandFragment;

public abstract class BaseAgent {
	private final String name;
	private boolean registered;

	public BaseAgent(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void init() throws NativeLibraryNotFound {
		throw new NativeLibraryNotFound("The agent controller's native library is not installed"); //$NON-NLS-1$
	}

	public void register() throws AgentControllerUnavailableException {
		throw new AgentControllerUnavailableException("No agent controller runs on this machine"); //$NON-NLS-1$
	}

	public void deregister() {
		registered = false;
	}

	public int getAgentID() {
		return registered ? 1 : -1;
	}

	public void processCommand(ICommandFragment command) {
	}

	public void sendCommand(String command) throws AgentControllerUnavailableException {
		throw new AgentControllerUnavailableException("The agent is not registered with an agent controller"); //$NON-NLS-1$
	}
}
