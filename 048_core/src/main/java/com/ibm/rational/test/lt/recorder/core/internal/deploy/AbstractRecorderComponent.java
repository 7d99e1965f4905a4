package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentListener;
import com.ibm.rational.test.lt.recorder.core.internal.session.IRecorderComponentState;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the state-aware remoted components, such as {@link AbstractStub}.
 */
public abstract class AbstractRecorderComponent<S extends IRecorderComponentState, L extends IRecorderComponentListener<S>> {

    protected final List<L> listeners = new ArrayList<L>();
    /**
     * getInitialState runs during field initialization, before any subclass constructor. It must
     * not depend on subclass fields.
     */
    private S state = getInitialState();

    protected AbstractRecorderComponent() {
    }

    protected abstract S getInitialState();

    public synchronized void addListener(L listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(L listener) {
        listeners.remove(listener);
    }

    /*
     * Synchronized so that the state change and the notification of the listeners happen as one step. Exceptions
     * thrown by listeners are logged and do not stop the notification of the others.
     */
    protected final synchronized void transitionToState(S newState) {
        // A transition to the current state is ignored, so listeners see only real changes.
        if (state == newState) {
            return;
        }
        S oldState = state;
        state = newState;
        for (L listener : listeners) {
            try {
                listener.stateChanged(this, oldState, newState);
            } catch (Throwable t) {
                RecorderLog.logError(t);
            }
        }
    }

    public S getState() {
        return state;
    }

    /**
     * Unlike transitionToState, nothing here catches listener exceptions. One failing listener
     * stops delivery to the listeners after it.
     */
    protected final synchronized void notifyMessage(Message message) {
        for (L listener : listeners) {
            listener.messageReceived(this, message);
        }
    }
}
