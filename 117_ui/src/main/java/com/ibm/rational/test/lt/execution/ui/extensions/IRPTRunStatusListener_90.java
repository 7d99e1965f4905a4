package com.ibm.rational.test.lt.execution.ui.extensions;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;

import java.beans.PropertyChangeListener;

/**
 * A listener to the state of the runs that the workbench launches, contributed at the execution
 * UI's point runStatusListener: given the run's data once it is known, then told of the run's
 * state as the event's new value ("LAUNCHED", "TERMINATED", "ERROR"); only enabled listeners are
 * told.
 */
public interface IRPTRunStatusListener_90 extends PropertyChangeListener {
	boolean isEnabled();

	void setExecutionInfo(ExecutionControllerData info);
}
