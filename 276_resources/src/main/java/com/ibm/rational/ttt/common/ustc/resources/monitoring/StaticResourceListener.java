/*
 * Keeps the singleton list of monitored listeners and dispatches resource deltas to them.
 * applyesTo reports whether any listener applies to one delta. visit, while holding a lock, runs
 * doAction on every applicable listener and always continues into child deltas. Both iterate a
 * snapshot array and recheck membership. resourceChanged walks an event's delta with this same
 * visitor.
 */
package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.ILock;
import org.eclipse.core.runtime.jobs.Job;

/**
 * This class map up a {@link IResourceProxy} and its modification as well as
 * {@link IResourceDelta} that implies its modification or deletion.
 *
 *
 */

public final class StaticResourceListener implements IResourceChangeListener, IResourceDeltaVisitor {

    private static final StaticResourceListener INSTANCE = new StaticResourceListener();
    /**
     * A single lock for the class, so actions triggered from different jobs or threads run one
     * visit at a time.
     */
    private static final ILock ourLock = Job.getJobManager().newLock();

    public static StaticResourceListener getInstance() {
        return INSTANCE;
    }

    private List<IMonitoredRessourceListener> listenerList = new ArrayList<IMonitoredRessourceListener>();

    private void addIMonitoredResourceListener (IMonitoredRessourceListener listener) {
        // Adding a listener that is already present does nothing, so each listener acts at most
        // once per delta.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    private void removeIMOnitoredResourceListener (IMonitoredRessourceListener listener) {
        listenerList.remove(listener);
    }

    public void removeIMOnitoredResourceListeners (IMonitoredRessourceListener[] listener) {
        for (int index = 0; index < listener.length; index++) {
            listenerList.remove(listener[index]);
        }
    }

    public void addIMonitoredResourceListeners (IMonitoredRessourceListener[] listeners) {
        for (int index = 0; index < listeners.length; index++) {
            addIMonitoredResourceListener(listeners[index]);
        }
    }

    public boolean applyesTo (IResourceDelta delta) {
        try {
            IMonitoredRessourceListener[] all = listenerList.toArray(new IMonitoredRessourceListener[0]);
            for (int index = 0; index < all.length; index++) {
                if (listenerList.contains(all[index])) {
                    try {
                        // Returns at the first match, so later listeners are not consulted; a
                        // listener that throws is logged and counts as not applying.
                        if (all[index].applyesto(delta)) {
                            return true;
                        }
                    } catch (Exception e) {
                        LoggingUtil.INSTANCE.error(getClass(), e);
                    }
                }
            }
        } catch (Exception e) {
    		LoggingUtil.INSTANCE.error(getClass(), e);
    	}
        return false;
    }

    public boolean visit (IResourceDelta delta) {
        try {
			ourLock.acquire();
            // Iterating a copy lets doAction add or remove listeners; the contains check skips any
            // that were removed meanwhile.
            IMonitoredRessourceListener[] all = listenerList.toArray(new IMonitoredRessourceListener[0]);
            for (int index = 0; index < all.length; index++) {
                if (listenerList.contains(all[index])) {
                    try {
                        if (all[index].applyesto(delta)) {
                            // Every matching listener acts, not just the first. A failing listener
                            // is logged and the others still run.
                            all[index].doAction(delta);
                        }
                    } catch (Exception e) {
                        LoggingUtil.INSTANCE.error(getClass(), e);
                    }
                }
            }
        } catch (Exception e) {
    		LoggingUtil.INSTANCE.error(getClass(), e);
    	} finally {
    		ourLock.release();
    	}
        // Always true, so every child delta is visited and gets its own dispatch.
        return true;
    }

    private void notifyAll (IResourceChangeEvent event) {
        IResourceDelta delta = event.getDelta();
        try {
            delta.accept(this);
        } catch (CoreException e) {
            LoggingUtil.INSTANCE.error(getClass(), e);
        }
    }

    public void resourceChanged (IResourceChangeEvent event) {
        notifyAll(event);
    }

}
