/*
 * Supplies the behaviour shared by remote client and recorder hosts: it holds the wrapped delegate
 * and the component's short id, and answers the property and message commands every component
 * understands. Subclasses check their own commands in performInvocation first and call this
 * version last, so it is the end of the dispatch chain. Outgoing messages and events are passed to
 * the event method inherited from RemoteComponent.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.session;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteComponent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteRecordingAgent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.GetPropertyCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.MessageCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.SetPropertyCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.GetPropertyEvent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.MessageEvent;
import com.ibm.rational.test.lt.recorder.core.message.Message;

public abstract class RecordingComponentHost<D extends IRecordingComponentDelegate> extends RemoteComponent implements IRecordingComponentContext {

	/**
	 * Protected so subclasses, and other hosts in this package, can call the delegate directly.
	 */
	protected final D delegate;
	private final short recordingComponentId;

	public RecordingComponentHost(RemoteRecordingAgent agent, int id, D delegate, short recordingComponentId) {
		super(agent, id);
		this.delegate = delegate;
		this.recordingComponentId = recordingComponentId;
	}

	@Override
	public void perform(Command command) {
		if (command instanceof MessageCommand) {
			delegate.messageReceived (((MessageCommand)command).getMessage());
		} else {
			super.perform(command);
		}
	}

	@Override
	protected Event performInvocation(Command request) throws UnsupportedPropertyException {
		if (request instanceof SetPropertyCommand) {
			SetPropertyCommand cmd = (SetPropertyCommand)request;
			delegate.setProperty(cmd.getPropertyname(), cmd.getPropertyValue());
			return null;
		} else if (request instanceof GetPropertyCommand) {
			GetPropertyCommand cmd = (GetPropertyCommand)request;
			return new GetPropertyEvent(delegate.getProperty(cmd.getPropertyname()));
		} else {
			return null;
		}
	}

	/**
	 * Sends a message from this component out as a MessageEvent.
	 */
	public void dispatchMessage(Message message) {
		event(new MessageEvent(message));
	}

	public short getComponentUniqueId() {
		return recordingComponentId;
	}

	/**
	 * Uses the agent's log rather than a log of its own.
	 */
	public IRecorderLog getLog() {
		return agent.getLog();
	}

}
