package com.ibm.rational.test.lt.runtime.sap.execution.impl;

import com.ibm.bridge2java.OleEnvironment;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.Container;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.Worker;
import com.ibm.rational.test.lt.kernel.engine.impl.WorkerThread;
import com.ibm.rational.test.lt.kernel.library.NativeLibraryManager;
import com.ibm.rational.test.lt.runtime.sap.SapRuntimeSubComponent;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class for SAP actions. OLE is initialized once per engine worker and the native bridge
 * library is loaded once per JVM before sapRun() runs under a five-minute blocked-action limit.
 */
public abstract class SAPAction extends Container {

  private static final String BRIDGE2JAVA = "bridge2java"; //$NON-NLS-1$
  
  /**
   * List of the Java thread associated to OLE threads.
   * This list is useful to detect the first connection of Java thread to OLE and to reset OLE initialization at the end.
   */
  private final static Set workersSet = new HashSet();

  /**
   * Loaded flag indicating if SAP scripting DLL is already load in JVM process.
   */
  private static boolean loadFlag = false;
  /** Time limit to consider a SAP action locked. */
  private final static long BLOCKED_ACTION_TIME_LIMIT = 300000; //5 mins
  
  public SAPAction(IContainer container, String wizard, String description) {
    super(container, wizard, description);
  }
  
  /**
   * Clears the synchronisation state and the timeout and creates another engine worker before the
   * container handles the blocked action.
   */
  @Override
	public void blocked() {
    SapRuntimeSubComponent.log("RPSF0190E_BLOCKING_ACTION_DETECTION"); //$NON-NLS-1$
    SAPSession.resetSynchro(this);
    setBlockedTimeout(0);
    Engine.getInstance().createWorker();
    super.blocked();
	}
  
  public abstract void sapRun();
  
  @Override
  public void execute() {
    try {
      Thread current = Thread.currentThread();
      if (current instanceof WorkerThread) {
        Runnable r = ((WorkerThread)current).getRunnable();
        if (r instanceof Worker) {
          // This lock guards both workersSet and loadFlag. Entries are only ever added, so each
          // worker initializes OLE at most once.
          synchronized (workersSet) {
            if (!workersSet.contains(r)) {
              workersSet.add(r);
              // Try to load library using the native library manager to look for library in attached directories
              // out of the OS search pathes.
              if (!loadFlag) {
      				  // The flag is set before the load attempt, so a failed load is never
      				  // retried. setSapRegistry() still runs after both attempts fail.
      				  loadFlag = true;
                try {
                  new NativeLibraryManager().loadLibrary(BRIDGE2JAVA);
                }               
                catch (Throwable t) {
                  try {
                    // Try to load library with System.loadLibrary() API searching the library in OS pathes.
                    System.loadLibrary(BRIDGE2JAVA);
                  }               
                  catch (Throwable t1) {
                    // Only the first failure, from the library manager, is logged.
                    SapRuntimeSubComponent.log("RPSF0113E_LOAD_LIBRARY_EXCEPTION", t); //$NON-NLS-1$
                  }  
                }
                OleEnvironment.setSapRegistry();
      				}
              OleEnvironment.Initialize();
              ((Worker)r).eatIt(new Runnable() {
                public void run() {
                  OleEnvironment.UnInitialize();
                }});
            }
          }
        }
      }

      // Set the blocked action timeout to 5 min and execute the SAP action.
      setBlockedTimeout(BLOCKED_ACTION_TIME_LIMIT);
      sapRun();
    }
    catch (Throwable t) {
      // Failures are logged and never rethrown.
      SapRuntimeSubComponent.log("RPSF0100E_ACTION_EXCEPTION", t); //$NON-NLS-1$
    }
    finally {
      // The finally block clears the limit and always runs super.execute(), even when sapRun()
      // throws.
      setBlockedTimeout(0);
      super.execute();
    }
  }
  
}
