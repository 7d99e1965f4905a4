/*
 * Drives a client delegate through INITIAL, STARTING, RUNNING, STOPPING and TERMINATED, with every
 * transition made on the component's queue thread. Start runs delegate.preStart on its own thread,
 * then decorates the recorder associations one at a time in list order, each reporting back
 * through decorationComplete, and finally starts the delegate. A stop, a kill or a failure
 * undecorates in reverse order through undecorationComplete, then runs postStop on its own thread
 * and ends in TERMINATED. Any delegate exception or non-OK status sets the failed flag, which
 * isFailed exposes.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.stub.RecorderStub;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IClientListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class Client extends DelegaterComponent<ClientState, IClientListener>
	implements IClientContext, IClient
{

	protected final String name;
	protected final ClientConfiguration configuration;
	
	protected final IClientDelegate delegate;
	
	protected final List<RecorderAssociation> recorderAssociations;
	
	private boolean failed;
	
	public Client(RecordingSession session, List<RecorderAssociation> recorderAssociations, ClientConfiguration configuration)
		throws CoreException
	{
		super(session);
		this.recorderAssociations = recorderAssociations;
		for (final RecorderAssociation assoc: recorderAssociations) {
			assoc.setClient(this);
		}
		this.configuration = configuration;
		this.name = computeName();
		this.delegate = session.getDeployManager().createClientDelegate(this);
		
		
		// A DelegateInitializeException keeps its own problem status and any other throwable
		// becomes an internal-error status. Either way the constructor throws before the client is
		// added to the session or the associations are initialized.
		try {
			delegate.initialize(this);
		} catch (DelegateInitializeException e) {
			throw new CoreException(getDelegateInitializeProblem(e));
		} catch (Throwable t) {
			throw new CoreException(getDelegateInitializeInternalErrorStatus(t));
		}
		
		session.addClient(this);
		
		for (final RecorderAssociation assoc: recorderAssociations) {
			assoc.init();
		}
	}

	private String computeName() throws CoreException {
		return RecordingSessionFactory.computeClientName(configuration, session.getConfiguration());
	}

	public String getName() {
		return name;
	}
	
	void addRecorderAssociation(RecorderAssociation recorderAssociation) {
		recorderAssociations.add(recorderAssociation);
	}

	@Override
	protected ClientState getInitialState() {
		return ClientState.INITIAL;
	}

	public void start() {
		exec(new Runnable() { public void run() {
			// A repeated start while starting or running is ignored. Starting once stopping has begun throws
			// on the queue thread.
			switch(getState()) {
			case RUNNING:
			case STARTING: return;
			case STOPPING:
			case TERMINATED: throw new IllegalStateException();
			}
			// Listeners are notified of STARTING synchronously, before the pre-start thread is
			// launched.
			transitionToState(ClientState.STARTING);
			preStart();
		}});
	}
	
	private void startDelegate() {
		checkThread();
		try {
			delegate.start();
		} catch (Throwable t) {
			reportDelegateProblem(RecorderMessages.CLIENT_START_COMMAND, RecorderMessages.CLIENT_EXECUTION_CANCELLED, t);
			failed = true;
			stopDecorations();
		}
	}

	public void stop() {
		exec(new Runnable() { public void run() {
			switch (getState()) {
			case INITIAL:
			case STOPPING:
			case TERMINATED: return;
			}
			// The delegate is expected to confirm through clientStopped, which begins
			// undecorating. If delegate.stop throws, undecorating starts at once.
			transitionToState(ClientState.STOPPING);
			stopDelegate();
		}});
	}
	
	private void stopDelegate() {
		checkThread();
		try {
			delegate.stop();
		} catch (Throwable t) {
			reportDelegateProblem(RecorderMessages.CLIENT_STOP_COMMAND, RecorderMessages.CLIENT_TERMINATION_ASSUMED, t);
			failed = true;
			stopDecorations();
		}
	}

	public void kill() {
		exec(new Runnable() { public void run() {
			// Unlike stop, kill is also accepted while STOPPING, so it can follow an earlier stop.
			// Killing a client that never started throws on the queue thread.
			switch (getState()) {
			case INITIAL: throw new IllegalStateException();
			case TERMINATED: return;
			}
			transitionToState(ClientState.STOPPING);
			killDelegate();
		}});
	}
	
	private void killDelegate() {
		checkThread();
		try {
			delegate.kill();
		} catch (Throwable t) {
			reportDelegateProblem(RecorderMessages.CLIENT_KILL_COMMAND, RecorderMessages.CLIENT_TERMINATION_ASSUMED, t);
			failed = true;
			stopDecorations();
		}
	}

	public void clientStarted() {
		exec(new Runnable() { public void run() {
			// Only STARTING moves to RUNNING; a started event arriving while STOPPING matches no
			// case and is silently ignored.
			switch (getState()) {
			case INITIAL:
			case RUNNING:
			case TERMINATED: reportDelegateUnexpectedEvent("started");
				break;
			case STARTING:
				running();
				break;
			}
		}});
	}

	public void clientStopped(final boolean failed) {
		exec(new Runnable() { public void run() {
			switch (getState()) {
			case INITIAL:
			case TERMINATED: reportDelegateUnexpectedEvent("stopped");
				break;
			case STARTING:
			case RUNNING:
			case STOPPING:
				// Assigns the delegate's value, replacing whatever the failed flag held before.
				Client.this.failed = failed;
				stopDecorations();
				break;
			}
		}});
	}

	private void running() {
		checkThread();
		transitionToState(ClientState.RUNNING);
	}
	
	private void terminated() {
		checkThread();
		transitionToState(ClientState.TERMINATED);
	}

	public ClientConfiguration getClientConfiguration() {
		return configuration;
	}

	public String getType() {
		return configuration.getType();
	}
	
	public List<IRecorder> getRecorders() {
		final ArrayList<IRecorder> ret = new ArrayList<IRecorder>();
		for (final RecorderAssociation assoc: recorderAssociations) {
			ret.add(assoc.getRecorder());
		}
		return ret;
	}
	
	private void preStart() {
		checkThread();
		// The delegate's preStart runs off the queue thread, so the queue keeps processing other
		// work meanwhile; the result comes back through exec.
		new Thread() {
			@Override
			public void run() {
				boolean success;
				try {
					success = delegate.preStart();
					if (!success) {
						reportDelegateProblem(RecorderMessages.CLIENT_PRESTART_COMMAND, RecorderMessages.CLIENT_EXECUTION_CANCELLED, null);
					}
				} catch (Throwable t) {
					reportDelegateProblem(RecorderMessages.CLIENT_PRESTART_COMMAND, RecorderMessages.CLIENT_EXECUTION_CANCELLED, t);
					success = false;
				}
				preStartComplete(success);
			}
		}.start();
	}
	
	private void preStartComplete(final boolean result) {
		exec(new Runnable() { public void run() {
			if (result) {
				startDecorations();
			}
			else {
				// A failed pre-start goes straight to TERMINATED, with no decoration or postStop.
				failed = true;
				terminated();
			}
		}});
	}
	
	private void startDecorations() {
		checkThread();
		startDecoration(0);
	}
	
	private void startDecoration(int index) {
		checkThread();
		// Reaching the list size means every association is decorated. With two associations:
		// decorate(0), then completion at index 0 calls startDecoration(1), and completion at
		// index 1 calls startDecoration(2), which equals the size and starts the delegate. An
		// empty list starts the delegate immediately.
		if (index == recorderAssociations.size()) {
			startDelegate();
		}
		else {
			recorderAssociations.get(index).decorate();
		}
	}
	
	public void decorationComplete(final RecorderAssociation recorderAssociation, final IStatus status) {
		exec(new Runnable() { public void run() {
			final int idx = recorderAssociations.indexOf(recorderAssociation);
			if (idx == -1) {
				// A completion from an association not in this client throws on the queue thread.
				throw new IllegalStateException();
			}
			if (status.isOK()) {
				startDecoration(idx + 1);
			}
			else {
				failed = true;
				getLog().logError(new CoreException(status));
				// Only associations before the failed one are undecorated. A failure at index 0
				// gives stopDecoration(-1), which goes straight to postStop.
				stopDecoration(idx - 1);
			}
		}});
	}
	
	private void stopDecorations() {
		checkThread();
		// With no associations this is stopDecoration(-1), which runs postStop directly.
		stopDecoration(recorderAssociations.size() - 1);
	}
	
	private void stopDecoration(int index) {
		checkThread();
		if (index == -1) {
			postStop();
		}
		else {
			recorderAssociations.get(index).undecorate();
		}
	}
	
	public void undecorationComplete(final RecorderAssociation recorderAssociation, final IStatus status) {
		exec(new Runnable() { public void run() {
			final int idx = recorderAssociations.indexOf(recorderAssociation);
			if (idx == -1) {
				throw new IllegalStateException();
			}
			// An undecoration failure is recorded and logged, but unwinding still continues to the
			// previous association.
			if (!status.isOK()) {
				failed = true;
				getLog().logError(new CoreException(status));
			}
			stopDecoration(idx - 1);
		}});
	}

	private void postStop() {
		checkThread();
		new Thread() {
			@Override
			public void run() {
				try {
					delegate.postStop();
				} catch (Throwable t) {
					reportDelegateProblem(RecorderMessages.CLIENT_POSTSTOP_COMMAND, RecorderMessages.CLIENT_TERMINATION_ASSUMED, t);
					failed = true;
				}
				postStopComplete();
			}
		}.start();
	}
	
	private void postStopComplete() {
		exec(new Runnable() { public void run() {
			terminated();
		}});
	}

	public boolean isFailed() {
		return failed;
	}

	@Override
	protected IRecordingComponentDelegate getDelegate() {
		return delegate;
	}

	@Override
	protected boolean matches(Message.Destination destination) {
		// This component accepts only messages addressed to CLIENTS.
		if (destination == Message.Destination.CLIENTS) {
			return true;
		}
		return false;
	}
	
	public short[] getBoundRecorderIds(boolean sameVirtualMachine){
		final ArrayList<Short> ids = new ArrayList<Short>();
		
		for(final RecorderAssociation assoc: recorderAssociations){
			IRecordingComponentDelegate del = assoc.getRecorder().getDelegate();
			// When sameVirtualMachine is true, recorders whose delegate is a RecorderStub are
			// skipped; the remaining ids keep association order.
			if(sameVirtualMachine && del instanceof RecorderStub){
				continue;
			}
			ids.add(Short.valueOf(assoc.getRecorder().getComponentUniqueId()));
		}
		
		// build the returned array from the collected ids
		final short[] ret = new short[ids.size()];
		int i = 0;
		for(final Short id: ids){
			ret[i++] = id;
		}
		
		return ret;
	}
	
	public RecorderConfiguration getBoundRecorderConfiguration(short recorderId){
		for(final RecorderAssociation assoc: recorderAssociations){
			// The first association whose recorder id matches wins; null means no bound recorder
			// has that id.
			if(assoc.getRecorder().getComponentUniqueId()==recorderId){
				return assoc.getRecorder().getRecorderConfiguration();
			}
		}
		
		return null;
	}

	public Object getBoundRecorderProperty(short recorderId, String propertyName) throws UnsupportedPropertyException {
		for(RecorderAssociation assoc: recorderAssociations){
			if(assoc.getRecorder().getComponentUniqueId()==recorderId){
				return assoc.getRecorder().getProperty(propertyName);
			}
		}
		// An unknown recorder id is reported the same way as an unsupported property name.
		throw new UnsupportedPropertyException(propertyName);
	}

	public List<Object> getBoundStubRecorderInstances(){
		final ArrayList<Object> ret = new ArrayList<Object>();
		
		for(final RecorderAssociation assoc: recorderAssociations){
			final IRecordingComponentDelegate del = assoc.getRecorder().getDelegate();
			// The stub delegate objects themselves are returned, not their recorders.
			if(del instanceof RecorderStub){
				ret.add(del);
			}
		}
		return ret;
	}
	
}
