package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKInitializeFinalize;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.util.ArrayList;

/*
 * Worker thread that runs the configured IKInitializeFinalize worker initializers
 * once, before its first action.
 */

public class BREWThreadIF extends BREWThread {
	/**
	 * This stays true once set, so the initializers run at most once per thread.
	 */
	private boolean initCodeRun = false;
	private ArrayList initializeFinalize;

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;



	public BREWThreadIF(ThreadGroup group, Runnable runnable, String name) {
		super(group, runnable, name);
		// The class list is read once, when the thread is created.
		initializeFinalize = Engine.getInstance().getInitializeFinalize();
	}


	/*
	 * Implement setAction so we can run the initialize worker code
	 * once per thread before running the 1st action.
	 * 
	 * On the first call this thread calls the IKInitializeFinalize
	 * api "initializeWorker()" of each configured initializer.  Each subsequent
	 * call only sets the action. 
	 * 
	 * Initialize Worker methods:
	 * 1: The timer of 1st action will start after this entry gets run. If this code runs for extended period of time,
	 *    it will impact the 1st action's response time.  
	 *
	 * 2: Keep in mind this code is running on the critical path before the 1st virtual user starts to run a request.
	 *    If you need to do something long running like a connect to get a bunch of objects, you can run this code in a separate thread
	 *    outside of the Worker Initialize entry.  Just make sure you can manage waiting for your thread to finish in your test code.
	 */


	public void setAction(IKAction action) {
		// The action is stored before any initializer runs.
		this.action = action;
		if(initCodeRun) return;
		// The flag is set before the loop, so a failing initializer is not retried on later calls.
		initCodeRun = true;

		if(initializeFinalize==null) return;
		for(int dx=0;  dx<initializeFinalize.size();  dx++) {
			String className = null;
			try {
				// Load & execute the Initializer
				className = (String)initializeFinalize.get(dx);
				// Each entry must name a class with a public no-argument constructor that
				// implements IKInitializeFinalize. Every thread creates its own instance.
				Class initClass = Class.forName(className);
				IKInitializeFinalize initializer =  (IKInitializeFinalize)initClass.newInstance();
				initializer.initializeWorker();
			} catch(Throwable t) {
				if(Engine.getInstance().wouldLog(15) ) {
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15,new String[]{"Worker initializer attempt to load  and run '" + className + "' failed: "},t);
				}
			}
		}
	}
}
