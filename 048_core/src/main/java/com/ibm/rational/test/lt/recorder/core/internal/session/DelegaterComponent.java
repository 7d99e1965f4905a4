/*
 * Base for session components that hand their work to a delegate supplied by the subclass through
 * getDelegate. Property reads and writes are forwarded straight to that delegate. sendMessage
 * filters an incoming message and queues its delivery with exec, so the delegate gets it on the
 * thread that checkThread expects. dispatchMessage queues outgoing messages in the same way, then
 * routes each one to the session or to this component's listeners. The remaining methods build
 * error statuses that name the component and write them to the session log.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingComponent;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public abstract class DelegaterComponent<S extends IRecorderComponentState, L extends IRecorderComponentListener<S>> 
		extends ChildQueueRecorderComponent<S, L> 
		implements IRecordingComponent
{

	protected final short uniqueId;
	protected final RecordingSession session;
	
	protected DelegaterComponent(RecordingSession rsession) {
		super(rsession);
		// The session assigns the id at construction and passes this component to it;
		// getComponentUniqueId returns the id unchanged from then on.
		this.uniqueId = rsession.assignUniqueId(this);
		this.session = rsession;
	}

	public RecordingSession getSession() { return session; }
	public long currentTime() { return session.currentTime(); }
	public ITimeReference getTimeReference() { return session.getTimeReference(); }

	public Object getProperty(String key) throws UnsupportedPropertyException {
		return getDelegate().getProperty(key);
	}

	public void setProperty(String key, Object value) throws UnsupportedPropertyException {
		getDelegate().setProperty(key, value);
	}

	protected abstract IRecordingComponentDelegate getDelegate();
	
	public IRecorderLog getLog() { return session.getLog(); }
	
	protected IStatus getDelegateInitializeInternalErrorStatus(Throwable error) {
		String m = NLS.bind(RecorderMessages.DELEGATER_COMPONENT_INITIALIZE_INTERNAL_ERROR, getName());
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", m, error);
	}
	
	protected IStatus getDelegateInitializeProblem(DelegateInitializeException e) {
		String m = NLS.bind(RecorderMessages.DELEGATER_COMPONENT_INITIALIZE_ERROR, getName(), e.getLocalizedMessage());
		// The status carries the exception's cause rather than the exception itself, so the logged
		// trace starts at the cause; the exception's own text goes into the message.
		return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", m, e.getCause()); 
	}
	
	protected void reportDelegateProblem(String command, String consequence, Throwable error) {
		String msg = NLS.bind(RecorderMessages.DELEGATER_COMPONENT_COMMAND_ERROR, getName(), command);
		// If consequence is null, the message ends with the bound command text; otherwise the
		// consequence is appended after one space.
		if (consequence != null) msg += " " + consequence;
		IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", msg, error);
		getLog().logError(new CoreException(s));
	}
	
	protected void reportDelegateUnexpectedEvent(String evt) {
		// The state named in the message is the state when this method is called, not when the
		// event was issued.
		String msg = NLS.bind("Internal error: {0} has issued event {1}, which is not allowed in state {2}. The event has been ignored.", new String[] { getName(), evt, getState().toString() });
		IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", msg);
		getLog().logError(new CoreException(s));
	}

	void issueMessage(final Message message) {
		checkThread(); // we expect to be called on session thread
		getDelegate().messageReceived(message);
	}
	
	public void sendMessage(final Message message) {
		// Messages are dropped silently if the destination does not match or if the filter
		// excludes this type; a null filter accepts every type.
		if (!matches(message.getDestination())) return;
		if (message.getFilter() != null && !message.getFilter().contains(getType())) return;
		exec(new Runnable() {
			public void run() { issueMessage(message); }
		});
	}
	
	public void dispatchMessage(final Message message) {
		exec(new Runnable() { public void run() { syncDispatchMessage(message); } });
	}

	void syncDispatchMessage(final Message message) { // on session thread
		checkThread();
		switch (message.getDestination()) {
		case RECORDERS:
		case CLIENTS:
		case SESSION:
			session.dispatchMessage(message);
			return;
		case LISTENERS:
			// LISTENERS falls through to default, which only returns; destinations not listed here
			// are ignored.
			notifyMessage(message);
		default: return; 
		}
	}
	
	/**
	 * Subclasses decide which destinations address this component; sendMessage uses this as its
	 * first check.
	 */
	protected abstract boolean matches(Message.Destination recipient);

	public short getComponentUniqueId() {
		return uniqueId;
	}

}
