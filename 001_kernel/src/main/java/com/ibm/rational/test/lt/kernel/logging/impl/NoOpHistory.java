/*
 * A root history that filters events instead of keeping them. writeEvent passes only schedule
 * start and stop typed events, and rollup verdict events whose parent id is "ROOT", to the writer.
 * Every other call does nothing, or returns an empty, zero or null value. Sub-histories are this
 * same object, so events from any level reach the same filter.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.engine.IQueue;
import com.ibm.rational.test.lt.kernel.logging.IAnnotation;
import com.ibm.rational.test.lt.kernel.logging.ICache;
import com.ibm.rational.test.lt.kernel.logging.ICacheFile;
import com.ibm.rational.test.lt.kernel.logging.IHistory;
import com.ibm.rational.test.lt.kernel.logging.IWriter;
import com.ibm.rational.test.lt.kernel.util.RollUpVerdictEvent;
import com.ibm.rational.test.lt.kernel.util.Trinary;

import java.util.ArrayList;

import org.eclipse.hyades.test.common.event.ExecutionEvent;
import org.eclipse.hyades.test.common.event.TypedEvent;

public class NoOpHistory implements IInternalRootHistory {
    private boolean alwaysLog = false;
    protected final IWriter historyWriter;
    
    public NoOpHistory(IWriter historyWriter) {
        this.historyWriter = historyWriter;
        // The opening tag is written here, and close writes the closing tag and closes the writer,
        // so close must be called once to balance the output.
        historyWriter.write("<EXECUTION>");
    }
    
    /**
     * Returns true only when the event was written; any other event, such as a RollUpVerdictEvent
     * with another parent id, is dropped and reported as false.
     */
    protected boolean writeEvent(ExecutionEvent e)
    {
        if (e instanceof TypedEvent) {
            TypedEvent te = (TypedEvent) e;
            String type = te.getEventType();
            if ("com.ibm.rational.test.lt.scheduleStart".equals(type)
                    || "com.ibm.rational.test.lt.scheduleStop".equals(type)) {
                historyWriter.write(e);
                return true;
            }
        } else if (e instanceof RollUpVerdictEvent && "ROOT".equals(e.getParentId())) {
            historyWriter.write(e);
            return true;
        }
        return false;
    }
    
    /**
     * The level, caller, cache flag and attributes are ignored, so every overload applies the same
     * filter.
     */
    public boolean writeEvent(ExecutionEvent e, int level) {
        return writeEvent(e);
    }

    public boolean writeEvent(ExecutionEvent e, int level, KAction caller, Trinary cacheIt,
            ExecutionEventAttributes attrs) {
        return writeEvent(e);
    }

    public void flush() {
    }

    public void flush(boolean waitFlag) {
    }

    public void close() {
        historyWriter.write("</EXECUTION>");
        historyWriter.close();
    }

    public void deleteTempFiles() {
    }

    public IAnnotation getAnnotation() {
        return null;
    }

    public ICache getCache() {
        return null;
    }

    public IQueue getQueue() {
        return null;
    }

    public void pause() {
    }

    public void resume() {
    }
    
    public long getTotalHistorySize()
    {
        return 0;
    }
    
    public void setAlwaysLog(boolean value)
    {
        alwaysLog = value;
    }
    
    public boolean isAlwaysLog()
    {
        return alwaysLog;
    }

    /**
     * Every id reports as processed, because this history keeps no pending events.
     */
    public boolean isEventProcessed(String id)
    {
        return true;
    }

    public void clearPending(KAction caller)
    {
    }

    public void clearCachedChildCount(String pid)
    {
    }

    public int getCachedChildCount(String pid)
    {
        return 0;
    }

    public long bytesSent()
    {
        return 0;
    }

    public boolean doneFlushing()
    {
        return true;
    }

    /**
     * A new empty list is returned on each call, so a caller that changes it affects no later
     * call.
     */
    public ArrayList<ICacheFile> getCacheFiles() {
        return new ArrayList<ICacheFile>(0);
    }

    public void setProcessCache(boolean b)
    {
    }
    
    /**
     * Returns itself, so events sent to any sub-history are filtered and written by this object.
     */
    public IHistory createSubHistory(String name) {
    	return this;
    }
}
