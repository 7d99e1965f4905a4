/*
 * Runs as a parallel container whose children are the engine's actions. It always holds a
 * DummyAction that finishes as soon as it executes, and, when built with manualStop, a StopAction
 * named StopEngine. Whenever a child finishes, the engine checks whether the whole container has
 * finished and, if so, wakes every thread waiting on the finish lock. stop() looks up StopEngine
 * by name and finishes it directly.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.Parallel;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;

public class RPTEngine extends Parallel
{
    public RPTEngine( IContainer parent, String name )
    {
        super(parent, name);
        
        add( new DummyAction( this, "DummyAction" ) );
        
    }

    public RPTEngine( IContainer parent, String name , boolean manualStop )
    {
        this(parent, name);

        if (manualStop) {
            add( new StopAction( this, "StopEngine" ) );
        }
    }

	// Each time a child finishes, inspect whether the whole engine
	// has finished and, if so, signal the finish lock so that threads
	// waiting on it can notice it.
	public void finish(IKAction child)
    {
		super.finish(child);
        if (hasFinished()) {
            Object finishLock = getFinishLock();
            
            synchronized(finishLock) {
                finishLock.notifyAll();
            }
        }
    }
	
    public void stop()
    {
        IKAction stopAction = get( "StopEngine" );
        stopAction.finish();
    }
    	
	///////////////////////////////////////////////////
	class StopAction extends KAction {
		public StopAction(IContainer parent, String name) {
			super(parent,name);
		}
		
		public void execute() {
		    KLog.log("RPTEngine StopAction execute()");
            // If the inherited stopRequested flag is not set, execute returns without finishing,
            // so this child stays unfinished until stop() calls finish on it.
            if (stopRequested==true) {
                finish();
            }
		}
	}
    ///////////////////////////////////////////////////    
	class DummyAction extends KAction {
		public DummyAction(IContainer parent, String name) {
			super(parent,name);
		}

		
		public void execute() {
		    KLog.log("RPTEngine DummyAction execute()");
			finish();
		}
	}

    // test driver
    public static void main( String[] args )
    {
    }
}
