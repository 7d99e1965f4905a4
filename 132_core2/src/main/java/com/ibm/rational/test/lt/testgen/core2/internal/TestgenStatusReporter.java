/*
 * Fans out test-generation progress events to every listener registered with this reporter. Each
 * report method walks the current listener set and calls the matching callback on each listener,
 * so start, task, percent, status, end and error notices all follow the same loop. A failure
 * thrown inside one listener is logged through the product log and goes no further, so delivery to
 * the other listeners continues and the caller never sees it. Listeners are held in a HashSet, so
 * adding the same listener twice registers it once and the delivery order is not defined.
 */
package com.ibm.rational.test.lt.testgen.core2.internal;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core2.Core2Plugin;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter;
import com.ibm.rational.test.lt.testgen.core2.internal.util.LogUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class <code>TestgenStatusReporter</code> manages the reporting of
 * events that occur in the course of test generation.
 */
public class TestgenStatusReporter implements IC2TestgenStatusReporter
{   
    private LogUtil log = Core2Plugin.getInstance().getTestgenLog();
    
    /**
     * Raw set of IC2TestgenListener objects; membership follows each listener's equals and
     * hashCode.
     */
    private Set listeners = new HashSet();
    
    /**
     * This log and the plug-in below are used together only to record a listener failure under the
     * RPTS0007I_LISTENER_ERR message key.
     */
    private IPDLog pdLog = PDLog.INSTANCE;
    private ILTPlugin testgenPlugin = Core2Plugin.getDefault();
   
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter
     *      #addTestgenListener(com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener)
     */
    @Override
    public void addTestgenListener(IC2TestgenListener listener)
    {
        // Adding a listener that is already present leaves the set unchanged, so it is still
        // notified once per event.
        listeners.add(listener);
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter
     *      #removeTestgenListener(com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener)
     */
    @Override
    public void removeTestgenListener(IC2TestgenListener listener)
    {
        // Removing a listener that was never added is a no-op.
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter#reportTestgenStart()
     */
    @Override
    public void reportTestgenStart()
    {
        // The loop iterates the live set, so a callback that adds or removes listeners makes the
        // next iter.next() throw ConcurrentModificationException; that call sits outside the try
        // and would reach the caller.
        Iterator iter = listeners.iterator();
        
        while (iter.hasNext())
        {
            IC2TestgenListener listener = (IC2TestgenListener)iter.next();
            
            // Throwable is caught, so even an Error from one listener is logged and the loop moves
            // on to the next listener.
            try
            {
                listener.testgenStarted();
            }
            catch (Throwable t)
            {
                pdLog.log(testgenPlugin, "RPTS0007I_LISTENER_ERR", 
                        69, t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter#reportTestgenEnd(int, java.lang.String)
     */
    @Override
    public void reportTestgenEnd(int status, String statusMsg)
    {
        Iterator iter = listeners.iterator();
        
        while (iter.hasNext())
        {
            IC2TestgenListener listener = (IC2TestgenListener)iter.next();
            
            try
            {
                // The status code and message are passed through unchanged; this class gives the
                // status no meaning of its own.
                listener.testgenEnded(status, statusMsg);
            }
            catch (Throwable t)
            {
                pdLog.log(testgenPlugin, "RPTS0007I_LISTENER_ERR", 
                        69, t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter#reportTaskStart(java.lang.String)
     */
    @Override
    public void reportTaskStart(String taskName)
    {
        Iterator iter = listeners.iterator();
        
        while (iter.hasNext())
        {
            IC2TestgenListener listener = (IC2TestgenListener)iter.next();
            
            try
            {
                // Each listener receives the same task name; nothing here pairs a task start with
                // a later task end.
                listener.taskStarted(taskName);
            }
            catch (Throwable t)
            {
                pdLog.log(testgenPlugin, "RPTS0007I_LISTENER_ERR", 
                        69, t);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter#reportTaskEnd(java.lang.String)
     */
    @Override
    public void reportTaskEnd(String taskName)
    {
        Iterator iter = listeners.iterator();
        
        while (iter.hasNext())
        {
            IC2TestgenListener listener = (IC2TestgenListener)iter.next();
            
            try
            {
                listener.taskEnded(taskName);
            }
            catch (Throwable t)
            {
                pdLog.log(testgenPlugin, "RPTS0007I_LISTENER_ERR", 
                        69, t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter#reportPercentComplete(int)
     */
    @Override
    public void reportPercentComplete(int percentComplete)
    {
        Iterator iter = listeners.iterator();
        
        while (iter.hasNext())
        {
            IC2TestgenListener listener = (IC2TestgenListener)iter.next();
            
            try
            {
                // The value is forwarded as given, with no check that it lies between 0 and 100.
                listener.percentComplete(percentComplete);
            }
            catch (Throwable t)
            {
                pdLog.log(testgenPlugin, "RPTS0007I_LISTENER_ERR", 
                        69, t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter#reportTaskStatus(
     *      java.lang.String, java.lang.String)
     */
    @Override
    public void reportTaskStatus(String taskName, String statusMsg)
    {
        Iterator iter = listeners.iterator();
        
        while (iter.hasNext())
        {
            IC2TestgenListener listener = (IC2TestgenListener)iter.next();
            
            try
            {
                // The task name and message go to every listener as they are, and either may be
                // null.
                listener.statusReported(taskName, statusMsg);
            }
            catch (Throwable t)
            {
                pdLog.log(testgenPlugin, "RPTS0007I_LISTENER_ERR", 
                        69, t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter#reportError(
     *      java.lang.String, java.lang.String, java.lang.Throwable)
     */
    @Override
    public void reportError(String taskName, String errorMsg, Throwable error)
    {
        Iterator iter = listeners.iterator();
        
        while (iter.hasNext())
        {
            IC2TestgenListener listener = (IC2TestgenListener)iter.next();
            
            try
            {
                // The error is only handed to the listeners; the reporter logs nothing itself
                // unless a listener's callback fails.
                listener.errorOccurred(taskName, errorMsg, error);
            }
            catch (Throwable t)
            {
                pdLog.log(testgenPlugin, "RPTS0007I_LISTENER_ERR", 
                        69, t);
            }
        }
    }
}
