/*
 * Client-side proxy of a component that runs on a RemoteNode: it registers with the node for an id
 * and sends every command tagged with it. deploy sends the creation command supplied by the
 * subclass, and eventReceived later moves the state from DEPLOYING to RUNNING or ERROR. invoke
 * sends an InvocationCommand with a fresh id and blocks on the shared InvocationPool until
 * eventReceived stores the matching InvocationEvent, while disconnected fails every pending call.
 * terminated holds back TERMINATED until no invocation is pending.
 */
package com.ibm.rational.test.lt.recorder.core.internal.deploy;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;
import com.ibm.rational.test.lt.recorder.core.internal.remote.Event;
import com.ibm.rational.test.lt.recorder.core.internal.remote.commands.InvocationCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.InvocationEvent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.events.RemoteComponentInitializedEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;

public abstract class AbstractStub extends AbstractRecorderComponent<StubState, IStubListener> {
    /**
     * Pending remote calls keyed by invocation id; an entry stays until its caller takes the
     * reply, and the pool object is also the monitor that callers wait on.
     */
    private static class InvocationPool {

        /**
         * invocationEvent stays null until a reply or a cancellation arrives.
         */
        private static class Invocation {
            public int id;
            public InvocationEvent invocationEvent;
        }

        private LinkedList<Invocation> pendingInvocations = new LinkedList<Invocation>();

        public synchronized void register(int invocationId) {
            Invocation inv = new Invocation();
            inv.id = invocationId;
            pendingInvocations.add(inv);
        }

        /**
         * A reply whose id matches no pending entry is dropped; notifyAll wakes every waiting
         * caller, and each one rechecks only its own id.
         */
        public synchronized void registerInvocationEvent(InvocationEvent invocationEvent) {
            for (Invocation inv : pendingInvocations) {
                if (inv.id == invocationEvent.getInvocationId()) {
                    inv.invocationEvent = invocationEvent;
                    notifyAll();
                    break;
                }
            }
        }

        /**
         * Returns null both for an unknown id and for a call still waiting, and removes the entry
         * only once its reply is taken. Example: with ids 1 and 2 pending and only the reply for 2
         * arrived, peeking 1 gives null, while peeking 2 returns that reply and leaves only 1.
         */
        public synchronized InvocationEvent peekResponse(int invocationId) {
            for (Iterator<Invocation> it = pendingInvocations.iterator(); it.hasNext();) {
                Invocation inv = it.next();
                if (inv.id == invocationId) {
                    InvocationEvent ret = inv.invocationEvent;
                    if (ret != null) {
                        it.remove();
                    }
                    return ret;
                }
            }
            return null;
        }

        /**
         * Gives every pending entry an InterruptedException reply, so each waiting invoke leaves
         * its loop and throws InvocationTargetException; it does not wake the waiters itself.
         */
        public synchronized void cancelAllInvocations() {
            for (Iterator<Invocation> it = pendingInvocations.iterator(); it.hasNext();) {
                Invocation inv = it.next();
                inv.invocationEvent = new InvocationEvent(inv.id,
                        new InterruptedException("The remote connection has been closed")); //$NON-NLS-1$
            }
        }

        public synchronized boolean isEmpty() {
            return pendingInvocations.isEmpty();
        }
    }

    private final RemoteNode node;
    /**
     * Id handed out by the node in the constructor.
     */
    private final int id;

    private int nextInvocationId = 1;

    /**
     * Created by the first invoke or InvocationEvent and null before that.
     */
    private InvocationPool invocations;
    /*
     * Set to true after a terminate command has been received, but not fully processed because there remain some
     * pending invocations
     */
    private boolean terminateAfterLastInvocationReturn;

    public AbstractStub(RemoteNode node) {
        this.node = node;
        this.id = node.registerStub(this);
    }

    public RemoteNode getNode() {
        return node;
    }

    public int getComponentId() {
        return id;
    }

    public void deploy() {
        // RUNNING or ERROR follows in eventReceived once the node reports the remote
        // initialization.
        transitionToState(StubState.DEPLOYING);
        try {
            send(getCreateRemoteComponentCommand());
        } catch (Exception e) {
            node.getLog().logError("Exception while deploying the remote recording component to its node", e); //$NON-NLS-1$
            transitionToState(StubState.ERROR);
        }
    }

