/*
 * Shared base for the recorder and client stubs: it holds the component context and handles the
 * traffic common to both kinds of remote component. Messages from the local side go out as a
 * MessageCommand, incoming MessageEvents are dispatched to the context, and other events fall
 * through to AbstractStub. Property reads and writes are remote invocations whose failures all
 * surface as UnsupportedPropertyException. Every path here uses context, so initialize must be
 * called before any of them.
 */
package com.ibm.rational.test.lt.recorder.core.internal.stub;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.AbstractStub;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNode;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.PortableException;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.GetPropertyCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.MessageCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.SetPropertyCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.GetPropertyEvent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.MessageEvent;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.lang.reflect.InvocationTargetException;

/**
 * Base class for stubs handling recording components. 
 * @param <C> the recording component context type.
 */
public abstract class RecordingComponentStub<C extends IRecordingComponentContext> extends AbstractStub implements IRecordingComponentDelegate {
	
	/**
	 * Null until initialize; subclasses read it directly.
	 */
	protected C context;

	public RecordingComponentStub(RemoteNode node) {
		super(node);
	}

	/**
	 * Initialize the stub with the recording component context.
	 * @param context the context of the component.
	 */
	public void initialize(C context) {
		this.context = context;
	}

	///////////////////////////////////////////////////////////////////////////
	///////////// IRecordingComponentDelegate implementation
	
	public void messageReceived(Message message) {
		// Nothing is returned or caught here, unlike the property methods.
		send(new MessageCommand(message));
	}

	///////////////////////////////////////////////////////////////////////////
	///////////// AbstractStub override

	@Override
	public void eventReceived(Event event) {
		// Subclasses pass events they do not recognise to this method, so MessageEvent handling is
		// shared by both stub kinds.
		if(event instanceof MessageEvent) {
			context.dispatchMessage(((MessageEvent)event).getMessage());
		} else {
			super.eventReceived(event);
		}
	}
	
	/**
	 * Every InvocationTargetException ends as UnsupportedPropertyException for the name, without
	 * the original cause; only causes other than a remote UnsupportedPropertyException are logged,
	 * so an expected "unsupported" answer stays out of the log.
	 */
	public void setProperty(String name, Object value) throws UnsupportedPropertyException {
		try {
			invoke(new SetPropertyCommand(name, value));
		} catch(InvocationTargetException e) {
			if(!isRemoteUnsupportedPropertyException(e)) {
				context.getLog().logError(e);
			}
			throw new UnsupportedPropertyException(name);
		}
	}

	public Object getProperty(String name) throws UnsupportedPropertyException {
		try {
			// The cast relies on the reply to a GetPropertyCommand being a GetPropertyEvent.
			GetPropertyEvent ret = (GetPropertyEvent)invoke(new GetPropertyCommand(name));
			return ret.getPropertyValue();
		} catch(InvocationTargetException e) {
			if(!isRemoteUnsupportedPropertyException(e)) {
				context.getLog().logError(e);
			}
			throw new UnsupportedPropertyException(name);
		}
	}

	/**
	 * A remote exception arrives as a PortableException carrying the class name as text, so the
	 * test compares names instead of using instanceof. Example: a cause whose getClassName() is
	 * UnsupportedPropertyException's full name gives true; a null cause fails the instanceof and
	 * gives false.
	 */
	private static boolean isRemoteUnsupportedPropertyException(InvocationTargetException e) {
		if(e.getCause() instanceof PortableException && UnsupportedPropertyException.class.getName().equals(((PortableException)e.getCause()).getClassName())) {
			return true;
		}
		return false;
	}

}
