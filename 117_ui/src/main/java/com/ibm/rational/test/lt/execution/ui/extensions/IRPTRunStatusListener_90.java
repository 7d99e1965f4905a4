package com.ibm.rational.test.lt.execution.ui.extensions;

import java.beans.PropertyChangeListener;

/**
 * A listener to the state of the runs that the workbench executes ("LAUNCHED", "TERMINATED",
 * "ERROR", "SEVERE_ERROR" as the event's new value), contributed at the execution UI's point
 * runStatusListener; only enabled listeners are told.
 */
public interface IRPTRunStatusListener_90 extends PropertyChangeListener {
	boolean isEnabled();
}