    /**
     * Fails all pending calls and then wakes their callers, which each throw
     * InvocationTargetException.
     */
    protected void disconnected() {
        if (invocations != null)
            synchronized (invocations) {
                invocations.cancelAllInvocations();
                invocations.notifyAll();
            }
    }

    protected final void send(Command command) {
        node.send(this.id, command);
    }

    /**
     * Returns a new invocation id.
     * 
     * @return
     */
    private int nextInvocationId() {
        // Starts at 1 and is only called inside invoke's lock on the pool, so concurrent calls get
        // different ids.
        return nextInvocationId++;
    }

    /**
     * Invoke the specified command and waits for its result.
     * 
     * @param request
     * @return
     * @throws InvocationTargetException
     */
    protected final Event invoke(Command request) throws InvocationTargetException {
        createInvocationPoolIfNecessary();
        // The entry is registered before the command is sent, so a reply that comes back quickly
        // still finds its entry.
        synchronized (invocations) {
            int invocationId = nextInvocationId();
            invocations.register(invocationId);
            InvocationCommand ic = new InvocationCommand(invocationId, request);
            node.send(id, ic);

            // Waits for the response
            InvocationEvent ret;
            while ((ret = invocations.peekResponse(invocationId)) == null) {
                try {
                    // wait releases the pool lock, so other invokes and incoming replies can go
                    // on; an interrupt does not end the wait, the loop just checks again.
                    invocations.wait();
                } catch (InterruptedException e) {
                }
            }

            // Completes a termination that terminated() put off while calls were still pending.
            if (invocations.isEmpty() && terminateAfterLastInvocationReturn) {
                // this invocation was the last pending one after termination was requested
                terminated();
            }

            // Handle errors
            if (ret.getException() != null) {
                // Remote failures and cancellations from a lost connection both end up here, with
                // the reported exception as the cause.
                throw new InvocationTargetException(ret.getException());
            }
            return ret.getResponse();
        }

    }

    /**
     * Invoke the specified command and waits for its result but rethrow any exception.
     * 
     * @param request
     * @return
     */
    protected final Event protectedInvoke(Command request) {
        try {
            return invoke(request);
        } catch (InvocationTargetException e) {
            // Unchecked causes are rethrown as they are; a checked one, such as the
            // InterruptedException from a lost connection, is wrapped in a RuntimeException around
            // the InvocationTargetException.
            Throwable rootException = e.getCause();

            if (rootException instanceof Error)
                throw (Error) rootException;
            else if (rootException instanceof RuntimeException)
                throw (RuntimeException) rootException;
            else
                throw new RuntimeException(e);
        }
    }

    private void createInvocationPoolIfNecessary() {
        if (invocations == null) {
            // The null check is repeated under the stub's lock so a thread that waited for the
            // lock keeps the pool another thread has just made.
            synchronized (this) {
                if (invocations == null) {
                    invocations = new InvocationPool();
                }
            }
        }
    }

    /**
     * Returns the command that creates the remote component on its node.
     */
    protected abstract Command getCreateRemoteComponentCommand() throws Exception;

    public void eventReceived(Event event) {
        if (event instanceof RemoteComponentInitializedEvent) {
            RemoteComponentInitializedEvent e = (RemoteComponentInitializedEvent) event;
            if (e.getException() != null) {
                node.getLog().logError("The remote component failed to initialize", e.getException()); //$NON-NLS-1$
                transitionToState(StubState.ERROR);
            } else {
                transitionToState(StubState.RUNNING);
            }
        } else if (event instanceof InvocationEvent) {
            // The pool is created here as well, so storing a reply never meets a null pool.
            createInvocationPoolIfNecessary();
            invocations.registerInvocationEvent(((InvocationEvent) event));
        }
    }

    @Override
    protected StubState getInitialState() {
        return StubState.INITIAL;
    }

    /**
     * Signals that this stub has been sent a terminate message and should thus transition to TERMINATED
     */
    public void terminated() {
        if (invocations != null) {
            synchronized (invocations) {
                // TERMINATED is held back while calls wait; the invoke that empties the pool calls
                // this method again.
                if (!invocations.isEmpty()) {
                    // there are still some pending invocations, lets finish them first
                    terminateAfterLastInvocationReturn = true;
                    return;
                }
            }
        }
        transitionToState(StubState.TERMINATED);
    }
}
