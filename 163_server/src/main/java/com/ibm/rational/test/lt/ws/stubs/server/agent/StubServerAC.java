/*
 * Bridges the stub server to the agent controller. The constructor registers the agent, then
 * processCommand routes the start, stop and terminate commands to the shared StubServerAgent. For
 * start and stop, a <Cmd> reply is built by hand and sent back to the command's source, with the
 * source, destination and context ids as attributes and the agent's boolean result in a <res>
 * element. Terminate stops the agent and then deregisters it without replying.
 */
package com.ibm.rational.test.lt.ws.stubs.server.agent;

import org.eclipse.tptp.platform.execution.datacollection.BaseAgent;
import org.eclipse.tptp.platform.execution.exceptions.AgentControllerUnavailableException;
import org.eclipse.tptp.platform.execution.exceptions.NativeLibraryNotFound;
import org.eclipse.tptp.platform.execution.util.ICommandFragment;
import org.eclipse.tptp.platform.execution.util.internal.CommandFragment;

public class StubServerAC extends BaseAgent {

	//	Agent Controller Plug-in ID (As declared in the extension point) 
	public static final String AGENT_ID	= "com.ibm.rational.test.lt.ws.StubServerAgent"; //$NON-NLS-1$

	//	Commands & Events Definitions
	public static final String STOP_STUB_SERVER_CMD			= "stopStubServer"; 		 //$NON-NLS-1$
	public static final String START_STUB_SERVER_CMD		= "startStubServer";		 //$NON-NLS-1$ 
	public static final String TERMINATE_STUB_SERVER		= "terminateStubServer";		 //$NON-NLS-1$

	/**
	 * This is the agent that every command is delegated to; it holds the servers and the loaded
	 * stubs.
	 */
	private StubServerAgent stubServerAgent;
	/**
	 * Constructor.
	 * Initializes the native agent.
	 * Registers the AC to the AC framework.
	 */
	public StubServerAC(StubServerAgent stubServerAgent) {
		super(AGENT_ID);
		this.stubServerAgent=stubServerAgent;
		// When init or register fails, only a stack trace is printed and construction carries on,
		// so the object can exist without being connected to the controller.
		try {
			super.init();
		} catch (NativeLibraryNotFound e) {
			e.printStackTrace();
		}
		try {
			super.register();
		} catch (AgentControllerUnavailableException e) {
			e.printStackTrace();
		}
	}


	/* (non-Javadoc)
	 * @see org.eclipse.tptp.platform.execution.datacollection.BaseAgent#processCommand(org.eclipse.tptp.platform.execution.util.ICommandFragment)
	 */
	@Override
	public void processCommand(ICommandFragment command) {
		// The base class sees every command first. After that, only the three names below are
		// handled here and any other name is ignored.
		super.processCommand(command);
		String commandName = ((CommandFragment)command).getCommandName();
		//Commands (other than registerResult) processing.
		if (commandName.equals(START_STUB_SERVER_CMD)) {
			startServers(command);
			
		} else if (commandName.equals(STOP_STUB_SERVER_CMD)) {
			stopServers(command);
		} else if (commandName.equals(TERMINATE_STUB_SERVER)) {
			terminateStubServer(command);
		}
	}

	/**
	 * StubServerAgent.terminate stops the channels and releases the agent's run loop.
	 * Deregistering afterwards detaches this agent from the controller.
	 */
	private void terminateStubServer(ICommandFragment command) {
		stubServerAgent.terminate();
		super.deregister();
	}


	/**
	 * Sends the reply/response to the command command "startStubServer".
	 */
	private void startServers(ICommandFragment cmd) {

		// Start the servers and get whether they are running
		boolean isRunning = stubServerAgent.startServers();

		// The reply is addressed to the command's source, and the context id is echoed back so the
		// sender can match the reply to its request. Both longs are narrowed to int to fill the
		// attributes. For example, source 12 and context 3 give <Cmd src="<own id>" dest="12"
		// ctxt="3">.
		int destID = (new Long(cmd.getSource())).intValue();
		int sourceID = getAgentID();
		int contextID = (new Long(cmd.getContext())).intValue();
		StringBuffer sbuf = new StringBuffer();
		sbuf.append("<Cmd src=\"").append(sourceID).append("\"");
		sbuf.append(" dest=\"").append(destID).append("\"");
		sbuf.append(" ctxt=\"").append(contextID).append("\">");
		// The inner element repeats the command name with the agent id as iid. <res> carries true
		// only if the HTTP channel started.
		sbuf.append("<"+START_STUB_SERVER_CMD+" iid=\""+AGENT_ID+"\">");
		sbuf.append("<res>").append(Boolean.toString(isRunning)).append("</res>");
		sbuf.append("</"+START_STUB_SERVER_CMD+">");
		sbuf.append("</Cmd>");

		try {
			super.sendCommand(sbuf.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the reply/response to the command command "stopStubServer".
	 */
	private void stopServers(ICommandFragment cmd) {
		// stopServers sets the agent's running flag to false and returns it, so this reply's <res>
		// reports false.
		boolean isRunning = stubServerAgent.stopServers();
		
		int destID = (new Long(cmd.getSource())).intValue();
		int contextID = (new Long(cmd.getContext())).intValue();

		StringBuffer sbuf = new StringBuffer();
		sbuf.append("<Cmd src=\"").append(getAgentID()).append("\"");
		sbuf.append(" dest=\"").append(destID).append("\"");
		sbuf.append(" ctxt=\"").append(contextID).append("\">");
		sbuf.append("<"+STOP_STUB_SERVER_CMD+" iid=\""+AGENT_ID+"\">");
		sbuf.append("<res>").append(Boolean.toString(isRunning)).append("</res>");
		sbuf.append("</"+STOP_STUB_SERVER_CMD+">");
		sbuf.append("</Cmd>");

		try {
			super.sendCommand(sbuf.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
