/*
 * Base for recorder components whose state and listener notifications are confined to one
 * ProcessingQueue, which is itself the thread that runs submitted work. Callers on any thread
 * submit work through exec, and methods that change state or notify call checkThread first, which
 * throws unless they are running on that queue thread. Listener add and remove are queued as well.
 * Notifications iterate a snapshot taken under the listeners lock, so a listener that throws is
 * logged and the remaining listeners still run.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractQueueRecorderComponent<S extends IRecorderComponentState, L extends IRecorderComponentListener<S>> {
	
	protected final List<L> listeners;
	private final ProcessingQueue queue;
	private S state;
	
	protected AbstractQueueRecorderComponent(String queueName) {
		this(new ProcessingQueue(queueName));
	}
	
	protected AbstractQueueRecorderComponent(ProcessingQueue queue) {
		super();
		this.listeners = new ArrayList<L>();
		this.queue = queue;
		// Called from the constructor before any subclass field initializers have run, so
		// overrides must not depend on subclass instance fields.
		this.state = getInitialState();
	}
	
	protected final void checkThread() {
		if (Thread.currentThread() != queue) {
			throw new IllegalThreadStateException();
		}
	}
	
	protected final void startProcessingQueue() {
		queue.start();
	}
	
	protected final void terminateProcessingQueue() {
		queue.terminate();
	}
	
	protected abstract S getInitialState();

	public void addListener(final L listener) {
		exec(new Runnable() { public void run() {
			synchronized (listeners) { listeners.add(listener); }
		}});
	}
	
	public void removeListener(final L listener) {
		exec(new Runnable() { public void run() {
			synchronized (listeners) { listeners.remove(listener); }
		}});
	}
	
	protected final void transitionToState(final S newState) {
		checkThread();
		// States are compared by identity, so moving to the current state fires no notification.
		if (state == newState) {
			return;
		}
		
		final S oldState = state;
		state = newState;
		notifyStateChanged(oldState, newState);
	}
	
	public S getState() {
		return state;
	}
	
	private void notifyStateChanged(final S oldState, final S newState) {
		checkThread();
		final ArrayList<L> copy;
		synchronized (listeners) {
			// The snapshot lets listeners be called without holding the lock.
			copy = new ArrayList<L>(listeners);
		}
		for (final L listener: copy) {
			try { listener.stateChanged(this, oldState, newState); }
			catch (Throwable t) { RecorderLog.logError(t); }
		}
	}
	
	protected final void notifyMessage(final Message message) {
		checkThread();
		final ArrayList<L> copy;
		synchronized (listeners) {
			copy = new ArrayList<L>(listeners);
		}
		for (final L listener: copy) {
			try { listener.messageReceived(this, message); }
			catch (Throwable t) { RecorderLog.logError(t); }
		}
	}
	
	protected final void exec(Runnable runnable) {
		queue.exec(runnable);
	}
	
	protected final ProcessingQueue getQueue() {
		return queue;
	}

}
