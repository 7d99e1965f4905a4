/*
 * Process-wide singleton that keeps run listeners, broadcasts run events to them, and finds or
 * creates a project's run index. Listeners are added and removed through static methods that go
 * through getService, while the fire methods are called on the instance, and both lock the
 * listener list.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunIndexEntry;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.test.core.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class RunService {
    
    /** Client Listener **/
    private ArrayList<IRunListener> listeners = new ArrayList<IRunListener>();

    /** Singleton INSTANCE **/
    private static RunService INSTANCE = null;

    /** Private Constructor **/
    private RunService() {
    }

    /**
     * Lazily creates the single instance, and the class-level lock keeps two threads from each
     * making one.
     */
    public static synchronized RunService getService() {
        if (INSTANCE == null) {
            INSTANCE = new RunService();
        }
        return INSTANCE;
    }

    public static void addListener(IRunListener lis) {
        synchronized(getService().listeners) {
            getService().listeners.add(lis);
        }
    }

    public static void removeListener(IRunListener lis) {
        synchronized(getService().listeners) {
            getService().listeners.remove(lis);
        }
    }
    
    
    public void fireTestSuiteRunIndexAdded(TestSuiteRunIndex index) {
        TestSuiteRunEvent event = new TestSuiteRunEvent(index);
        // Listeners are called while the list's lock is held. A listener that adds or removes a
        // listener from inside its callback changes the list mid-iteration, and the loop then
        // throws ConcurrentModificationException. Other threads wait until dispatch ends.
        synchronized (listeners) {
            for (IRunListener listener : listeners) {
                listener.testSuiteRunAdded(event);
            }
        }
    }
    
    public void fireTestSuiteRunIndexRemoved(TestSuiteRunIndex index) {
        TestSuiteRunEvent event = new TestSuiteRunEvent(index);
        synchronized (listeners) {
            for (IRunListener listener : listeners) {
                listener.testSuiteRunRemoved(event);
            }
        }
    }
    
    public void fireRunIndexAdded(RunIndexEntry index) {
        RunEvent event = new RunEvent(index);
        synchronized (listeners) {
            for (IRunListener listener : listeners) {
                // testRunAdded has an empty default, so listeners that don't override it ignore
                // these events.
                listener.testRunAdded(event);
            }
        }
    }

    /**
     * 
     * @param project
     * @return Run index for the cproject in input
     */
    public RunIndex getRunIndex(ICProject project) {
        return getRunIndex(project.getProject());
    }
    
    
    /**
     * 
     * @param project
     * @return Run index for the project in input
     */
    public RunIndex getRunIndex(IProject project) {
        // The index lives in a file named .RunIndex at the project root.
        IPath p_index = new Path(".RunIndex");
        IFile f_index = project.getFile(p_index);
        
        RunIndex run_index = null;
        if (f_index.exists()) {
            try {
                run_index = (RunIndex) ModelAccess.load(f_index);
            } catch (IOException x) {
                Log.log(Log.TSCR1013E_UNABLE_TO_GET_RUNINDEX, x);
                run_index = null;
            }
        }        
        // Reached with null both when the file is absent and when loading failed and was logged,
        // so either way a new index is created for the same file.
        if (run_index == null)
            run_index = ModelAccess.createRunIndex(f_index);
        return run_index;        
    }    
    
}
