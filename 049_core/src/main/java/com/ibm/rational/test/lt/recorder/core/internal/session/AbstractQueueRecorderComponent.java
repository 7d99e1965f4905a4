package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract recorder component that implements functionality for listener and
 * state management.
 */
public abstract class AbstractQueueRecorderComponent<S extends IRecorderComponentState, L extends IRecorderComponentListener<S>> {

	protected final List<L> listeners = new ArrayList<L>();
	private S state;

	/**
	 * Called from the constructor before subclass fields are initialized, so implementations must
	 * not rely on their own instance fields.
	 */
	protected AbstractQueueRecorderComponent() {
		this.state=getInitialState();
	}
	
	protected abstract S getInitialState();

	protected abstract void checkThread();

	public void addListener(final L listener) {
		if (listener == null)
			throw new IllegalArgumentException("null"); //$NON-NLS-1$
		// Null is rejected at once on the caller's thread, but the add itself runs through exec
		// and may take effect later.
		exec(new Runnable() {
			public void run() {
				synchronized (listeners) {
					listeners.add(listener);
				}
			}
		});
	}

	public void removeListener(final L listener) {
		exec(new Runnable() {
			public void run() {
				synchronized (listeners) {
					listeners.remove(listener);
				}
			}
		});
	}

	protected final void transitionToState(S newState) {
		checkThread();
		// Compared by identity; repeating the current state notifies no one.
		if (this.state == newState)
			return;
		S oldState = this.state;
		// State is set before notifying, so listeners calling getState see newState.
		this.state = newState;
		notifyStateChanged(oldState, newState);
	}

	public S getState() {
		return state;
	}

	/**
	 * Invoke a {@link ListenerRunnable} on all listeners.
	 * 
	 * @param r
	 *            Runnable to invoke
	 */
	protected final void invokeListeners(ListenerRunnable<L> r) {
		checkThread();
		// A listener that throws is logged and the remaining listeners are still called.
		for (L listener : listeners)
			try {
				r.invokeListener(listener);
			} catch (Throwable t) {
				RecorderLog.logError(t);
			}
	}

	/**
	 * Notify listeners that state has changed.
	 * 
	 * @param oldState
	 *            Old state
	 * @param newState
	 *            New state
	 */
	private void notifyStateChanged(final S oldState, final S newState) {
		invokeListeners(new ListenerRunnable<L>() {
			public void invokeListener(L l) {
				l.stateChanged(AbstractQueueRecorderComponent.this, oldState, newState);
			}
		});
	}

	/**
	 * Notify listeners of a message.
	 * 
	 * @param message
	 *            Message to notify listeners with
	 */
	protected final void notifyMessage(final Message message) {
		invokeListeners(new ListenerRunnable<L>() {
			public void invokeListener(L l) {
				l.messageReceived(AbstractQueueRecorderComponent.this, message);
			}
		});
	}
	
	protected abstract void exec(Runnable r);

	/**
	 * Generic interface for {@link Runnable} to invoke on listeners.
	 */
	protected interface ListenerRunnable<L> {
		void invokeListener(L l);
	}

}
