package com.ibm.rational.test.lt.recorder.core.internal.remote.agent;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.InvocationCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.InvocationEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

/**
 * A component living in the remote recording agent, addressed by its id. An invocation
 * (a command wrapped with an invocation id) is answered by an InvocationEvent holding the
 * result or the failure; other commands are performed without answer.
 */
public abstract class RemoteComponent {

	protected final RemoteRecordingAgent agent;
	protected final int id;

	public RemoteComponent(RemoteRecordingAgent agent, int id) {
		this.agent = agent;
		this.id = id;
	}

	public void perform(Command command) {
		if (command instanceof InvocationCommand && ((InvocationCommand)command).getRequest() != null) {
			InvocationCommand invocation = (InvocationCommand)command;
			Event response;
			try {
				response = performInvocation(invocation.getRequest());
			} catch (Throwable t) {
				event(new InvocationEvent(invocation.getInvocationId(), t));
				return;
			}
			event(new InvocationEvent(invocation.getInvocationId(), response));
		} else {
			try {
				performInvocation(command);
			} catch (Throwable t) {
				agent.getLog().logError(t);
			}
		}
	}

	protected abstract Event performInvocation(Command request) throws Exception;

	protected void event(Event event) {
		agent.sendEvent(id, event);
	}

	/** The agent's connection to the workbench holds the content of the attachment. */
	public IPacketAttachment createPacketAttachment() {
		return agent.createPacketAttachment();
	}

	/** @return the native time of the agent's machine, in the session's clock. */
	public long currentTime() {
		return agent.getNativeTime().getBestTime();
	}

	public ITimeReference getTimeReference() {
		return agent.getTimeReference();
	}

}
