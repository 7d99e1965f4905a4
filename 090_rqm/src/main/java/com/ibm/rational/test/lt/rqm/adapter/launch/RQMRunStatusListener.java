package com.ibm.rational.test.lt.rqm.adapter.launch;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTRunStatusListener_90;

import java.beans.PropertyChangeEvent;

/**
 * This extension listener will be invoked whenever the run status is updated or fired. 
 * Handled events:
 * LAUNCHED
 * TERMINATED
 * SEVERE_ERROR
 * ERROR
 *
 */
public class RQMRunStatusListener implements IRPTRunStatusListener_90 {

	/**
	 * The active schedule.
	 */
	static LaunchSchedule2 schedule;
	ExecutionControllerData info;
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {		
		// The event's new value must be non-null, since it is matched against the state names by
		// calling equals on it.
		if (evt.getNewValue().equals("LAUNCHED")) {
			// A session is opened only when both a schedule and execution info were set
			// beforehand.
			if (schedule != null &&  info != null){
				schedule.openSession(info);				
			}
		} else if (evt.getNewValue().equals("TERMINATED")) {
			if (schedule != null) {
				RQMProgressMonitor monitor = new RQMProgressMonitor(schedule);
				// Order matters here. executionDone collects results first, then done reports
				// final progress, then the session is closed and the end of run is signalled.
				schedule.executionDone(info, monitor);
				
				monitor.done();				
				
				schedule.closeSession();
				schedule.signalEndOfRun();
				// Clearing the static schedule makes later TERMINATED or error events for this run
				// do nothing.
				schedule = null;			
			}
		} else if (evt.getNewValue().equals("SEVERE_ERROR") || evt.getNewValue().equals("ERROR")){
			// On an error state, tell the active schedule that the adapter is exiting.
			if (schedule != null){
				schedule.signalAdapterExiting();
				schedule = null;
			}
		}
	}

	/**
	 * The schedule is held in a static field, so it is shared by all listener instances and the
	 * latest call wins.
	 */
	public static void addRunStatusListener(LaunchSchedule2 schedule2) {
		schedule = schedule2;
	}

	/**
	 * Set the execution data that is handed to the schedule when the run is launched. 
	 * @param info
	 */
	public void setExecutionInfo(ExecutionControllerData info) {
		this.info = info;
		
	}
	
	@Override
	public boolean isEnabled() {
		return true;
	}

}
