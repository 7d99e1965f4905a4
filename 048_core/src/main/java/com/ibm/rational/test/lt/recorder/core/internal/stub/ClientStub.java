/*
 * Forwards client lifecycle calls to a client component running on a remote node as commands, and
 * turns the events sent back into calls on the client context. The create command carries the
 * delegate class resolved from the configuration type, plus the component ids of recorder stubs
 * that are bound to the same client and deployed on the same node. The started and stopped flags
 * let disconnected report a failed stop when the client was started but no STOPPED event arrived.
 * postStop terminates the stub whether POSTSTOP succeeds or fails, and preStart terminates it only
 * on failure.
 */
package com.ibm.rational.test.lt.recorder.core.internal.stub;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNode;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.ClientCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.CreateClientCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.ClientEvent;
import com.ibm.rational.test.lt.recorder.core.internal.session.Client;

import java.util.ArrayList;
import java.util.List;

public class ClientStub extends RecordingComponentStub<IClientContext> implements IClientDelegate {

	/**
	 * started is set only after START returns normally and stopped only on a STOPPED event, so
	 * together they tell whether a disconnect is an unexpected stop.
	 */
	private boolean started, stopped;

	public ClientStub(RemoteNode node) {
		super(node);
	}

	@Override
	protected Command getCreateRemoteComponentCommand() throws Exception {
		ClientConfiguration config = context.getClientConfiguration();
		String delegateClass = RecorderCore.INSTANCE.getExtensionRegistry().getClientDelegateClass(config.getType());
		return new CreateClientCommand(delegateClass, config, context.getComponentUniqueId(),getRecorderComponentIdsDeployedOnSameNode());
	}

	/**
	 * The context must be a Client and every bound recorder a RecorderStub, or the casts throw
	 * ClassCastException. Nodes are compared by identity, so with bound recorders of id 3 on this
	 * node and id 5 on another node the result is {3}.
	 */
	private int[] getRecorderComponentIdsDeployedOnSameNode() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		List<Object> recorders = ((Client)context).getBoundStubRecorderInstances();
		for (Object   object : recorders) {
			RecorderStub recorder = (RecorderStub)object;
			if (recorder.getNode() == getNode()) {
				ids.add(recorder.getComponentId());
			}
		}
		// The boxed ids are copied into an int array in the order of the bound recorder list.
		int[] ret = new int[ids.size()];
		int i = 0;
		for (Integer id : ids) {
			ret[i++] = id;
		}
		return ret;
	}
	
	@Override
	public void start() 
	{
		try {
			protectedInvoke(new ClientCommand.START());
		}
		catch (RuntimeException ex) {
			throw ex;
		}
		// Reached only when START returned without throwing.
		started = true;
	}

	@Override
	public void stop() 
	{
		try {
			protectedInvoke(new ClientCommand.STOP());
		}
		catch (RuntimeException ex) {
			throw ex;
		}
	}

	@Override
	public void kill() 
	{
		try {
			protectedInvoke(new ClientCommand.KILL());
		}
		catch (RuntimeException ex) {
			throw ex;
		}
	}

	@Override
	public boolean preStart() {
		try {
			// The reply is expected to be a PRESTARTED event, and its return value becomes the
			// result.
			ClientEvent.PRESTARTED ret = (ClientEvent.PRESTARTED)protectedInvoke(new ClientCommand.PRESTART());
			return ret.getReturnValue();
		}
		catch (RuntimeException ex) {
			// A failed PRESTART terminates the stub before rethrowing.
			terminated();
			throw ex;
		}
	}

	@Override
	public void postStop() {
		try {
			protectedInvoke(new ClientCommand.POSTSTOP());
		}
		catch (RuntimeException ex) {
			terminated();
			throw ex;
		}
		// The stub is also terminated after a successful POSTSTOP, so postStop always ends the
		// stub's life.
		terminated();
	}

	@Override
	public void eventReceived(Event event) 
	{
		if (event instanceof ClientEvent.STARTED) {
			context.clientStarted();
		}
		else if (event instanceof ClientEvent.STOPPED) {
			// Set before notifying the context, so a later disconnect does not report a second,
			// failed stop.
			stopped = true;
			context.clientStopped(((ClientEvent.STOPPED)event).isFailed());
		}
		else {
			super.eventReceived(event);
		}
	}

	@Override
	protected void disconnected() {
		super.disconnected();
		// Example: START succeeded and no STOPPED event came, so the connection loss is reported
		// as a failed stop.
		if (started && !stopped) {
			context.clientStopped(true);
		}
	}

}
