/*
 * Finds the action for the current call: the referenced action if it is still alive, otherwise the
 * action of the worker running on this thread, otherwise a fallback.
 */
package com.ibm.rational.test.lt.kernel.services.internal;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.IWorker;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.WorkerThread;

import java.lang.ref.WeakReference;

public class TESInternalUtil {

    public static IKAction getAction(WeakReference<IKAction> actionRef) {
        // Prefer the referenced action, else the current worker's action.
        IKAction action = null;
        // Stays null when no reference is passed, so the no-argument form returns null outside
        // worker threads instead of the engine.
        IKAction defaultAction = null;

        if (actionRef != null) {
            action = actionRef.get();
            // Fall back to the engine when the referenced action is gone.
            defaultAction = Engine.INSTANCE;
        }
        if (action == null)
            try {
                Thread caller = Thread.currentThread();
                IWorker worker = null;
                if (caller instanceof IWorker) {
                    worker = (IWorker) caller;
                } else if (caller instanceof WorkerThread) {
                    // Worker thread: its runnable is the worker
                    worker = (IWorker) ((WorkerThread) caller).getRunnable();
                }
                if (worker != null) {
                    action = worker.getAction();
                } else { // Unknown context
                    action = defaultAction;
                }
            } catch (Throwable e) {
                action = defaultAction;
            }
        return action;

    }

    /**
     * Without a reference, only the current worker's action can be returned.
     */
    public static IKAction getAction() {
        return getAction(null);
    }
}
