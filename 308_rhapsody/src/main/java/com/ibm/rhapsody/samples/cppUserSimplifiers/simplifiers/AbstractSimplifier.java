/*
 * Base class for code-generation simplifiers. Each of its six registry callbacks logs through
 * Reporter, runs the matching abstract hook inside a try block that turns any exception into a
 * report, and then calls notifySimplificationDone on the registry kept by connect. simplify and
 * postSimplify run their hook only for elements that doesApplyFor accepts, but they notify in
 * either case. Until a connect succeeds the kept registry is null, so no notification is sent.
 */
package com.ibm.rhapsody.samples.cppUserSimplifiers.simplifiers;

import com.ibm.rhapsody.samples.cppUserSimplifiers.utils.Reporter;
import com.torlavex.rhapsody.core.IRPCodeGenSimplifiersRegistry;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.RPCodeGenSimplifier;

/**
 * AbstractSimplifier - Defines the structure for Customized Simplifiers.
 * simplify and postSimplify only delegate to the concrete simplifier for elements
 * accepted by doesApplyFor.
 */
public abstract class AbstractSimplifier extends RPCodeGenSimplifier {

	//~ Fields 
	private IRPCodeGenSimplifiersRegistry mCGSimplifiersRegistry = null;	

	/**
	 * All four lifecycle callbacks follow the same pattern: report, run the hook, swallow and
	 * report any exception, then notify.
	 */
	public void beginSimplification() {
		Reporter.report( this + ": begining simplification.");
		
		try {
			onBeginSimplification();
		}		
		catch( Exception e ) {
			// The exception class and message go to Reporter and nothing is rethrown, so the
			// notification below still runs after a failing hook.
			Reporter.report( e.getClass() + " on '" + this + "':\n" + e.getMessage());
		}
		
	    // The null check covers callbacks that arrive before a successful connect.
	    if( mCGSimplifiersRegistry != null) {
	        mCGSimplifiersRegistry.notifySimplificationDone();
	    }
	}	
		
	public void doAbort() {
		Reporter.report( this + ": aborting simplification.");
		
		try {
			onAbortSimplification();
		}		
		catch( Exception e ) {
			Reporter.report( e.getClass() + " on '" + this + "':\n" + e.getMessage());
		}
		
        if( mCGSimplifiersRegistry != null) {
            mCGSimplifiersRegistry.notifySimplificationDone();
        }
	}
	
	public void doExit() {
		Reporter.report( this + ": exiting simplification.");
		
		try {
			onExitSimplification();
		}		
		catch( Exception e ) {
			Reporter.report( e.getClass() + " on '" + this + "':\n" + e.getMessage());
		}
		
        if( mCGSimplifiersRegistry != null) {
            mCGSimplifiersRegistry.notifySimplificationDone();
        }
	}
	
	public void endSimplification() {
		Reporter.report( this + ": ending simplification.");
		
		try {
			onEndSimplification();
		}		
		catch( Exception e ) {
			Reporter.report( e.getClass() + " on '" + this + "':\n" + e.getMessage());
		}
		
        if( mCGSimplifiersRegistry != null) {
            mCGSimplifiersRegistry.notifySimplificationDone();
        }
	}
	
    public void postSimplify(IRPModelElement source, IRPModelElement clone,
            String text) {
		Reporter.report( this + ": applying post simplification.");
		
		// An element rejected by doesApplyFor skips the hook but still reaches the notification
		// below.
		if( doesApplyFor( source)) {
			try {
				onPostSimplification( source, clone, text);
			}
			
			catch( Exception e) {
				// The element name is included so the failing element can be found in the output.
				Reporter.report( e.getClass() + " on '" + this + "' for '" + source.getName() + "' :\n" + e.getMessage());
				
				/**
				 * Code Gen. will continue as if nothing happened.
				 */
			}
		}
		
        if( mCGSimplifiersRegistry != null) {
            mCGSimplifiersRegistry.notifySimplificationDone();
        }  
    }
    
    public void simplify(IRPModelElement source, IRPModelElement clone,
            String text) {
		Reporter.report( this + ": applying simplifying.");
		
		if( doesApplyFor( source)) {
			try {
				onSimplify( source, clone, text);
			}
			
			catch( Exception e) {
				Reporter.report( e.getClass() + " on '" + this + "' for '" + source.getName() + "' :\n" + e.getMessage());
				
				/**
				 * Code Gen. will continue as if nothing happened.
				 */
			}
		}
		
		
        if( mCGSimplifiersRegistry != null) {
            mCGSimplifiersRegistry.notifySimplificationDone();
        }        
    }
    
    @Override
    public boolean connect(IRPCodeGenSimplifiersRegistry registry) {
		// The registry is kept only when the base connect reports success, so a failed connect
		// leaves notifications off.
		boolean ret = super.connect( registry);
    	
		if( ret) {
    		mCGSimplifiersRegistry = registry;
    		
    		Reporter.report( this + ": is connected.");
    	}
    	
    	return ret;
    }    
    
	public boolean disconnect() {
		// The kept registry is not cleared here; only connect assigns it.
		boolean ret = super.disconnect();
		
		Reporter.report( this + ": " + ((ret) ? "disconnected." : "failed to disconnect!"));
		
		return ret;
	}
    
	/**
	 * Each report message is prefixed with this fully qualified class name, for example the
	 * subclass's package and class.
	 */
	public String toString() {
		return this.getClass().getName();
	}
    
    // ~ Methods [ Supplied ]
    abstract protected boolean doesApplyFor( IRPModelElement element);
    
    // ~ Methods [ Events ]
    abstract protected void onBeginSimplification() throws Exception;
    
    /**
     * Hooks may throw any Exception, because every caller catches and reports it.
     */
    abstract protected void onAbortSimplification() throws Exception;
    
    abstract protected void onExitSimplification() throws Exception;
	
    abstract protected void onEndSimplification() throws Exception;
    
    abstract protected void onPostSimplification( IRPModelElement source, IRPModelElement clone, String text) throws Exception;
    
    abstract protected void onSimplify( IRPModelElement source, IRPModelElement clone, String text) throws Exception;
}
