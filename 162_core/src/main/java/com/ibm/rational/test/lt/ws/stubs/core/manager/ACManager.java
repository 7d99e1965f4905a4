/*
 * Sends XML commands to the stub server agent over an agent controller connection.
 * buildAgentCommand0 wraps a command name in an empty element that carries the agent's iid.
 * sendCommand then either sends it with no reply handler, or registers a handler that stores the
 * reply element and wakes the waiting caller, who passes any reply to an ICommandResponseHandler.
 * The public start, stop and terminate methods all send without a handler, so they do not wait for
 * a reply.
 */
package com.ibm.rational.test.lt.ws.stubs.core.manager;

import org.eclipse.tptp.platform.execution.client.agent.IAgent;
import org.eclipse.tptp.platform.execution.client.core.INode;
import org.eclipse.tptp.platform.execution.exceptions.InactiveAgentException;
import org.eclipse.tptp.platform.execution.exceptions.NotConnectedException;
import org.eclipse.tptp.platform.execution.util.ICommandElement;
import org.eclipse.tptp.platform.execution.util.ICommandHandler;

public class ACManager {
	
	static class ResponseHandler {
		
		public static final int TIMEOUT_PERIOD = 150;

		public static final int COMMAND_RESPONSE_TIMEOUT_TRY_COUNT = 40;

		private ICommandElement commandElement;

		public ICommandElement getCommandElement() {
			return commandElement;
		}

		public void setCommandElement(ICommandElement ce) {
			commandElement = ce;
		}
	}	
	
	/**
	 * Applies a default reply timeout of 5000 milliseconds.
	 */
	private static void sendCommand(IAgent agent, String cmd,
			ICommandResponseHandler responseHandler) {
		sendCommand(agent, cmd, 5000, responseHandler);
	}

	/**
	 * A null agent makes this a no-op. Send failures for an inactive or disconnected agent are
	 * printed, and the method still waits if a handler was given.
	 */
	private static void sendCommand(IAgent agent, String cmd, long timeOut,
			ICommandResponseHandler responseHandler) {
		final Object responseWatch = new Object();
		if (agent == null)
			return;
		final ResponseHandler respHandler = new ResponseHandler();
		try {
			if (responseHandler != null) {
				agent.sendCommand(cmd, new ICommandHandler() {
					public void incomingCommand(INode node,
							ICommandElement element) {

						respHandler.setCommandElement(element);
						synchronized (responseWatch) {
							responseWatch.notifyAll();
						}
					}
				});

			} else {
				agent.sendCommand(cmd, null);
			}
		} catch (InactiveAgentException iae) {
			System.out.println(Messages.ACManager_AgentInactive);
			iae.printStackTrace();
		} catch (NotConnectedException nce) {
			System.out.println(Messages.ACManager_AgentNotConnected);
			nce.printStackTrace();
		}

		if (responseHandler != null) {
			// The reply is checked under the lock before waiting, so a reply that has already
			// arrived does not cost the full timeout. An interrupt simply ends the wait.
			synchronized (responseWatch) {
				if (respHandler.getCommandElement() == null)
					try {
						responseWatch.wait(timeOut);
					} catch (InterruptedException ie) {
					}
			}

			// If no reply arrived within timeOut milliseconds, the handler is not called.
			if (respHandler.getCommandElement() != null) {
				responseHandler.processResponse(respHandler.getCommandElement());
			}
		}
	}

	/**
	 * For example, "stopStubServer" yields <stopStubServer
	 * iid="com.ibm.rational.test.lt.ws.StubServerAgent"></stopStubServer>.
	 */
	private static String buildAgentCommand0(String cmd) {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append('<');
		strBuff.append(cmd + " iid=\""); //$NON-NLS-1$
		strBuff.append("com.ibm.rational.test.lt.ws.StubServerAgent\"></"); //$NON-NLS-1$
		strBuff.append(cmd + '>');
		return strBuff.toString();
	}

	public static void startStubServer(StubServerInfo stubServerInfo) {
		String cmd = buildAgentCommand0("startStubServer"); //$NON-NLS-1$
		sendCommand(stubServerInfo.getAgent(), cmd, (ICommandResponseHandler)null);
	}

	public static void stopStubServer(StubServerInfo stubServerInfo) {
		String cmd = buildAgentCommand0("stopStubServer"); //$NON-NLS-1$
		sendCommand(stubServerInfo.getAgent(), cmd, (ICommandResponseHandler)null);
	}
	
	public static void terminateStubServer(StubServerInfo stubServerInfo) {
		String cmd = buildAgentCommand0("terminateStubServer"); //$NON-NLS-1$
		sendCommand(stubServerInfo.getAgent(), cmd, (ICommandResponseHandler)null);
	}
}
