/*
 * Base for stubs that stand in locally for a recording component on a remote node. It keeps the
 * component context given to initialize, which must be called before any method that uses the
 * context. Messages travel both ways: messages received locally are sent as MessageCommands, and
 * MessageEvents from the remote side are dispatched to the context. Property reads and writes go
 * through invoke, and remote failures are turned into UnsupportedPropertyException.
 */
package com.ibm.rational.test.lt.recorder.core.internal.stub;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.AbstractStub;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNode;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.GetPropertyCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.MessageCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.SetPropertyCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.GetPropertyEvent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.MessageEvent;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.lang.reflect.InvocationTargetException;

public abstract class RecordingComponentStub<C extends IRecordingComponentContext> 
extends AbstractStub implements IRecordingComponentDelegate {

	/**
	 * Null until initialize is called.
	 */
	protected C context;

	public RecordingComponentStub(RemoteNode node) {
		super(node);
	}

	public void initialize(C context) {
		this.context = context;
	}

	@Override
	public void messageReceived(Message message) {
		send(new MessageCommand(message));
	}

	@Override
	public void eventReceived(Event event) {
		// Events other than messages go to AbstractStub, so subclasses handle their own events
		// first and then delegate here.
		if (event instanceof MessageEvent) {
			context.dispatchMessage(((MessageEvent)event).getMessage());
		}
		else {
			super.eventReceived(event);
		}
	}
	
	@Override
	public void setProperty(String name, Object value) throws UnsupportedPropertyException {
		try {
			invoke(new SetPropertyCommand(name, value));
		}
		catch (InvocationTargetException ex) {
			// A remote UnsupportedPropertyException is rethrown as it is. Any other cause is
			// logged and replaced by an UnsupportedPropertyException naming the property, so
			// callers see only one checked exception type.
			if (ex.getCause() instanceof UnsupportedPropertyException) {
				throw (UnsupportedPropertyException)ex.getCause();
			}
			context.getLog().logError(ex);
			throw new UnsupportedPropertyException(name);
		}
	}

	@Override
	public Object getProperty(String name) throws UnsupportedPropertyException {
		try {
			// The reply is expected to be a GetPropertyEvent holding the value.
			GetPropertyEvent ret = (GetPropertyEvent)invoke(new GetPropertyCommand(name));
			return ret.getPropertyValue();
		}
		catch (InvocationTargetException ex) {
			// Same mapping as setProperty: an unsupported property passes through, and other
			// causes are logged and reported as unsupported.
			if (ex.getCause() instanceof UnsupportedPropertyException) {
				throw (UnsupportedPropertyException)ex.getCause();
			}
			context.getLog().logError(ex);
			throw new UnsupportedPropertyException(name);
		}
	}

}
