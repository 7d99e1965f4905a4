/*
 * Hosts a client delegate inside the remote recording agent, translating incoming client commands
 * into delegate calls and turning the delegate's callbacks into client events sent back through
 * the inherited event mechanism. Commands reach performInvocation, which handles start, stop,
 * pre-start and post-stop itself and passes the rest to the shared component host. The delegate
 * also uses this object as its context to read its own configuration and to look up the recorder
 * hosts it was bound to, which are held in the list given at construction.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.session;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteRecordingAgent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.ClientCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.ClientEvent;

import java.util.List;

public class ClientHost extends RecordingComponentHost<IClientDelegate> implements IClientContext {
	
	private final ClientConfiguration config;
	private final List<RecorderHost> boundRecorders;

	/**
	 * The delegate is initialized last, after config and boundRecorders are assigned, so any
	 * context call it makes during initialize already sees them.
	 */
	public ClientHost(RemoteRecordingAgent agent, int id, IClientDelegate delegate, ClientConfiguration config, short clientId, List<RecorderHost> boundRecorders) throws Exception {
		super(agent, id, delegate, clientId);
		this.config = config;
		this.boundRecorders = boundRecorders;
		delegate.initialize(this);
	}

	@Override
	protected Event performInvocation(Command request) throws UnsupportedPropertyException {
		if (request instanceof ClientCommand.START) {
			delegate.start();
			return null;
		} else if (request instanceof ClientCommand.STOP) {
			delegate.stop();
			return null;
		} else if (request instanceof ClientCommand.PRESTART) {
			return new ClientEvent.PRESTARTED(delegate.preStart());
		} else if (request instanceof ClientCommand.POSTSTOP) {
			delegate.postStop();
			return null;
		} else {
			return super.performInvocation(request);
		}
	}

	@Override
	public void clientStarted() {
		event(new ClientEvent.STARTED());
	}

	@Override
	public void clientStopped(boolean failed) {
		event(new ClientEvent.STOPPED(failed));
	}

	@Override
	public ClientConfiguration getClientConfiguration() {
		return config;
	}	

	@Override
	public short[] getBoundRecorderIds(boolean sameVirtualMachine) {	 	
		if (!sameVirtualMachine) {
			throw new UnsupportedOperationException("sameVirtualMachine==false is not supported in this version");
		}
		short[] ret = new short[boundRecorders.size()];
		int i = 0;
		for(RecorderHost host : boundRecorders) ret[i++] = host.getComponentUniqueId();
		return ret;
	}	

	@Override
	public RecorderConfiguration getBoundRecorderConfiguration(short recorderId) {
		for(RecorderHost host : boundRecorders) {
			if (host.getComponentUniqueId() == recorderId) return host.getRecorderConfiguration();
		}
		return null;
	}

	@Override
	public Object getBoundRecorderProperty(short recorderId, String propertyName) throws UnsupportedPropertyException {
		for(RecorderHost host : boundRecorders) {
			if (host.getComponentUniqueId() == recorderId) return host.delegate.getProperty(propertyName);
		}
		throw new UnsupportedPropertyException(propertyName);
	}	

}
