package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.testgen.core.model.IRecModelReaderListener;

/**
 * Listener for status events reported by the {@link IRecModelReader} to the
 * TestgenStatusReporter, used by the ITestGenerator implementations.
 * <p>
 * The IRecModelReader initializes and then loads the input recorded model.
 * Events associated with this are tracked separately and aggregated to the
 * ITestGenerator TestGenStatusReporter.
 */
public class RecModelReaderListener implements IRecModelReaderListener {

	private ITestgenStatusReporter statusReporter;

	/**
	 * Creates a listener which receives notifications about the status of Rec Model reading
	 * process and forwards those notifications to the defined Testgen
	 * TestgenStatusReporter.
	 * 
	 * @param testGenStatusReporter the reporter notifications are forwarded to
	 */
	RecModelReaderListener(ITestgenStatusReporter testGenStatusReporter) {
		// There is no null check; a null reporter fails on the first forwarded event.
		statusReporter = testGenStatusReporter;
	}

	/**
	 * Load start and end are reported under the fixed key KEY_TASK_LOAD_REC_MODEL, not under an id
	 * from the reader.
	 */
	public void loadStarted() {
		statusReporter.reportTaskStart(ITestgenStatusConstants.KEY_TASK_LOAD_REC_MODEL);
	}
	
	/**
	 * The status and message are dropped, so a failed load shows only as the end of the load task,
	 * the same as a successful one.
	 */
	public void loadEnded(int status, String statusMsg) {
		statusReporter.reportTaskEnd(ITestgenStatusConstants.KEY_TASK_LOAD_REC_MODEL);
	}
	public void taskStarted(String id) {
		statusReporter.reportTaskStart(id);
	}
	
	public void statusReported(String id, String msg) {
		statusReporter.reportTaskStatus(id, msg);
	}
	
	public void taskEnded(String id) {
		statusReporter.reportTaskEnd(id);
	}
	
	public void errorOccurred(String name, String sDescr, Throwable e) {
		statusReporter.reportError(name, sDescr, e);
	}

}
