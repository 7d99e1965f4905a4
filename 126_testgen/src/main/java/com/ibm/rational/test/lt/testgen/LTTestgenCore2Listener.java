package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenListener;

/**
 * Receives callbacks concerning Test generation progress.
 * 
 * These callbacks are logged and forwarded to the progress updater of the
 * test generator.
 */


public class LTTestgenCore2Listener implements IC2TestgenListener {

	/**
	 * Shared with LTTestgen, so progress from this listener and the final finishedOk or
	 * finishedError act on the same counters.
	 */
	private LTTestgen.ProgressUpdater updater;
	private IPDLog pdLog = PDLog.INSTANCE;
	/**
	 * Read when the listener is built. It is null if TestgenPlugin has not been constructed yet.
	 */
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();

	
	public LTTestgenCore2Listener(LTTestgen.ProgressUpdater updater) {
		this.updater = updater ; 
	}

	/**
	 * Notification that the Test Generation process has started.
	 */
	public void testgenStarted() {
		pdLog.log(testgenPlugin, "RPTQ1001I_START", 15);
		// Lifecycle callbacks only add a tick. Only percentComplete moves the base percentage.
		updater.progress();
	}

	/**
	 * Notification that the Test Generation process has ended.
	 */
	public void testgenEnded(int status, String statusMsg) {
		pdLog.log(testgenPlugin, "RPTQ1002I_STOP", 15);
		updater.progress();
	}

	/**
	 * The test generation process has started the named task.
	 */
	public void taskStarted(String taskName) {
		pdLog.log(testgenPlugin, "RPTQ1003I_START_TASK", 15, new String[] { taskName });	
		updater.progress();
	}

	/**
	 * The test generation process has reported completion of a percentage of work.
	 */
	public void percentComplete(int percentage) {
		// Sets a new base. Later ticks are added on top of this value until the next report.
		updater.setPercent(percentage);
	}

	/**
	 * The test generation process has provided the current status of the named
	 * task.
	 * 
	 * Advances the progress; the status message is not used.
	 */
	public void statusReported(String taskName, String statusMsg) {
		updater.progress();
	}

	/**
	 * The test generation process has finished the named task.
	 */
	public void taskEnded(String taskName) {
		pdLog.log(testgenPlugin, "RPTQ1004I_STOP_TASK", 15, new String[] { taskName });
		updater.progress();
	}

	/**
	 * The test generation process has experienced an error.
	 * 
	 * Logs the error and does nothing else.
	 */
	public void errorOccurred(String taskName, String errorMsg, Throwable error) {
		// Leaves progress untouched. The dialog closes only when LTTestgen calls finishedOk or
		// finishedError.
		pdLog.log(testgenPlugin, "RPTQ1005I_ERR", 15, new String[] { taskName, errorMsg });
	}
}
