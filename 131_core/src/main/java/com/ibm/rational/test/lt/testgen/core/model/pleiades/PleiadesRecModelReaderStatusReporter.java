/*
 * Fans reader events out to registered listeners: each report method walks the listener set and
 * calls the matching callback on every listener. A callback that throws is caught and logged with
 * its message, so the remaining listeners still get the event and the reader that made the report
 * is not interrupted. Because the listeners are kept in a HashSet, a listener added twice is
 * notified once, and notification order does not follow registration order.
 */
package com.ibm.rational.test.lt.testgen.core.model.pleiades;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReaderListener;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReaderStatusReporter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PleiadesRecModelReaderStatusReporter implements IRecModelReaderStatusReporter
{
    private IPDLog pdLog             = PDLog.INSTANCE;
    private ILTPlugin testgenPlugin  = TestgenPlugin.getDefault();
    /**
     * Kept in a HashSet, so the listener objects' equality decides both duplicates and removal.
     */
    private Set listeners            = new HashSet();

    public void addRecModelReaderListener(IRecModelReaderListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeRecModelReaderListener(IRecModelReaderListener listener)
    {
        if ( listeners.contains(listener) ) {
            listeners.remove(listener);
        }
    }

    /**
     * Called by the reader before parsing begins; the catch covers Throwable, so even an Error
     * from a listener only produces a log entry.
     */
    public void reportLoadStart()
    {
        Iterator iter = listeners.iterator();
        while ( iter.hasNext() ) {
            IRecModelReaderListener listener = (IRecModelReaderListener)iter.next();
            try {
                listener.loadStarted();
            }
            catch (Throwable t) {
                pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
            }
        }
    }

    /**
     * Passes the reader's status code unchanged to each listener, together with its resource
     * message; PleiadesRecModelReader sends 0 for success and 1 for error.
     */
    public void reportLoadEnd(int status, String statusMsg)
    {
        Iterator iter = listeners.iterator();
        while ( iter.hasNext() ) {
            IRecModelReaderListener listener = (IRecModelReaderListener)iter.next();
            try {
                listener.loadEnded(status, statusMsg);
            }
            catch (Throwable t) {
                pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
            }
        }
    }

    public void reportTaskStart(String taskName)
    {
        Iterator iter = listeners.iterator();
        while ( iter.hasNext() ) {
            IRecModelReaderListener listener = (IRecModelReaderListener)iter.next();
            try {
                listener.taskStarted(taskName);
            }
            catch (Throwable t) {
                pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
            }
        }
    }

    public void reportTaskEnd(String taskName)
    {
        Iterator iter = listeners.iterator();
        while ( iter.hasNext() ) {
            IRecModelReaderListener listener = (IRecModelReaderListener)iter.next();
            try {
                listener.taskEnded(taskName);
            }
            catch (Throwable t) {
                pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
            }
        }
    }

    public void reportTaskStatus(String taskName, String statusMsg)
    {
        Iterator iter = listeners.iterator();
        while ( iter.hasNext() ) {
            IRecModelReaderListener listener = (IRecModelReaderListener)iter.next();
            try {
                listener.statusReported(taskName, statusMsg);
            }
            catch (Throwable t) {
                pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
            }
        }
    }

    /**
     * The given Throwable is forwarded to listeners as it is; only a listener's own failure is
     * logged here.
     */
    public void reportError(String taskName, String errorMsg, Throwable error)
    {
        Iterator iter = listeners.iterator();
        while ( iter.hasNext() ) {
            IRecModelReaderListener listener = (IRecModelReaderListener)iter.next();
            try {
                listener.errorOccurred(taskName, errorMsg, error);
            }
            catch (Throwable t) {
                pdLog.log(testgenPlugin, "RPTO1017I_LISTENER_ERR", 13, new String[]{t.getMessage()});
            }
        }
    }
}
