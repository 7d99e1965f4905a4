package com.ibm.rational.test.lt.testgen;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.ITestgenListener;

/**
 * Listener for the HTTP path through TestgenPluginService. It logs each event and forwards
 * progress to the same ProgressUpdater as the trace path listener.
 */
public class LTTestgenListener implements ITestgenListener {

	/**
	 * Shared with LTTestgen, which closes the dialog after generateTest returns.
	 */
	private LTTestgen.ProgressUpdater updater;
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();

	
	public LTTestgenListener(LTTestgen.ProgressUpdater updater) {
		this.updater = updater ; 
	}
	
	/**
	 * ITestgenListener - Notification that the Test Generation process has started.
	 */
	@Override
	public void testgenStarted() {
		pdLog.log(testgenPlugin, "RPTQ1001I_START", 15);
		// Every start, end, task and status callback adds one tick, so the bar moves even when no
		// percentages are reported.
		updater.progress();
	}

	/**
	 * ITestgenListener - Notification that the Test Generation process has completed.
	 */
	@Override
	public void testgenEnded(int status, String statusMsg) {
		pdLog.log(testgenPlugin, "RPTQ1002I_STOP", 15);
		updater.progress();
	}

	/**
	 * ITestgenListener - The test generation process has started the named task.
	 */
	@Override
	public void taskStarted(String taskName) {
		pdLog.log(testgenPlugin, "RPTQ1003I_START_TASK", 15, new String[] { taskName });	
		updater.progress();
	}

	/**
	 * ITestgenListener - The test generation process has reported completion of
	 * a percentage of work.
	 * 
	 * 
	 * Record the percent complete. Used by the Progress Bar for the Testgen.
	 * 
	 */
	@Override
	public void percentComplete(int percentage) {
		// Replaces the base the tick offset is added to, so the bar can move back if a lower
		// percentage arrives.
		updater.setPercent(percentage);
	}

	/**
	 * ITestgenListener - The test generation process has provided the current
	 * status of the named task.
	 * 
	 * Progress bar advanced. However does not use the status in the update.
	 */
	@Override
	public void statusReported(String taskName, String statusMsg) {
		updater.progress(); // not using taskName;
	}

	/**
	 * ITestgenListener - The test generation process has finished the named
	 * task.
	 */
	@Override
	public void taskEnded(String taskName) {
		pdLog.log(testgenPlugin, "RPTQ1004I_STOP_TASK", 15, new String[] { taskName });
		updater.progress();

	}

	/**
	 * ITestgenListener - The test generation process has experienced an error.
	 */
	@Override
	public void errorOccurred(String taskName, String errorMsg, Throwable error) {
		// Only logs. Error handling and the warning flag are left to LTTestgen.
		pdLog.log(testgenPlugin, "RPTQ1005I_ERR", 15, new String[] { taskName, errorMsg });
	}

}
