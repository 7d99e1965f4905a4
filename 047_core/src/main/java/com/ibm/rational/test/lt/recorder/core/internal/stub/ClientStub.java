package com.ibm.rational.test.lt.recorder.core.internal.stub;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.deploy.RemoteNode;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.ClientCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.CreateClientCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.ClientEvent;
import com.ibm.rational.test.lt.recorder.core.internal.session.Client;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub for a client delegate that runs on a remote node. Calls go out as commands through
 * protectedInvoke, and remote state changes come back through eventReceived.
 */
public class ClientStub extends RecordingComponentStub<IClientContext> implements IClientDelegate {
	
	private boolean started; // the start of the delegate was requested. => If remote loss, we must notify that client stopped.
	private boolean stopped; // the remote delegate has been stopped.
	
	public ClientStub(RemoteNode node) {
		super(node);
	}


	@Override
	protected Command getCreateRemoteComponentCommand() throws Exception {
		ClientConfiguration config = context.getClientConfiguration();
		String delegateClass = RecorderPlugin.getInstance().getExtensionRegistry().getClientDelegateClass(config.getType());
		return new CreateClientCommand(delegateClass, config, context.getComponentUniqueId(), getRecorderComponentIdsDeployedOnSameNode());
	}
	
	// Returns the component ids of the bound recorders deployed on the same node as this client.
	private int[] getRecorderComponentIdsDeployedOnSameNode() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		// Every bound stub recorder must be a RecorderStub, or the cast below throws
		// ClassCastException.
		List<Object> recorders = ((Client)context).getBoundStubRecorderInstances();
		for(Object object : recorders) {
			RecorderStub recorder = (RecorderStub)object;
			// Nodes are compared by identity, so only recorders whose stub holds this same node
			// instance are listed.
			if(recorder.getNode() == getNode()) {
				ids.add(recorder.getComponentId());
			}
		}
		int[] ret = new int[ids.size()];
		int i = 0;
		for(Integer id : ids) {
			ret[i++] = id;
		}
		return ret;
	}


	///////////////////////////////////////////////////////////////////////////
	////////// IClientDelegate implementation
	
	public void start() {
		try {
			protectedInvoke(new ClientCommand.START());
		} catch(RuntimeException e) {
			throw e;
		}
		// Set only when START returned without an exception. After a failed start this stays
		// false, so a later disconnect reports no stop.
		started = true;
	}

	public void stop() {
		try {
			protectedInvoke(new ClientCommand.STOP());
		} catch(RuntimeException e) {
			throw e;
		}
	}

	public void kill() {
		try {
			protectedInvoke(new ClientCommand.KILL());
		} catch(RuntimeException e) {
			throw e;
		}
	}

	public boolean preStart() {
		try {
			// The remote reply must be a PRESTARTED event, and its return value becomes the
			// pre-start result.
			ClientEvent.PRESTARTED ret = (ClientEvent.PRESTARTED)protectedInvoke(new ClientCommand.PRESTART());
			return ret.getReturnValue();
		} catch(RuntimeException e) {
			// A failed pre-start ends the stub before the exception reaches the caller.
			terminated();
			throw e;
		}
	}

	public void postStop() {
		try {
			protectedInvoke(new ClientCommand.POSTSTOP());
		} catch(RuntimeException e) {
			// A failed post-stop ends the stub before the exception reaches the caller.
			terminated();
			throw e;
		}
		// Reached only when POSTSTOP completed.
		terminated();
	}
	
	@Override
	public void eventReceived(Event event) {
		if(event instanceof ClientEvent.STARTED) {
			context.clientStarted();
		} else if(event instanceof ClientEvent.STOPPED) {
			stopped = true; // no more interactions with the remote stub.
			context.clientStopped(((ClientEvent.STOPPED)event).isFailed());
		} else {
			super.eventReceived(event);
		}
	}
	
	@Override
	protected void disconnected() {
		// Base disconnect handling runs first. Then a started client that never reported STOPPED
		// is reported as failed.
		super.disconnected();
		if(started && !stopped) { // the remote client was not stopped yet
			context.clientStopped(true); // notify a failure.
		}
	}
}
