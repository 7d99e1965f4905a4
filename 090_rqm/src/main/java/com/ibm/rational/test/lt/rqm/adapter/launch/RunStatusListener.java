package com.ibm.rational.test.lt.rqm.adapter.launch;

import com.ibm.rational.test.lt.execution.results.data.IRPTRunStatusListener;
import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;

/*
 * IRPTRunStatusListener
 * 
 * The RQM launcher code connects to RQM and along with creating the launch maintains a connection for getting the run state.
 * when we create the RQM listener to collect the RQM launced infromation we also need to provide an IRPTRunStatusListener implementation.  
 * This class forwards facade and status events to the registered launcher listener.
 */

public class RunStatusListener implements IRPTRunStatusListener {

	// this flag is set to true after the first (and hopefully only) call to setFacade, in which it is determined that it is the
	// launcher's facade that is now active.  after that facade is reported as the one now active, any collector can call into this code 
	// and the code is designed such that only the launcher facade can cause code to be invoked in the launcher behavior.
	//
	boolean facadeSetToLauncer = false;

	/**
	 * One static slot shared by every instance, so a later add replaces the earlier listener.
	 */
	static IRPTRunStatusListener statusListenerInstance = null;
	
	public static void addRunStatusListener( IRPTRunStatusListener facade ) {
		AdapterLogger.debugPrint("RunStatusListener::addRunStatusListener" );
		statusListenerInstance = facade;
		
	}
	
	/**
	 * Clears the slot whatever listener is passed in.
	 */
	public static void removeRunStatusListener( IRPTRunStatusListener facade ) {
		AdapterLogger.debugPrint("RunStatusListener::removeRunStatusListener" );		
		statusListenerInstance = null;
	}


	public boolean isEnabled() {
		return true;
	}

	@Override
	public void setFacade(IStatModelFacade facade) {
		// Inactive facades are dropped and leave the flag false, so they never open the status
		// path.
		if ( !facade.isActive() ) {
			AdapterLogger.debugPrint("RunStatusListener::setFacade: invoked for non-active facade.  do nothing.");
			return;
		}
		if ( statusListenerInstance != null ) {
			statusListenerInstance.setFacade( facade );
			// Set only after a forward succeeds, so the flag belongs to this instance.
			facadeSetToLauncer = true;
		}
	}

	@Override
	public void statusChanged(int currentStatus) {
		// Status events are dropped until this instance has handed an active facade on.
		if ( !facadeSetToLauncer ) {
			AdapterLogger.debugPrint("RunStatusListener::statusChanged: ignoring statusChanged event because facade was not set in launcher.");
			return;
		}
		// The listener may have been removed since the facade was forwarded.
		if ( statusListenerInstance != null )
			statusListenerInstance.statusChanged( currentStatus );		
	}

}
